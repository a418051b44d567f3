/*
 * Creates and upgrades the app's SQLite database, passing the file name and schema version 5 to
 * SQLiteOpenHelper, which calls onConfigure first and then onCreate for a new file or onUpgrade
 * for an older one. A fresh install builds every table and also runs the later stride column and
 * migration record steps, so it ends in the same shape as an install upgraded step by step.
 * Upgrades apply each version step whose boundary lies between the old and new versions. Any
 * SQLException is logged and rethrown, so the helper's transaction rolls back instead of keeping a
 * half-built schema.
 */
package com.mirazo.pedometer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.util.Logger;

import java.util.Date;
import java.util.TimeZone;

public class MaipoDBOpenHelper extends SQLiteOpenHelper {
    public static final int SCHEMA_VERSION = 5;
    public static final String DB_FILE_NAME = "maipo.sqlite";

    public MaipoDBOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_FILE_NAME, factory, SCHEMA_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Keeps the rollback-journal mode; onConfigure runs before onCreate and onUpgrade, so the
        // mode is set before any schema statement.
        db.disableWriteAheadLogging();
    }

    /*
     * --- SQLiteOpenHelper ---------------------------------------------------------------------------------------------------
     */

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Order matters: metrics must exist before alterTableMetrics adds stride, and
            // migration must exist before insertMigrationHistory writes to it.
            createTableRawData(db);
            createTableMetrics(db);
            createTableMigration(db);
            createTableNotes(db);
            createTableCorrectedData(db);
            alterTableMetrics(db);
            insertMigrationHistory(db);
            Logger.info("Success to install db.");
        } catch (SQLException e) {
            Logger.error("Failed to install db.", e);
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // A step runs only when the old version is below its number and the new version
            // reaches it; for example, old 3 and new 5 skip notes, create corrected_data, add
            // stride and record the migration.
            if (oldVersion < 2 && 2 <= newVersion) {
                createTableNotes(db);
            }
            if (oldVersion < 4 && 4 <= newVersion) {
                createTableCorrectedData(db);
            }
            if (oldVersion < 5 && 5 <= newVersion) {
                alterTableMetrics(db);
                insertMigrationHistory(db);
            }
            Logger.info("Success to upgrade schema.");
        } catch (SQLException e) {
            Logger.error("Failed to upgrade schema.", e);
            throw e;
        }
    }

    /*
     * --- sub ---------------------------------------------------------------------------------------------------
     */

    private void createTableRawData(SQLiteDatabase db) {
        String sql = "CREATE TABLE raw_data ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "metrics_id INTEGER NOT NULL,"
                + "steps INTEGER,"
                + "recorded_at TEXT"
                + ")";
        db.execSQL(sql);
    }

    private void createTableMetrics(SQLiteDatabase db) {
        String sql = "CREATE TABLE metrics ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "year INTEGER NOT NULL,"
                + "month INTEGER NOT NULL,"
                + "day INTEGER NOT NULL,"
                + "total_steps INTEGER,"
                + "distance INTEGER,"
                + "duration REAL,"
                + "calorie REAL,"
                + "height REAL,"
                + "weight REAL,"
                + "daily_goal_steps INTEGER,"
                + "created_at TEXT,"
                + "updated_at TEXT"
                + ")";
        db.execSQL(sql);
    }

    private void createTableMigration(SQLiteDatabase db) {
        String sql = "CREATE TABLE migration (" +
                "id INTEGER PRIMARY KEY, " +
                "notes TEXT, " +
                "created_at TEXT, " +
                "updated_at TEXT" +
                ")";
        db.execSQL(sql);
    }

    private void createTableNotes(SQLiteDatabase db) {
        String sql = "CREATE TABLE notes ( id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "metrics_id INTEGER NOT NULL, " +
                "body TEXT NOT NULL, " +
                "created_at TEXT NOT NULL, " +
                "updated_at TEXT NOT NULL)";
        db.execSQL(sql);
    }

    private void createTableCorrectedData(SQLiteDatabase db) {
        String sql = "CREATE TABLE corrected_data ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "metrics_id INTEGER NOT NULL,"
                + "steps INTEGER,"
                + "hour INTEGER"
                + ")";
        db.execSQL(sql);
    }

    private void alterTableMetrics(SQLiteDatabase db) {
        // SQLite fills the new column with NULL for rows already in metrics.
        String sql = "ALTER TABLE metrics ADD COLUMN stride REAL";
        db.execSQL(sql);
    }

    private void insertMigrationHistory(SQLiteDatabase db) {
        // One UTC timestamp is used for both created_at and updated_at.
        String timestamp = DateUtil.stringFromDate(new Date(),"yyyy-MM-dd HH:mm:ss",TimeZone.getTimeZone("UTC"));
        ContentValues values = new ContentValues();
        // The row id is the schema version; id is the primary key, so inserting it twice makes
        // insertOrThrow throw, and the callers' catch blocks rethrow that.
        values.put("id", SCHEMA_VERSION);
        values.put("notes", "corrected data");
        values.put("created_at", timestamp);
        values.put("updated_at", timestamp);
        db.insertOrThrow("migration", null, values);
    }
}
