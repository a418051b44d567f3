/*
 * Records individual step readings in the raw_data table under a metrics id and reads them back as
 * RawData lists or as a summed step count. The package-private constructor lets MetricsDao share
 * its database handle, while instance() opens a dedicated one for other callers. Inserts run in a
 * non-exclusive transaction that commits only when a row id comes back; the delete methods issue a
 * single statement with no explicit transaction. Rows are mapped by column position, and a row
 * whose recorded_at text fails to parse is left out.
 */
package com.mirazo.pedometer.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirazo.pedometer.db.MaipoDBOpenHelper;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.util.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class RawDataDao {
    private final String TABLE = "raw_data";

    /**
     * The null projection selects columns in table order, so these positions must match id,
     * metrics_id, steps, recorded_at.
     */
    private static final int COLUMN_INDEX_ID = 0;
    private static final int COLUMN_INDEX_METRICS_ID = 1;
    private static final int COLUMN_INDEX_STEPS = 2;
    private static final int COLUMN_INDEX_RECORDED_AT = 3;

    private SQLiteDatabase db;

    public static RawDataDao instance(Context context) {
        MaipoDBOpenHelper openHelper = new MaipoDBOpenHelper(context, null);
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        return new RawDataDao(writableDatabase);
    }

    RawDataDao(SQLiteDatabase db) {
        this.db = db;
    }

    public boolean insert(RawData rawData) {
        db.beginTransactionNonExclusive();
        try {
            ContentValues contentValues = rawData2ContentValues(rawData);
            long id = db.insert(TABLE, null, contentValues);
            // On -1 the early return skips setTransactionSuccessful, so the finally block ends the
            // transaction without committing.
            if (id != -1) {
                rawData.setId((int) id);
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public int summaryStepsByMetricsId(int metricsId) {
        int steps = 0;
        String[] selectionArgs = {String.valueOf(metricsId)};
        // SUM returns a single row; e.g. readings of 120, 300 and 80 steps under one metrics id
        // give 400.
        Cursor cursor = db.rawQuery("SELECT SUM(steps) total_steps FROM raw_data WHERE metrics_id=?", selectionArgs);
        while (cursor.moveToNext()) {
            steps = cursor.getInt(0);
        }
        cursor.close();
        return steps;
    }

    public List<RawData> selectRawDataByMetricsId(int metricsId) {
        List<RawData> rawDataList = new ArrayList<>();
        String whereClause = "metrics_id=?";
        String[] whereArgs = { String.valueOf(metricsId) };
        Cursor cursor = db.query(TABLE, null, whereClause, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            RawData rawData = cursor2RawData(cursor);
            // cursor2RawData returns null for an unparsable recorded_at, so such rows are skipped.
            if (rawData != null) {
                rawDataList.add(rawData);
            }
        }
        cursor.close();

        return rawDataList;
    }

    public boolean delete(int id) {
        String whereClause = "id=?";
        String[] whereArgs = { String.valueOf(id) };
        int rowAffected = db.delete(TABLE, whereClause, whereArgs);
        // True only when exactly one row was removed; an id not present gives false.
        return rowAffected == 1;
    }

    public void deleteByMetricsId(int metricsId) {
        String whereClause = "metrics_id=?";
        String[] whereArgs = { String.valueOf(metricsId) };
        // Removes every reading under the given metrics id; no count is returned, so deleting
        // nothing looks the same as deleting many.
        db.delete(TABLE, whereClause, whereArgs);
    }

    public void close() {
        db.close();
    }

    private RawData cursor2RawData(Cursor cursor) {
        RawData rawData = new RawData();
        rawData.setId(cursor.getInt(COLUMN_INDEX_ID));
        rawData.setMetricsId(cursor.getInt(COLUMN_INDEX_METRICS_ID));
        rawData.setSteps(cursor.getInt(COLUMN_INDEX_STEPS));
        try {
            rawData.setStringRecordedAt(cursor.getString(COLUMN_INDEX_RECORDED_AT));
        } catch (ParseException e) {
            Logger.error("Failed to parse recorded_at column", e);
            return null;
        }
        return rawData;
    }

    private ContentValues rawData2ContentValues(RawData rawData) {
        ContentValues cv = new ContentValues();
        cv.put("metrics_id", rawData.getMetricsId());
        cv.put("steps", rawData.getSteps());
        cv.put("recorded_at", rawData.getRecordedAtAsString());
        return cv;
    }
}
