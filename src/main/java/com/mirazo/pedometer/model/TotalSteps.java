/*
 * Plain holder for one day's totals: the metrics row id, the date split into year, month and day,
 * the step count and the daily goal in steps. It has no logic; callers fill it through the setters
 * and read it through the getters.
 */
package com.mirazo.pedometer.model;

/**
 * One day's total steps and goal, as read from the metrics table.
 */
public class TotalSteps {
    private int metricsId;
    private int year;
    private int month;
    private int day;
    private int steps;
    private int dailyGoalSteps;

    public int getMetricsId() {
        return metricsId;
    }

    public void setMetricsId(int metricsId) {
        this.metricsId = metricsId;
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

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDailyGoalSteps() {
        return dailyGoalSteps;
    }

    public void setDailyGoalSteps(int dailyGoalSteps) {
        this.dailyGoalSteps = dailyGoalSteps;
    }
}
