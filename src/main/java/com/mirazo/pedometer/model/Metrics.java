/*
 * Models one calendar day of walking, keyed by year, month and day, and derives total steps,
 * distance, duration and calories from stored raw readings plus any hourly corrections. Static
 * finders and save each open a MetricsDao, make one call and close it. calculateMetrics reads app
 * settings and reloads RawData and CorrectedData by this row's id, so those lookups depend on the
 * row already being stored. findByDate runs calculateMetrics after dropping negative raw readings.
 * The formatting getters turn the derived fields into display strings.
 */
package com.mirazo.pedometer.model;

import android.content.Context;

import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.dao.CorrectedDataDao;
import com.mirazo.pedometer.dao.MetricsDao;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.util.DeviceUtil;
import com.mirazo.pedometer.util.Logger;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Metrics extends ModelBase {
    /**
     * Stays -1 until the row is inserted; isEmpty and save both test this value.
     */
    private int id = -1;
    private int year;
    private int month;
    private int day;
    private int totalSteps;
    private int distance;
    private double duration;
    private double calorie;
    private double height;
    private double weight;
    /**
     * Boxed so that null can mean no stride is set; getStride then falls back to a value derived
     * from height.
     */
    private Double stride;
    private Date createdAt;
    private Date updatedAt;
    private List<RawData> rawDataList = new ArrayList<>();
    private List<CorrectedData> correctedDataList = new ArrayList<>();

    public int getDailyGoalSteps() {
        return dailyGoalSteps;
    }

    public void setDailyGoalSteps(int dailyGoalSteps) {
        this.dailyGoalSteps = dailyGoalSteps;
    }

    /**
     * Default goal until calculateMetrics reloads it from settings; getProgress treats 0 as no
     * progress.
     */
    private int dailyGoalSteps = 10000;

    /**
     * Looks the day up by its year, month and day parts and returns null when no row exists. Any
     * loaded raw reading with negative steps is deleted. If one was deleted, the totals are
     * recomputed from what remains in storage and then saved, without reloading settings.
     */
    public static Metrics findByDate(Context context, Date date) {
        int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(date);
        MetricsDao dao = MetricsDao.instance(context);
        Metrics metrics = dao.selectByDate(ymd[0], ymd[1], ymd[2]);
        dao.close();
        if (metrics != null) {
            boolean changed = false;
            for (RawData rawData : metrics.rawDataList) {
                if (rawData.getSteps() < 0) {
                    rawData.delete(context);
                    changed = true;
                }
            }
            if (changed) {
                metrics.calculateMetrics(context, false);
                metrics.save(context);
                Logger.debug("Re-Calculate totalSteps:" + metrics.getTotalSteps());
            }
        }
        return metrics;
    }

    public static Metrics findBestOfMonth(Context context, int year, int month) {
        MetricsDao dao = MetricsDao.instance(context);
        Metrics metrics = dao.selectMaxOfMonth(year, month);
        dao.close();
        return metrics;
    }

    public static int countByMonth(Context context, int year, int month) {
        MetricsDao dao = MetricsDao.instance(context);
        int count = dao.selectCountOfMonth(year, month);
        dao.close();
        return count;
    }

    public static double[] totalByMonth(Context context, int year, int month) {
        MetricsDao dao = MetricsDao.instance(context);
        double[] tmp = dao.selectSumOfMonth(year, month);
        dao.close();
        return tmp;
    }

    public static int lastMetricsId(Context context) {
        MetricsDao dao = MetricsDao.instance(context);
        int id = dao.lastId();
        dao.close();
        return id;
    }

    /**
     * Passes maxRS through to selectPersonalBest unchanged.
     */
    public static List<PersonalBest>personalBest(Context context, int maxRS) {
        MetricsDao dao = MetricsDao.instance(context);
        List<PersonalBest> pbs = dao.selectPersonalBest(maxRS);
        dao.close();
        return pbs;
    }

    /**
     * Builds an unsaved day for the given date with zero totals; id stays -1, so isEmpty is true.
     */
    public static Metrics emptyInstance(Date date) {
        Metrics metrics = new Metrics();
        int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(date);
        metrics.setYear(ymd[0]);
        metrics.setMonth(ymd[1]);
        metrics.setDay(ymd[2]);
        return metrics;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Falls back to height * 0.45 when no stride is set; for example, height 170 gives 76.5.
     */
    public Double getStride() {
        if (stride == null) {
            return height * 0.45;
        }
        return stride;
    }

    public void setStride(Double stride) {
        this.stride = stride;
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
     * True for a day that is not yet stored, such as one made by emptyInstance.
     */
    public boolean isEmpty() {
        return this.id == -1;
    }

    public List<RawData> getRawDataList() {
        return rawDataList;
    }

    public void setRawDataList(List<RawData> rawDataList) {
        this.rawDataList = rawDataList;
    }

    public List<CorrectedData> getCorrectedDataList() {
        return correctedDataList;
    }

    public void setCorrectedDataList(List<CorrectedData> correctedDataList) {
        this.correctedDataList = correctedDataList;
    }

    /**
     * Parses a DATE_FORMAT string as UTC and throws ParseException when the string does not match.
     */
    public void setStringCreatedAt(String strDate) throws ParseException {
        this.createdAt = DateUtil.dateFromString(strDate, DATE_FORMAT, TZ_TIMESTAMP);
    }

    public void setStringUpdatedAt(String strDate) throws ParseException {
        this.updatedAt = DateUtil.dateFromString(strDate, DATE_FORMAT, TZ_TIMESTAMP);
    }

    /**
     * A new row gets its created and updated times set to now before insert, while an existing row
     * only refreshes updatedAt. Returns the DAO's success flag.
     */
    public boolean save(Context context) {
        MetricsDao dao = MetricsDao.instance(context);
        boolean success;
        if (this.id == -1) {
            Date now = new Date();
            this.setCreatedAt(now);
            this.setUpdatedAt(now);
            success = dao.insert(this);
        } else {
            this.setUpdatedAt(new Date());
            success = dao.update(this);
        }
        dao.close();
        return success;
    }

    public String getCreatedAtAsString() {
        return DateUtil.stringFromDate(createdAt, DATE_FORMAT, TZ_TIMESTAMP);
    }

    public String getUpdatedAtAsString() {
        return DateUtil.stringFromDate(updatedAt, DATE_FORMAT, TZ_TIMESTAMP);
    }

    public int getWeekday() {
        return DateUtil.weekdayFromDate(DateUtil.dateFromYMD(year, month, day));
    }

    public Date getDate() {
        return DateUtil.dateFromYMD(year, month, day);
    }

    public String getFormattedTotalSteps() {
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(totalSteps);
    }

    public String getFormattedDistance() {
        DecimalFormat formatter = new DecimalFormat("0.00");
        // Shows distance / 1000 with two decimals; for example, 700 gives "0.70".
        return formatter.format(distance / 1000f);
    }

    public String getFormattedCalorie() {
        DecimalFormat formatter = new DecimalFormat("0.00");
        return formatter.format(calorie);
    }

    /**
     * Treats duration as hours and prints whole hours and leftover minutes: 1.5 gives "01:30",
     * since 1.5 * 60 % 60 is 30.
     */
    public String getFormattedDuration() {
        return String.format("%02d:%02d", (int)duration, (int)(duration * 60 % 60));
    }

    public String getFormattedProgress() {
        DecimalFormat formatter = new DecimalFormat("##");
        return formatter.format(getProgress()) + "%";
    }

    /**
     * Returns a truncated whole-number percent of the goal: 7,500 of 10,000 steps gives 75. A goal
     * of 0 returns 0 instead of dividing by zero, and values above 100 are not capped.
     */
    public int getProgress() {
        if (dailyGoalSteps == 0) return 0;
        return (totalSteps * 100) / dailyGoalSteps;
    }

    /**
     * Recomputes the day's totals from storage. With reload true, height, weight, goal and stride
     * are first copied from AppSettings. Total steps is the sum of raw readings and corrections
     * for this id, and distance, duration and calories follow from it. Nothing is saved here.
     */
    public void calculateMetrics(Context context, boolean reload) {
        float walkingSpeed;
        double walkingTime;
        AppSettings settings = AppSettings.instance(context);
        boolean isFixedSpeed = settings.getWalkingTimeCalculation() == AppSettings.WalkingTimeCalculation.FIXED_SPEED;
        walkingSpeed = settings.getWalkingSpeed();
        if (reload) {
            this.height = settings.getPhysicalHeight();
            this.weight = settings.getPhysicalWeight();
            this.dailyGoalSteps = settings.getStepsDailyGoal();
            // A null setting keeps stride null, so getStride uses the height fallback.
            this.stride = settings.getStride() == null ? null : new Double(settings.getStride());
        }
        // This local list is read from storage by id; the rawDataList field is neither used nor
        // updated here.
        List<RawData> rawDataList = RawData.findRawDataByMetricsId(context, this.id);

        int totalSteps = 0;
        for (RawData data : rawDataList) {
            totalSteps += data.getSteps();
        }

        int activeMinutes = 0;
        List<CorrectedData> corrections = CorrectedData.findByMetricsId(context, this.id);
        for (CorrectedData correctedData : corrections) {
            totalSteps += correctedData.getSteps();
        }
        setTotalSteps(totalSteps);
        // The product is truncated to int before integer division by 100: 1,000 steps at stride
        // 70.0 gives 70000 / 100 = 700.
        this.distance = (int)(totalSteps * getStride()) / 100;

        // Duration comes from per-minute activity only when there are no corrections and the
        // settings do not ask for a fixed speed; otherwise it is distance over walking speed.
        if (corrections.size() <= 0 && !isFixedSpeed) {
            if (DeviceUtil.isOppoDevice()) {
                Logger.debug("duration for OPPO device.");
                // When the device check is true, duration is distance / 2700.0; for example, 5400
                // gives 2.0.
                walkingTime = distance / 2700.0;
            } else {
                // calculate duration from minutes with more than 10 steps
                Map<Long, Integer> minutes = new HashMap<>();
                for (RawData rawData : rawDataList) {
                    // getTime is milliseconds since the epoch, so dividing by 60000 buckets
                    // readings by whole minute, and readings in the same minute are summed.
                    Long ts = rawData.getRecordedAt().getTime() / 60000;
                    int val = rawData.getSteps();
                    if (minutes.get(ts) != null)
                        val += minutes.get(ts);
                    minutes.put(ts, val);
                }

                for (Integer steps: minutes.values()) {
                    if (steps > 10)
                        activeMinutes++;
                }
                // For example, 45 qualifying minutes give 45 / 60.0 = 0.75.
                walkingTime = activeMinutes / 60.0;
            }
        } else {
            // For example, distance 700 at speed 4.0 gives 700 / 4000.0 = 0.175.
            walkingTime = (distance / (walkingSpeed * 1000.0));
            Logger.debug("cal walking time by:" + walkingSpeed + " :" + walkingTime);
        }
        setDuration(walkingTime);

        double met = 3.1500000000000004;
        // Calories grow linearly with duration and weight: with walkingTime 1.0 and weight 60 the
        // result is about 189.
        double calories = met * walkingTime * weight;
        setCalorie(calories);
    }

    /**
     * Reloads correctedDataList from storage, replacing whatever the field held, then returns the
     * first entry whose hour matches, or null.
     */
    public CorrectedData findCorrectedDataByHour(Context context, int hour) {
        CorrectedDataDao cDao = CorrectedDataDao.instance(context);
        correctedDataList = cDao.selectByMetricsId(this.id);
        cDao.close();

        for (CorrectedData cdata : correctedDataList) {
            if (cdata.getHour() == hour) {
                return cdata;
            }
        }
        return null;
    }

    /**
     * Deletes the stored corrections for this id only; the correctedDataList field and the derived
     * totals stay as they are until reloaded or recalculated.
     */
    public void clearAllCorrectedSteps(Context context) {
        CorrectedDataDao cDao = CorrectedDataDao.instance(context);
        cDao.deleteByMetricsId(this.id);
        cDao.close();
    }
}
