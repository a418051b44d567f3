/*
 * Supplies the per-day chart entries for one displayed year and month.
 */
package com.mirazo.pedometer.view;

import java.util.List;

public interface ChartCalendarDataSource {

    List<ChartCalendarData> getChartCalendarData(int year, int month);
}
