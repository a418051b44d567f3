/*
 * Reads and writes one row per calendar day in the metrics table and answers the monthly and
 * record queries built on it. selectByDate fills the day's raw step and correction lists by
 * handing its own database handle to RawDataDao and CorrectedDataDao, so all three share one
 * connection. The aggregate methods use raw SQL, while row mapping goes through cursor2Metrics,
 * which depends on the table's column order and yields null when a timestamp fails to parse.
 * Inserts and updates each run in a non-exclusive transaction that commits only on success.
 */
package com.mirazo.pedometer.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirazo.pedometer.db.MaipoDBOpenHelper;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.PersonalBest;
import com.mirazo.pedometer.util.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MetricsDao {
    public static final String TABLE = "metrics";

    /**
     * Every mapped query passes a null projection, so these indices follow the table's declared
     * column order; reordering or inserting schema columns shifts them.
     */
    private static final int COLUMN_INDEX_ID = 0;
    private static final int COLUMN_INDEX_YEAR = 1;
    private static final int COLUMN_INDEX_MONTH = 2;
    private static final int COLUMN_INDEX_DAY = 3;
    private static final int COLUMN_INDEX_TOTAL_STEPS = 4;
    private static final int COLUMN_INDEX_DISTANCE = 5;
    private static final int COLUMN_INDEX_DURATION = 6;
    private static final int COLUMN_INDEX_CALORIE = 7;
    private static final int COLUMN_INDEX_HEIGHT = 8;
    private static final int COLUMN_INDEX_WEIGHT = 9;
    private static final int COLUMN_INDEX_DAILY_GOAL_STEPS = 10;
    private static final int COLUMN_INDEX_CREATED_AT = 11;
    private static final int COLUMN_INDEX_UPDATED_AT = 12;
    private static final int COLUMN_INDEX_STRIDE = 13;

    private SQLiteDatabase db;

    /**
     * Opens a fresh helper and writable handle per call; the instance owns it until close().
     */
    public static MetricsDao instance(Context context) {
        MaipoDBOpenHelper openHelper = new MaipoDBOpenHelper(context, null);
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        return new MetricsDao(writableDatabase);
    }

    private MetricsDao(SQLiteDatabase db) {
        this.db = db;
    }

    public Metrics selectByDate(int year, int month, int day) {
        Metrics metrics = null;
        String selection = "year=? AND month=? AND day=?";
        String[] selectionArgs = {
                String.valueOf(year),
                String.valueOf(month),
                String.valueOf(day)
        };
        Cursor cursor = db.query(TABLE, null, selection, selectionArgs, null, null, null);
        // If more than one row matches the date, the last one read wins; cursor2Metrics may also
        // return null for a row whose timestamps fail to parse.
        while (cursor.moveToNext()) {
            metrics = cursor2Metrics(cursor);
        }
        cursor.close();

        // Related tables.
        if (metrics != null && !metrics.isEmpty()) {
            RawDataDao rawDataDao = new RawDataDao(this.db);
            metrics.setRawDataList(rawDataDao.selectRawDataByMetricsId(metrics.getId()));
        }
        if (metrics != null && !metrics.isEmpty()) {
            CorrectedDataDao correctedDataDao = new CorrectedDataDao(this.db);
            metrics.setCorrectedDataList(correctedDataDao.selectByMetricsId(metrics.getId()));
        }

        return metrics;
    }

    public Metrics selectMaxOfMonth(int year, int month) {
        Metrics metrics = null;
        String selection = "year=? AND month=?";
        String[] selectionArgs = {
                String.valueOf(year),
                String.valueOf(month)
        };
        // Sorting by total_steps descending with a limit of "1" returns the month's busiest day;
        // among days with equal totals the row picked is not defined. The result is null when the
        // month has no rows.
        Cursor cursor = db.query(TABLE, null, selection, selectionArgs, null, null, "total_steps DESC", "1");
        while (cursor.moveToNext()) {
            metrics = cursor2Metrics(cursor);
        }
        cursor.close();
        return metrics;
    }

    public int selectCountOfMonth(int year, int month) {
        int count = 0;
        String[] selectionArgs = {
                String.valueOf(year),
                String.valueOf(month)
        };
        // COUNT always yields one row, so an empty month returns 0.
        Cursor cursor = db.rawQuery("SELECT COUNT(id) count FROM metrics WHERE year=? AND month=?", selectionArgs);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public double[] selectSumOfMonth(int year, int month) {
        // For example, two days with 8000 and 12000 steps and 300.5 and 450.0 calories give
        // {20000.0, 750.5}.
        double[] summary = new double[2]; // [total_steps, calorie]
        String[] selectionArgs = {
                String.valueOf(year),
                String.valueOf(month)
        };
        Cursor cursor = db.rawQuery("SELECT SUM(total_steps) total_steps, " +
                "SUM(calorie) calorie FROM metrics WHERE year=? AND month=?", selectionArgs);
        while (cursor.moveToNext()) {
            summary[0] = cursor.getInt(0);
            summary[1] = cursor.getDouble(1);
        }
        cursor.close();
        return summary;
    }

    public List<PersonalBest> selectPersonalBest(int limit) {
        List<PersonalBest> pbList = new ArrayList<>();
        String selection = "total_steps > 0";
        String sortOrder = "total_steps DESC, id DESC";
        // limit is turned into text for the LIMIT clause; e.g. limit 3 returns the three
        // highest-step days, the higher id first when totals tie, with zero-step days excluded.
        Cursor cursor = db.query(TABLE, null, selection, null, null, null, sortOrder, limit + "");
        while (cursor.moveToNext()) {
            Metrics metrics = cursor2Metrics(cursor);
            pbList.add(new PersonalBest(metrics));
        }
        cursor.close();
        return pbList;
    }

    public int lastId() {
        int lastId = 0;
        // Returns 0 when the table is empty, since the loop never runs.
        String sql = "SELECT id FROM metrics ORDER BY id desc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            lastId = cursor.getInt(0);
        }
        cursor.close();
        return lastId;
    }


    public boolean insert(Metrics metrics) {
        db.beginTransactionNonExclusive();
        try {
            ContentValues values = metrics2ContentValue(metrics);
            long id = db.insert(TABLE, null, values);
            // -1 is SQLiteDatabase.insert's failure value; on success the generated id is stored
            // back into the object before the finally block commits.
            if (id != -1) {
                metrics.setId((int) id);
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public boolean update(Metrics metrics) {
        db.beginTransactionNonExclusive();
        try {
            ContentValues values = metrics2ContentValue(metrics);
            String whereClause = "id=?";
            String[] whereArgs = { String.valueOf(metrics.getId()) };
            // Only a change to exactly one row counts as success; otherwise the transaction rolls
            // back and false is returned.
            if (db.update(TABLE, values, whereClause, whereArgs) == 1) {
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public void close() {
        db.close();
    }

    /**
     * id is not written, so inserts get a database-assigned key and updates keep the key named in
     * the where clause.
     */
    private ContentValues metrics2ContentValue(Metrics metrics) {
        ContentValues cv = new ContentValues();
        cv.put("year", metrics.getYear());
        cv.put("month", metrics.getMonth());
        cv.put("day", metrics.getDay());
        cv.put("total_steps", metrics.getTotalSteps());
        cv.put("distance", metrics.getDistance());
        cv.put("duration", metrics.getDuration());
        cv.put("calorie", metrics.getCalorie());
        cv.put("height", metrics.getHeight());
        cv.put("weight", metrics.getWeight());
        cv.put("daily_goal_steps", metrics.getDailyGoalSteps());
        cv.put("created_at", metrics.getCreatedAtAsString());
        cv.put("updated_at", metrics.getUpdatedAtAsString());
        // A missing stride is stored as SQL NULL so cursor2Metrics can restore it as null rather
        // than 0.
        if (metrics.getStride() == null) {
            cv.putNull("stride");
        } else {
            cv.put("stride", metrics.getStride());
        }
        return cv;
    }

    private Metrics cursor2Metrics(Cursor cursor) {
        Metrics metrics = new Metrics();
        metrics.setId(cursor.getInt(COLUMN_INDEX_ID));
        metrics.setYear(cursor.getInt(COLUMN_INDEX_YEAR));
        metrics.setMonth(cursor.getInt(COLUMN_INDEX_MONTH));
        metrics.setDay(cursor.getInt(COLUMN_INDEX_DAY));
        metrics.setTotalSteps(cursor.getInt(COLUMN_INDEX_TOTAL_STEPS));
        metrics.setDistance(cursor.getInt(COLUMN_INDEX_DISTANCE));
        metrics.setDuration(cursor.getDouble(COLUMN_INDEX_DURATION));
        metrics.setCalorie(cursor.getDouble(COLUMN_INDEX_CALORIE));
        metrics.setHeight(cursor.getDouble(COLUMN_INDEX_HEIGHT));
        metrics.setWeight(cursor.getDouble(COLUMN_INDEX_WEIGHT));
        metrics.setDailyGoalSteps(cursor.getInt(COLUMN_INDEX_DAILY_GOAL_STEPS));
        // On a ParseException the row is logged and dropped by returning null, so callers must
        // handle a null record.
        try {
            metrics.setStringCreatedAt(cursor.getString(COLUMN_INDEX_CREATED_AT));
            metrics.setStringUpdatedAt(cursor.getString(COLUMN_INDEX_UPDATED_AT));
        } catch (ParseException e) {
            Logger.error("Failed to get value from cursor:",  e);
            return null;
        }
        if (cursor.isNull(COLUMN_INDEX_STRIDE)) {
            metrics.setStride(null);
        } else {
            metrics.setStride(cursor.getDouble(COLUMN_INDEX_STRIDE));
        }
        return metrics;
    }
}
