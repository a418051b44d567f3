/*
 * Shows a BarChartCalendarView for one year and month, read from the arguments that newInstance
 * sets. The data source and listener are only stored by their setters and handed to the view in
 * onCreateView, so they must be set before the view is created. Later calls to setYearMonty update
 * both the fields and the view.
 */
package com.mirazo.pedometer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirazo.pedometer.R;
import com.mirazo.pedometer.view.BarChartCalendarView;
import com.mirazo.pedometer.view.ChartCalendarDataSource;

public class BarChartCalendarFragment extends Fragment {

    /**
     * Assigned in onCreateView; setYearMonty dereferences it, so it must be called after the view
     * exists.
     */
    private BarChartCalendarView calendarView;

    public static String ARG_YEAR = "year";
    public static String ARG_MONTH = "month";
    /**
     * Stays 0, as does month, if the fragment is created without arguments.
     */
    private int year;
    private int month;

    private ChartCalendarDataSource dataSource;
    private BarChartCalendarView.BarChartCalendarListener listener;


    public static BarChartCalendarFragment newInstance(int year, int month) {
        BarChartCalendarFragment fragment = new BarChartCalendarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            year = getArguments().getInt(ARG_YEAR);
            month = getArguments().getInt(ARG_MONTH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bar_chart_calendar, container, false);
        calendarView = rootView.findViewById(R.id.calendar_view);
        calendarView.setDataSource(dataSource);
        calendarView.setListener(listener);
        calendarView.setYearMonth(year, month);

        return rootView;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public void setYearMonty(int year, int month) {
        this.year = year;
        this.month = month;

        calendarView.setYearMonth(year, month);
    }

    public void setDataSource(ChartCalendarDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(BarChartCalendarView.BarChartCalendarListener listener) {
        this.listener = listener;
    }
}
