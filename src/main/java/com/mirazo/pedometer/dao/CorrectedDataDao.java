/*
 * Stores and loads per-hour step corrections in the corrected_data table, each row tied to a
 * metrics row by metrics_id. instance() opens a writable database through the helper, while the
 * public constructor lets MetricsDao hand over its own handle so corrections load alongside a
 * day's metrics. Reads map rows through cursor2CorrectedData and writes build column values
 * through correctedData2ContentValues. Each write runs in its own non-exclusive transaction that
 * commits only when the expected row count is seen. close() closes the handle, so an instance
 * wrapping another DAO's database must not be closed.
 */
package com.mirazo.pedometer.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirazo.pedometer.db.MaipoDBOpenHelper;
import com.mirazo.pedometer.model.CorrectedData;

import java.util.ArrayList;
import java.util.List;

public class CorrectedDataDao {
    private static final String TABLE = "corrected_data";
    /**
     * Queries pass a null projection, so every column is selected in the table's declared order
     * and these positions must match id, metrics_id, steps, hour.
     */
    private static final int COLUMN_INDEX_ID = 0;
    private static final int COLUMN_INDEX_METRICS_ID = 1;
    private static final int COLUMN_INDEX_STEPS = 2;
    private static final int COLUMN_INDEX_HOUR = 3;

    private SQLiteDatabase db;

    /**
     * Each call builds a new open helper and database handle; the caller owns it and releases it
     * with close().
     */
    public static CorrectedDataDao instance(Context context) {
        MaipoDBOpenHelper openHelper = new MaipoDBOpenHelper(context, null);
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        return new CorrectedDataDao(writableDatabase);
    }

    public CorrectedDataDao(SQLiteDatabase db) {
        this.db = db;
    }

    public List<CorrectedData> selectByMetricsId(int metricsId) {
        List<CorrectedData> correctedDataList = new ArrayList<>();
        String whereClause = "metrics_id=?";
        String[] whereArgs = { String.valueOf(metricsId) };
        Cursor cursor = db.query(TABLE, null, whereClause, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            CorrectedData correctedData = cursor2CorrectedData(cursor);
            if (correctedData != null) {
                correctedDataList.add(correctedData);
            }
        }
        cursor.close();
        return correctedDataList;
    }

    /**
     * If several rows share the metrics id and hour, the loop keeps the last one the cursor
     * returns; with no match the result stays null.
     */
    public CorrectedData selectByHour(int metricsId, int hour) {
        CorrectedData correctedData = null;
        String whereClause = "metrics_id=? AND hour=?";
        String[] whereArgs = { String.valueOf(metricsId), String.valueOf(hour) };
        Cursor cursor = db.query(TABLE, null, whereClause, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            correctedData = cursor2CorrectedData(cursor);
        }
        cursor.close();
        return correctedData;
    }

    public boolean insert(CorrectedData correctedData) {
        // endTransaction in the finally block commits only if setTransactionSuccessful ran, so the
        // early return false leaves nothing written.
        db.beginTransactionNonExclusive();
        try {
            ContentValues contentValues = correctedData2ContentValues(correctedData);
            long id = db.insert(TABLE, null, contentValues);
            // SQLiteDatabase.insert reports failure as -1; otherwise the new row id is copied back
            // into the object, narrowed to int.
            if (id != -1) {
                correctedData.setId((int) id);
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public boolean update(CorrectedData correctedData) {
        db.beginTransactionNonExclusive();
        try {
            ContentValues contentValues = correctedData2ContentValues(correctedData);
            String whereClause = "id=?";
            String[] whereArgs = { String.valueOf(correctedData.getId()) };
            // Exactly one row must change; an id that matches nothing gives 0, so the transaction
            // rolls back and false is returned.
            if (db.update(TABLE, contentValues, whereClause, whereArgs) == 1) {
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public boolean delete(CorrectedData correctedData) {
        db.beginTransactionNonExclusive();
        try {
            String whereClause = "id = ?";
            String[] whereArgs = { String.valueOf(correctedData.getId()) };
            // Same one-row rule as update: deleting an unsaved or already removed record returns
            // false.
            if (db.delete(TABLE, whereClause, whereArgs) == 1) {
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public void deleteByMetricsId(int metricsId) {
        db.beginTransactionNonExclusive();
        try {
            String whereClause = "metrics_id = ?";
            String[] whereArgs = { String.valueOf(metricsId) };
            // Deleting zero rows is not treated as an error; the transaction commits whatever
            // matched.
            db.delete(TABLE, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void close() {
        db.close();
    }

    private CorrectedData cursor2CorrectedData(Cursor cursor) {
        CorrectedData correctedData = new CorrectedData();
        correctedData.setId(cursor.getInt(COLUMN_INDEX_ID));
        correctedData.setMetricsId(cursor.getInt(COLUMN_INDEX_METRICS_ID));
        correctedData.setSteps(cursor.getInt(COLUMN_INDEX_STEPS));
        correctedData.setHour(cursor.getInt(COLUMN_INDEX_HOUR));
        return correctedData;
    }

    /**
     * id is left out, so insert lets the database assign the key and update keeps the key named in
     * its where clause.
     */
    private ContentValues correctedData2ContentValues(CorrectedData correctedData) {
        ContentValues cv = new ContentValues();
        cv.put("metrics_id", correctedData.getMetricsId());
        cv.put("steps", correctedData.getSteps());
        cv.put("hour", correctedData.getHour());
        return cv;
    }
}
