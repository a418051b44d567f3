/*
 * Holds one timestamped step reading belonging to a metrics row and wraps RawDataDao calls,
 * opening a DAO for each call and closing it afterwards. Metrics sums these readings for its total
 * and groups them by minute to estimate duration. recordedAt converts to and from UTC strings with
 * the shared pattern.
 */
package com.mirazo.pedometer.model;

import android.content.Context;

import com.mirazo.pedometer.dao.RawDataDao;
import com.mirazo.pedometer.util.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class RawData extends ModelBase {
    /**
     * Stays -1 until stored; save inserts only while it is still -1.
     */
    private int id = -1;
    private int metricsId;
    private int steps;
    private Date recordedAt;

    public static void deleteByMetricsId(Context context, int metricsId) {
        RawDataDao dao = RawDataDao.instance(context);
        dao.deleteByMetricsId(metricsId);
        dao.close();
    }

    /**
     * Returns a sum computed by the DAO for one metrics row, without loading the readings.
     */
    public static int totalStepsByMetricsId(Context context, int metricsId) {
        RawDataDao dao = RawDataDao.instance(context);
        int total = dao.summaryStepsByMetricsId(metricsId);
        dao.close();
        return total;
    }

    public static List<RawData> findRawDataByMetricsId(Context context, int metricsId) {
        RawDataDao dao = RawDataDao.instance(context);
        List<RawData> rawDataList = dao.selectRawDataByMetricsId(metricsId);
        dao.close();
        return rawDataList;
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

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public Date getRecordedAt() {
        return recordedAt;
    }

    public void setRecordedAt(Date recordedAt) {
        this.recordedAt = recordedAt;
    }

    public String getRecordedAtAsString() {
        return DateUtil.stringFromDate(recordedAt, DATE_FORMAT, TZ_TIMESTAMP);
    }

    public void setStringRecordedAt(String strDate) throws ParseException {
        this.recordedAt = DateUtil.dateFromString(strDate, DATE_FORMAT, TZ_TIMESTAMP);
    }

    /**
     * Insert-only: a reading that already has an id is not written again, and the DAO result is
     * discarded.
     */
    public void save(Context context) {
        RawDataDao dao = RawDataDao.instance(context);
        if (id == -1) {
            dao.insert(this);
        }
        dao.close();
    }

    /**
     * Deletes by id alone; Metrics.findByDate uses this to drop readings with negative steps.
     */
    public boolean delete(Context context) {
        RawDataDao dao = RawDataDao.instance(context);
        boolean success = dao.delete(this.getId());
        dao.close();
        return success;
    }
}
