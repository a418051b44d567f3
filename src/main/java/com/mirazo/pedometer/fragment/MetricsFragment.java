/*
 * Shows one day's step metrics: the date, goal percentage, steps, distance, calories, duration,
 * two 270-degree arc gauges, a notes button, an hourly bar chart and a monthly-best badge.
 * newInstance stores the day as epoch milliseconds in the arguments, and onCreate turns it into a
 * Metrics record through loadMetrics. onCreateView binds and sizes the views, then
 * onActivityCreated applies the theme and fills every view via updateViews. The metrics and
 * monthlyBestMetrics fields are shared state: loadMetrics replaces them and updateViews only reads
 * them, so both public reload methods call the two in that order.
 */
package com.mirazo.pedometer.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.mirazo.pedometer.AppTheme;
import com.mirazo.pedometer.NotesComposeActivity;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.chart.RectMarkerView;
import com.mirazo.pedometer.model.CorrectedData;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.Note;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MetricsFragment extends Fragment {
    private static final String ARG_DATE_LONG = "date_long";
    private static final int REQUEST_NOTE = 201;


    private ArcProgress progress;
    /**
     * Second gauge that shows progress beyond 100 percent, hidden when there is none.
     */
    private ArcProgress progress2;
    private TextView percentView;
    private TextView stepCountView;
    private TextView distanceView;
    private TextView calorieView;
    private TextView durationView;
    private TextView monthlyBestView;
    private TextView yearView;
    private TextView monthDayView;
    private TextView weekdayView;
    private ImageView laurelImageView;
    private ImageButton notesBtn;
    private BarChart barChart;

    /**
     * The day on screen; loadMetrics substitutes an empty instance for a missing record, so it is
     * non-null once loaded.
     */
    private Metrics metrics;
    /**
     * Best day of the same month, or null when the month has at most one record. Null turns off
     * both the badge and the close-to-best hint.
     */
    private Metrics monthlyBestMetrics;

    /**
     * Starts as MINT and is replaced by the stored theme in applyTheme. updateViews colors newly
     * built chart data with it.
     */
    private AppTheme theme;

    public static MetricsFragment newInstance(Date date) {
        MetricsFragment fragment = new MetricsFragment();
        Bundle args = new Bundle();
        // Stored as epoch milliseconds so the date survives when the fragment is re-created from
        // its arguments.
        args.putLong(ARG_DATE_LONG, date.getTime());
        fragment.setArguments(args);
        return fragment;
    }

    public MetricsFragment() {
        theme = AppTheme.MINT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // updateViews dereferences metrics, so this fragment depends on being built through
        // newInstance, which always sets the arguments.
        if(getArguments() != null) {
            long unixtime = getArguments().getLong(ARG_DATE_LONG);
            loadMetrics(new Date(unixtime));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metrics2, container, false);

        yearView = view.findViewById(R.id.date_year);
        monthDayView = view.findViewById(R.id.date_month_day);
        weekdayView = view.findViewById(R.id.date_weekday);

        progress = view.findViewById(R.id.arc_progress);
        progress.setArcAngle(270);
        // A fully transparent text color hides the gauge's built-in text, because the percentage
        // has its own view.
        progress.setTextColor(Color.argb(0, 0, 0, 0));

        progress2 = view.findViewById(R.id.arc_progress2);
        progress2.setArcAngle(270);
        progress2.setTextColor(Color.argb(0, 0, 0, 0));

        monthlyBestView = view.findViewById(R.id.monthly_best_view);
        laurelImageView = view.findViewById(R.id.laurel_leaf);

        percentView = view.findViewById(R.id.percentage);
        stepCountView = view.findViewById(R.id.step_count);
        distanceView = view.findViewById(R.id.distance);
        calorieView = view.findViewById(R.id.calorie);
        durationView = view.findViewById(R.id.duration);

        notesBtn = view.findViewById(R.id.notes_btn);
        notesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notesButtonPushed();
            }
        });


        barChart = view.findViewById(R.id.chart);
        barChart.setDescription("");
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setAxisMinValue(0.0f);
        YAxis rightYaxis = barChart.getAxisRight();
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setDrawLabels(false);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(true);
        barChart.setGridBackgroundColor(getResources().getColor(R.color.extra_light_gray));
        RectMarkerView markerView = new RectMarkerView(getActivity(), R.layout.rect_marker);
        barChart.setMarkerView(markerView);

        // roughly adjust size of circle progress
        int width = DeviceUtil.getScreenDpWidth(getActivity());
        int height = DeviceUtil.getScreenDpHeight(getActivity());
        // Widths are in dp. Below 220 the width is left as is, and if width minus 32 is under 220
        // the gauge is fixed at 220. Otherwise the candidates width-112, -96, -80, -64 and -48 are
        // tried in order, stopping at the first that leaves more than 390 of height. If none does,
        // width-32 is used when that leaves over 390, else 220. For example, 360x640 stops at once
        // at 248 since 640-248=392, while 360x600 falls through every candidate and ends at 220.
        if(width >= 220) {
            int length = width - 32;
            if(length >= 220) {
                // candidate sizes step by 16dp
                int reduced = width - 112;
                if(height - reduced <= 390) {
                    reduced = width - 96;
                    if(height - reduced <= 390) {
                        reduced = width - 80;
                        if(height - reduced <= 390) {
                            reduced = width - 64;
                            if(height - reduced <= 390) {
                                reduced = width - 48;
                                if(height - reduced <= 390) {
                                    if(height - length > 390) {
                                        reduced = length;
                                    } else {
                                        reduced = 220;
                                    }
                                }
                            }
                        }
                    }
                }
                width = reduced;
            } else {
                width = 220;
            }
        }

        ViewGroup.LayoutParams params = progress.getLayoutParams();
        // Only the first gauge's width is set here; the second keeps its layout size.
        params.width = DeviceUtil.pixel(width, getActivity());
        progress.setLayoutParams(params);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Theme runs first so the field holds the stored theme before updateViews builds chart
        // data colored from it.
        applyTheme();

        updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_NOTE && resultCode == Activity.RESULT_OK) {
            // A redraw is enough because updateViews re-queries Note to choose the icon; the
            // metrics themselves are not reloaded.
            updateViews();
        }
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public void applyTheme() {
        // Needs the views bound in onCreateView, so it cannot run before that.
        theme = AppTheme.currentTheme(getActivity());

        monthDayView.setTextColor(theme.textColor());

        progress.setFinishedStrokeColor(theme.textColor());
        progress2.setFinishedStrokeColor(theme.darkColor());

        percentView.setTextColor(theme.textColor());
        stepCountView.setTextColor(theme.textColor());
        distanceView.setTextColor(theme.textColor());
        calorieView.setTextColor(theme.textColor());
        durationView.setTextColor(theme.textColor());

        monthlyBestView.setTextColor(theme.textColor());
        laurelImageView.setColorFilter(theme.backgroundLeafColor(), PorterDuff.Mode.SRC_IN);

        notesBtn.setColorFilter(theme.color(), PorterDuff.Mode.SRC_IN);

        // chart
        BarData barData = barChart.getBarData();
        // Chart data exists only after updateViews has run. Before then, recoloring is skipped and
        // updateViews applies the color itself.
        if(barData != null) {
            List<IBarDataSet> dataSetList = barData.getDataSets();
            for (IBarDataSet dataSet : dataSetList) {
                // The cast holds because updateViews builds the data set as a BarDataSet.
                BarDataSet barDataSet = (BarDataSet) dataSet;
                barDataSet.setColor(theme.color());
            }
        }
    }

    public void updateViews() {
        yearView.setText(String.valueOf(metrics.getYear()));

        String monthDay = String.format(getString(R.string.format_month_day), DateUtil.localizedMonthShortName(getActivity(), metrics.getMonth()), "" + metrics.getDay());
        monthDayView.setText(monthDay);
        String weekday = DateUtil.localizedWeekday(getActivity(), metrics.getWeekday());
        weekdayView.setText(weekday);

        switch(metrics.getWeekday()) {
            case Calendar.SUNDAY:
                weekdayView.setTextColor(getResources().getColor(R.color.sunday_color));
                break;
            case Calendar.SATURDAY:
                weekdayView.setTextColor(getResources().getColor(R.color.saturday_color));
                break;
            default:
                weekdayView.setTextColor(getResources().getColor(R.color.gray));
                break;
        }

        percentView.setText(metrics.getFormattedProgress());
        stepCountView.setText(metrics.getFormattedTotalSteps());
        distanceView.setText(metrics.getFormattedDistance());
        calorieView.setText(metrics.getFormattedCalorie());
        durationView.setText(metrics.getFormattedDuration());

        // update circle progress bar(s)
        int progressValue = (metrics.getProgress() > 100 ? 100 : metrics.getProgress());
        // The first gauge is capped at 100, and the second shows the excess, capped at 100 again.
        // For example, 250 gives 100 and 100, 130 gives 100 and 30, and 60 gives 60 and -40. A
        // non-positive excess hides the second gauge.
        int over100Progress = metrics.getProgress() - 100;
        if(over100Progress > 100) {
            over100Progress = (metrics.getProgress() - 100 > 100 ? 100 : metrics.getProgress() - 100);
        }
        progress.setProgress(progressValue);
        progress2.setProgress(over100Progress);
        if(over100Progress > 0) {
            progress2.setVisibility(View.VISIBLE);
        } else {
            progress2.setVisibility(View.GONE);
        }

        // Empty metrics have no record to attach a note to, so the button is hidden but still
        // takes its space.
        if(metrics.isEmpty()) {
            notesBtn.setVisibility(View.INVISIBLE);
        } else {
            notesBtn.setVisibility(View.VISIBLE);

            Drawable icon = null;
            // A different icon marks days that already have a note for this metrics id.
            if(Note.findByMetricsId(getActivity(), metrics.getId()) != null) {
                icon = getResources().getDrawable(R.drawable.note_2);
            } else {
                icon = getResources().getDrawable(R.drawable.note);
            }
            notesBtn.setImageDrawable(icon);
        }

        // update bar chart
        barChart.clear();

        // Labels are the hours 0 to 23, matching the entry indexes.
        String[] xVal = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};

        ArrayList<BarEntry> stepsValueSet = new ArrayList<>();
        // Every hour starts with a zero entry, so the chart always has 24 bars and both loops
        // below can add into any slot. Each sum replaces the slot with a new BarEntry.
        for(int i = 0; i < 24; i++) {
            stepsValueSet.add(new BarEntry(0, i));
        }
        List<RawData> dataList = metrics.getRawDataList();
        for(RawData rawData : dataList) {
            long offset = TimeZone.getDefault().getOffset(rawData.getRecordedAt().getTime());
            // Adds the zone offset for that instant, then takes whole hours modulo 24 to get the
            // local hour. At UTC+9, a reading at 00:30 UTC becomes 09:30 local and lands in slot
            // 9.
            int index = (int)(((rawData.getRecordedAt().getTime() + offset) / (1000 * 3600)) % 24);
            BarEntry entry = stepsValueSet.get(index);
            float value = entry.getVal() + rawData.getSteps();
            stepsValueSet.set(index, new BarEntry(value, index));
        }
        List<CorrectedData> correctedDataList = metrics.getCorrectedDataList();
        for(CorrectedData correctedData : correctedDataList) {
            // Corrected data carries its hour directly; the hour must be 0 to 23 or the list
            // access throws IndexOutOfBoundsException.
            BarEntry entry = stepsValueSet.get(correctedData.getHour());
            float value = entry.getVal() + correctedData.getSteps();
            stepsValueSet.set(correctedData.getHour(), new BarEntry(value, correctedData.getHour()));
        }
        int maxSteps = 0;
        for(BarEntry entry : stepsValueSet) {
            if(entry.getVal() > maxSteps) {
                maxSteps = (int)entry.getVal();
            }
        }

        YAxis yAxis = barChart.getAxisLeft();
        // When the busiest hour is at most 1,000 steps, the chart keeps a fixed 0 to 1,000 scale
        // so small counts don't fill the height. Above that, the maximum is auto-scaled with the
        // minimum still pinned at 0.
        if(maxSteps > 1000) {
            yAxis.resetAxisMaxValue();
            yAxis.resetAxisMinValue();
            yAxis.setAxisMinValue(0);
        } else {
            yAxis.setAxisMaxValue(1000);
            yAxis.setAxisMinValue(0);
        }


        // No label is given because the legend is disabled.
        BarDataSet barDataSet = new BarDataSet(stepsValueSet, null);
        barDataSet.setColor(theme.color());

        BarData data = new BarData(xVal, barDataSet);
        data.setDrawValues(false);

        barChart.setData(data);


        // laurel for monthly best or close to monthly best
        if(isMonthlyBest()) {
            monthlyBestView.setText(R.string.monthly_best);
            monthlyBestView.setVisibility(View.VISIBLE);
            laurelImageView.setVisibility(View.VISIBLE);
        } else {
            if(isCloseToMonthlyBest()) {
                // Shows the steps still missing: a best of 8,000 with 6,400 today gives 1,600.
                int stepsToMonthlyBest = monthlyBestMetrics.getTotalSteps() - metrics.getTotalSteps();
                monthlyBestView.setText(getString(R.string.format_steps_to_monthly_best, stepsToMonthlyBest));
                monthlyBestView.setVisibility(View.VISIBLE);
            } else {
                monthlyBestView.setVisibility(View.INVISIBLE);
            }

            laurelImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void reloadMetricsOfDate(Date forDate) {
        // Loads first so that updateViews reads the new fields.
        loadMetrics(forDate);

        updateViews();
    }

    public void refreshMetrics() {
        // Reloads the same day, which for today reruns the recalculation in loadMetrics.
        Date theDate = metrics.getDate();
        loadMetrics(theDate);

        updateViews();
    }

    private void notesButtonPushed() {
        Intent intent = new Intent(getActivity(), NotesComposeActivity.class);
        // The metrics id tells the notes screen which day the note belongs to; the result returns
        // to onActivityResult under REQUEST_NOTE.
        intent.putExtra("metrics_id", metrics.getId());
        startActivityForResult(intent, REQUEST_NOTE);
    }

    private boolean isMonthlyBest() {
        // A best of zero steps never counts, so an all-zero month shows no badge. Reaching or
        // tying a positive best does.
        if(monthlyBestMetrics != null && monthlyBestMetrics.getTotalSteps() > 0 && metrics.getTotalSteps() >= monthlyBestMetrics.getTotalSteps()) {
            return true;
        } else {
            return false;
        }
    }

    private void loadMetrics(Date date) {
        metrics = Metrics.findByDate(getActivity(), date);
        // A day with no stored record gets an empty instance, so the views always have data to
        // read.
        metrics = (metrics == null ? Metrics.emptyInstance(date) : metrics);
        // Only today's record is recalculated before display; other days are shown as stored.
        if(DateUtil.isToday(date)) {
            metrics.calculateMetrics(getActivity(), true);
        }

        int countInMonth = Metrics.countByMonth(getActivity(), metrics.getYear(), metrics.getMonth());
        // A best-of-month needs at least two records to compare, since a single record would
        // always be its own best.
        if(countInMonth > 1) {
            monthlyBestMetrics = Metrics.findBestOfMonth(getActivity(), metrics.getYear(), metrics.getMonth());
        } else {
            monthlyBestMetrics = null;
        }
    }

    public boolean isCloseToMonthlyBest() {
        if(monthlyBestMetrics != null) {
            if (DateUtil.isToday(metrics.getDate())) {
                // Only today qualifies, and only when the best is at least 5,000 steps and today
                // reaches 80 percent of it. For example, a best of 8,000 needs 6,400.
                if (monthlyBestMetrics.getTotalSteps() >= 5000 && metrics.getTotalSteps() >= 0.80d * monthlyBestMetrics.getTotalSteps()) {
                    return true;
                }
            }
        }
        return false;
    }
}
