/*
 * Loads one month of per-day step totals and goals as TotalSteps objects, using a narrow
 * six-column projection of the metrics table instead of full Metrics rows. instance() opens a
 * writable database for the DAO and close() releases it.
 */
package com.mirazo.pedometer.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirazo.pedometer.db.MaipoDBOpenHelper;
import com.mirazo.pedometer.model.TotalSteps;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object class that reads daily total steps from the metrics table.
 */

public class TotalStepsDao {
    public static final String TABLE = "metrics";

    /**
     * These positions follow the columns array in selectByMonth, not the table's column order,
     * which is why daily_goal_steps sits at 5 here.
     */
    private final static int COLUMN_INDEX_ID = 0;
    private final static int COLUMN_INDEX_YEAR = 1;
    private final static int COLUMN_INDEX_MONTH = 2;
    private final static int COLUMN_INDEX_DAY = 3;
    private final static int COLUMN_INDEX_TOTAL_STEPS = 4;
    private final static int COLUMN_INDEX_DAILY_GOAL_STEPS = 5;

    private SQLiteDatabase db;

    public static TotalStepsDao instance(Context context) {
        MaipoDBOpenHelper openHelper = new MaipoDBOpenHelper(context, null);
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        return new TotalStepsDao(writableDatabase);
    }

    private TotalStepsDao(SQLiteDatabase db) {
        this.db = db;
    }

    public List<TotalSteps> selectByMonth(int year, int month) {
        List<TotalSteps> totalSteps = new ArrayList<>();
        String[] columns = {
                "id",
                "year",
                "month",
                "day",
                "total_steps",
                "daily_goal_steps",
        };
        String selection = "year=? AND month=?";
        String[] selectionArgs = {
                String.valueOf(year),
                String.valueOf(month)
        };
        // With year and month fixed by the filter, this ordering amounts to ascending day: rows
        // for days 3, 1 and 2 come back as 1, 2, 3.
        String sortOrder = "year ASC, month ASC, day ASC";
        Cursor cursor = db.query(TABLE, columns, selection, selectionArgs, null, null, sortOrder, null);
        while (cursor.moveToNext()) {
            totalSteps.add(cursor2TotalSteps(cursor));
        }
        cursor.close();
        return totalSteps;
    }

    private TotalSteps cursor2TotalSteps(Cursor cursor) {
        TotalSteps totalSteps = new TotalSteps();
        // The row id is stored as the metrics id, linking each total back to its metrics row.
        totalSteps.setMetricsId(cursor.getInt(COLUMN_INDEX_ID));
        totalSteps.setYear(cursor.getInt(COLUMN_INDEX_YEAR));
        totalSteps.setMonth(cursor.getInt(COLUMN_INDEX_MONTH));
        totalSteps.setDay(cursor.getInt(COLUMN_INDEX_DAY));
        totalSteps.setSteps(cursor.getInt(COLUMN_INDEX_TOTAL_STEPS));
        totalSteps.setDailyGoalSteps(cursor.getInt(COLUMN_INDEX_DAILY_GOAL_STEPS));
        return totalSteps;
    }

    public void close() {
        db.close();
    }
}
