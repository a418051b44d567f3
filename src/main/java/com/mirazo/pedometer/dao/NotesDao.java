/*
 * Persists notes in the notes table, each linked to a metrics row by metrics_id and looked up by
 * that id. instance() opens a writable database for this DAO alone, and close() releases it. Rows
 * become Note objects through cursor2Note, which parses the stored created_at and updated_at
 * strings, and objects become column values through note2ContentValue. Insert, update and delete
 * each run in a non-exclusive transaction that is committed only when the database reports the
 * expected outcome.
 */
package com.mirazo.pedometer.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirazo.pedometer.db.MaipoDBOpenHelper;
import com.mirazo.pedometer.model.Note;
import com.mirazo.pedometer.util.Logger;

import java.text.ParseException;

public class NotesDao {
    public static final String TABLE = "notes";

    /**
     * The query passes a null projection, so these positions follow the table's declared column
     * order.
     */
    private static final int COLUMN_INDEX_ID = 0;
    private static final int COLUMN_INDEX_METRICS_ID = 1;
    private static final int COLUMN_INDEX_BODY = 2;
    private static final int COLUMN_INDEX_CREATED_AT = 3;
    private static final int COLUMN_INDEX_UPDATED_AT = 4;

    private SQLiteDatabase db;

    public static NotesDao instance(Context context) {
        MaipoDBOpenHelper openHelper = new MaipoDBOpenHelper(context, null);
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        return new NotesDao(writableDatabase);
    }

    private NotesDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Treats a metrics id as having at most one note: when several match, the last row read is
     * returned, and null comes back when none match or the last row's timestamps fail to parse.
     */
    public Note selectByMetricsId(int metricsId) {
        Note note = null;
        String whereClause = "metrics_id=?";
        String[] whereArgs = { String.valueOf(metricsId) };
        Cursor cursor = db.query(TABLE, null, whereClause, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            note = cursor2Note(cursor);
        }
        cursor.close();
        return note;
    }

    public boolean insert(Note note) {
        db.beginTransactionNonExclusive();
        try {
            ContentValues contentValues = note2ContentValue(note);
            long id = db.insert(TABLE, null, contentValues);
            // insert returns -1 on failure; the early return then skips setTransactionSuccessful,
            // and the finally block ends the transaction without committing.
            if (id != -1) {
                note.setId((int) id);
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
        }

        return true;
    }

    public boolean update(Note note) {
        db.beginTransactionNonExclusive();
        try {
            ContentValues contentValues = note2ContentValue(note);
            String whereClause = "id=?";
            String[] whereArgs = { String.valueOf(note.getId()) };
            // Requires exactly one updated row; an id not in the table rolls back and returns
            // false.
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

    public boolean delete(Note note) {
        db.beginTransactionNonExclusive();
        try {
            String whereClause = "id = ?";
            String[] whereArgs = { String.valueOf(note.getId()) };
            // Deleting anything other than exactly one row returns false and commits nothing.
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

    public void close() {
        db.close();
    }

    private ContentValues note2ContentValue(Note note) {
        ContentValues cv = new ContentValues();
        cv.put("metrics_id", note.getMetricsId());
        cv.put("body", note.getBody());
        cv.put("created_at", note.getCreatedAtAsString());
        cv.put("updated_at", note.getUpdatedAtAsString());
        return cv;
    }

    private Note cursor2Note(Cursor cursor) {
        Note note = new Note();
        note.setId(cursor.getInt(COLUMN_INDEX_ID));
        note.setMetricsId(cursor.getInt(COLUMN_INDEX_METRICS_ID));
        note.setBody(cursor.getString(COLUMN_INDEX_BODY));
        // A ParseException from either timestamp discards the row, logging it and returning null.
        try {
            note.setStringCreatedAt(cursor.getString(COLUMN_INDEX_CREATED_AT));
            note.setStringUpdatedAt(cursor.getString(COLUMN_INDEX_UPDATED_AT));
        } catch (ParseException e) {
            Logger.error("Failed to get value from cursor:",  e);
            return null;
        }
        return note;
    }
}
