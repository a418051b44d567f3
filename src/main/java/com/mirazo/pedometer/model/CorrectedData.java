/*
 * Holds a per-hour step adjustment tied to a metrics row by metricsId, and wraps CorrectedDataDao
 * calls. Each static finder or deleter, and each instance save or destroy, opens a DAO, makes one
 * call and closes it before returning. An id of -1 marks a row not yet stored, and save uses that
 * to choose insert over update.
 */
package com.mirazo.pedometer.model;

import android.content.Context;

import com.mirazo.pedometer.dao.CorrectedDataDao;

import java.util.List;

public class CorrectedData extends ModelBase {
    /**
     * -1 means not yet persisted; save checks this value to choose between insert and update.
     */
    private int id = -1;
    private int metricsId;
    private int steps;
    private int hour;

    public static List<CorrectedData> findByMetricsId(Context context, int metricsId) {
        CorrectedDataDao dao = CorrectedDataDao.instance(context);
        List<CorrectedData> corrections = dao.selectByMetricsId(metricsId);
        dao.close();
        return corrections;
    }

    /**
     * Returns whatever the DAO finds for this metrics row and hour; the DAO is closed before the
     * result is handed back.
     */
    public static CorrectedData findByHour(Context context, int metricsId, int hour) {
        CorrectedDataDao dao = CorrectedDataDao.instance(context);
        CorrectedData correction = dao.selectByHour(metricsId, hour);
        dao.close();
        return correction;
    }

    public static void deleteByMetricsId(Context context, int metricsId) {
        CorrectedDataDao dao = CorrectedDataDao.instance(context);
        dao.deleteByMetricsId(metricsId);
        dao.close();
    }

    /**
     * Inserts when id is still -1 and updates otherwise, returning the DAO's success flag.
     */
    public boolean save(Context context) {
        CorrectedDataDao dao = CorrectedDataDao.instance(context);
        boolean success;
        if (id == -1) {
            success = dao.insert(this);
        } else {
            success = dao.update(this);
        }
        dao.close();
        return success;
    }

    public boolean destroy(Context context) {
        CorrectedDataDao dao = CorrectedDataDao.instance(context);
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

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
}
