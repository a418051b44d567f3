/*
 * Holds a text note attached to a metrics row and persists it through NotesDao, where each call
 * opens a DAO, performs one operation and closes it. An id of -1 marks an unsaved note, so save
 * inserts it; otherwise save updates it. Timestamps convert to and from strings with the shared
 * pattern in UTC.
 */
package com.mirazo.pedometer.model;

import android.content.Context;

import com.mirazo.pedometer.dao.NotesDao;
import com.mirazo.pedometer.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

public class Note extends ModelBase {
    private int id = -1;
    private int metricsId;
    private String body;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Returns the single note the DAO finds for this metrics row.
     */
    public static Note findByMetricsId(Context context, int metricsId) {
        NotesDao dao = NotesDao.instance(context);
        Note note = dao.selectByMetricsId(metricsId);
        dao.close();
        return note;
    }

    /**
     * Unlike Metrics.save, this method leaves createdAt and updatedAt unchanged before writing.
     */
    public boolean save(Context context) {
        NotesDao dao = NotesDao.instance(context);

        boolean success;
        if (this.id == -1) {
            success = dao.insert(this);
        } else {
            success = dao.update(this);
        }
        dao.close();
        return success;
    }

    public boolean delete(Context context) {
        NotesDao dao = NotesDao.instance(context);
        boolean success = dao.delete(this);
        dao.close();
        return success;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMetricsId() {
        return metricsId;
    }

    public void setMetricsId(int metricsId) {
        this.metricsId = metricsId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * The string is read as UTC, and ParseException is thrown when it does not match DATE_FORMAT.
     */
    public void setStringCreatedAt(String strDate) throws ParseException {
        this.createdAt = DateUtil.dateFromString(strDate, DATE_FORMAT, TZ_TIMESTAMP);
    }

    public void setStringUpdatedAt(String strDate) throws ParseException {
        this.updatedAt = DateUtil.dateFromString(strDate, DATE_FORMAT, TZ_TIMESTAMP);
    }

    /**
     * Formats with DATE_FORMAT in UTC, regardless of the device's time zone.
     */
    public String getCreatedAtAsString() {
        return DateUtil.stringFromDate(createdAt, DATE_FORMAT, TZ_TIMESTAMP);
    }

    public String getUpdatedAtAsString() {
        return DateUtil.stringFromDate(updatedAt, DATE_FORMAT, TZ_TIMESTAMP);
    }
}
