package com.mirazo.pedometer.view;

/**
 * One day of the bar chart calendar: value is the % of the day's goal, label the text shown.
 */
public class ChartCalendarData {
    /**
     * Marks a day without data.
     */
    public static final ChartCalendarData NULL = new ChartCalendarData();

    private int year;
    private int month;
    private int day;
    private double value;
    private String label;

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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
