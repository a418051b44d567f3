/*
 * Fallback lookup that treats no date as a holiday and gives an empty name for every date.
 */
package com.mirazo.pedometer;

public class Holiday_default extends Holiday {
    protected Holiday_default() {
    }

    @Override
    public String getHolidayName(String ymd) {
        return "";
    }

    @Override
    public boolean isHoliday(String ymd) {
        return false;
    }
}
