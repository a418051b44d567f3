package com.mirazo.pedometer;

import android.content.Context;

import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.util.DateUtil;

import java.util.Date;

/**
 * Data the tests start from, written through the app's own models.
 */
public class TestData {
    public static void finishSetup(Context context) {
        AppStatus status = AppStatus.instance(context);
        status.setConfigurationFinished(true);
        status.save();
    }

    /**
     * Saves the day's metrics with raw rows: hourSteps holds pairs of hour and steps.
     */
    public static Metrics day(Context context, Date date, int... hourSteps) {
        Metrics metrics = Metrics.emptyInstance(date);
        metrics.calculateMetrics(context, true);
        metrics.save(context);
        int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(date);
        for (int i = 0; i < hourSteps.length; i += 2) {
            RawData rawData = new RawData();
            rawData.setMetricsId(metrics.getId());
            rawData.setSteps(hourSteps[i + 1]);
            rawData.setRecordedAt(new Date(DateUtil.dateFromYMD(ymd[0], ymd[1], ymd[2]).getTime()
                    + hourSteps[i] * 3600000L));
            rawData.save(context);
        }
        metrics.calculateMetrics(context, true);
        metrics.save(context);
        return metrics;
    }
}
