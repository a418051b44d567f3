/*
 * Snapshot of a day's totals for a personal-best listing, copied once from a Metrics object, with
 * display formatters that match those on Metrics.
 */
package com.mirazo.pedometer.model;

import java.text.DecimalFormat;
import java.util.Date;

public class PersonalBest extends ModelBase {
    private int metricsId;
    private Date metricsDate;
    private int totalSteps;
    private double calorie;
    private int distance;

    /**
     * Values are copied at construction, so later changes to the Metrics object are not reflected.
     * metricsDate comes from getDate, which is built from the year, month and day.
     */
    public PersonalBest(Metrics metrics) {
        this.metricsId = metrics.getId();
        this.totalSteps = metrics.getTotalSteps();
        this.metricsDate = metrics.getDate();
        this.calorie = metrics.getCalorie();
        this.distance = metrics.getDistance();
    }

    public int getMetricsId() {
        return metricsId;
    }

    public void setMetricsId(int metricsId) {
        this.metricsId = metricsId;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public Date getMetricsDate() {
        return metricsDate;
    }

    public void setMetricsDate(Date metricsDate) {
        this.metricsDate = metricsDate;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Divides by 1000 and shows two decimals; for example, 12340 gives "12.34".
     */
    public String getFormattedDistance() {
        DecimalFormat formatter = new DecimalFormat("0.00");
        return formatter.format(distance / 1000f);
    }

    public String getFormattedCalorie() {
        DecimalFormat formatter = new DecimalFormat("0.00");
        return formatter.format(calorie);
    }

    /**
     * Groups thousands; for example, 12345 gives "12,345" in a locale that uses commas.
     */
    public String getFormattedTotalSteps() {
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(totalSteps);
    }
}
