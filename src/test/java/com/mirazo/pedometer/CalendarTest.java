/*
 * Drives CalendarActivity end to end under Robolectric. Three days of the current month get stored
 * steps, and the activity is started with a live step count for today. The test checks the header
 * totals, each day's bar value against the goal, and the best day. It then swipes to the previous
 * month and refreshes back, taps empty and filled days, long-presses, and checks the result passed
 * up when a day screen changes metrics.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.view.BarChartCalendarLoopViewPager;
import com.mirazo.pedometer.view.BarChartCalendarView;
import com.mirazo.pedometer.view.ChartCalendarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final int[] today = DateUtil.getIntegerYearMonthDayFromDate(new Date());
    // two days of this month other than today, in place of the 3rd and the 10th
    private final int halfDay = today[2] == 3 ? 4 : 3;
    /**
     * The two choices never overlap, so halfDay, fullDay and today are three distinct days in any
     * month.
     */
    private final int fullDay = today[2] == 10 ? 11 : 10;

    /**
     * Stores the given steps at hour 9 of that day of the current month and returns the saved
     * record.
     */
    private Metrics day(int day, int steps) {
        return TestData.day(context, DateUtil.dateFromYMD(today[0], today[1], day), 9, steps);
    }

    private BarChartCalendarView calendarView(CalendarActivity activity) {
        BarChartCalendarLoopViewPager pager = activity.findViewById(R.id.pager);
        return pager.getSelectedPage().getView().findViewById(R.id.calendar_view);
    }

    private ChartCalendarData cell(BarChartCalendarView view, int day) {
        return chartDatas(view).get(index(day));
    }

    private List<ChartCalendarData> chartDatas(BarChartCalendarView view) {
        // Reads the view's private list by name, so renaming that field breaks this test at run
        // time.
        return ReflectionHelpers.getField(view, "chartDatas");
    }

    /** Grid index of a day of this month: the first week starts on Sunday. */
    private int index(int day) {
        // Example: if the 1st has weekday 4, day 10 lands at 4 - 1 + 10 - 1 = 12, which is row 1,
        // column 5.
        return DateUtil.weekdayFromDate(DateUtil.dateFromYMD(today[0], today[1], 1)) - 1 + day - 1;
    }

    private void tap(BarChartCalendarView view, int index, long heldMillis) {
        float cellWidth = view.getWidth() / 7f;
        // The row count comes from the cell count, so 35 cells give 5 rows, and the touch hits
        // each cell's centre.
        float cellHeight = view.getHeight() / (float) (chartDatas(view).size() / 7);
        float x = (index % 7 + 0.5f) * cellWidth;
        float y = (index / 7 + 0.5f) * cellHeight;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper by the hold time lets long-press timers fire between DOWN and UP;
        // 50 ms acts as a tap and 1000 ms as a long press.
        ShadowLooper.idleMainLooper(heldMillis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + heldMillis, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String text(CalendarActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarShowsTheMonthAndOpensADay() {
        TestData.finishSetup(context);
        double kcal = day(halfDay, 5000).getCalorie() + day(fullDay, 12000).getCalorie()
                + day(today[2], 1000).getCalorie();

        Intent intent = new Intent(context, CalendarActivity.class).putExtra("today_steps", 2500);
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(DateUtil.localizedMonthShortName(context, today[1]), text(activity, R.id.title_month_view));
        assertEquals(String.valueOf(today[0]), text(activity, R.id.title_year_view));
        // The total counts stored steps, 5000 + 12000 + 1000, while today's cell shows the 2500
        // passed in the intent.
        assertEquals("18,000 steps", text(activity, R.id.total_steps));
        assertEquals(new DecimalFormat("0.00").format(kcal) + " kcal", text(activity, R.id.total_calorie));

        BarChartCalendarView view = calendarView(activity);
        // Values are percent of the goal: 5000 steps give 50 and 12000 give 120, which implies a
        // goal of 10000 from finishSetup, and today's 2500 shows as 25.
        assertEquals(50.0, cell(view, halfDay).getValue(), 0.001);
        assertEquals(120.0, cell(view, fullDay).getValue(), 0.001);
        assertEquals(25.0, cell(view, today[2]).getValue(), 0.001);
        assertEquals("2500", cell(view, today[2]).getLabel());
        Object best = ReflectionHelpers.getField(view, "monthlyBestDay");
        assertEquals(fullDay, (int) ReflectionHelpers.getField(best, "day"));

        // swipe to the previous month, then back with refresh
        BarChartCalendarLoopViewPager pager = activity.findViewById(R.id.pager);
        pager.beginFakeDrag();
        // Dragging right by 60% of the width goes past the halfway point, so the pager settles on
        // the previous month; idling for a second lets the settle finish.
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int[] prev = DateUtil.getIntegerYearMonthDayFromDate(DateUtil.appendMonth(new Date(), -1));
        assertEquals(DateUtil.localizedMonthShortName(context, prev[1]), text(activity, R.id.title_month_view));
        assertEquals(prev[1], pager.getSelectedPage().getMonth());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.refresh, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(DateUtil.localizedMonthShortName(context, today[1]), text(activity, R.id.title_month_view));
        assertEquals(today[1], pager.getSelectedPage().getMonth());
        // The pager has changed pages twice, so the calendar view is fetched afresh.
        view = calendarView(activity);

        // a day without data does nothing; the half day opens its day screen
        int emptyDay = today[2] == 1 ? 2 : 1;
        // Empty days share the NULL instance, so identity is checked; emptyDay avoids today,
        // halfDay and fullDay.
        assertSame(ChartCalendarData.NULL, cell(view, emptyDay));
        tap(view, index(emptyDay), 50);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(view, index(halfDay), 50);
        Intent dayIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MetricsOfDayActivity.class.getName(), dayIntent.getComponent().getClassName());
        assertEquals(DateUtil.dateFromYMD(today[0], today[1], halfDay).getTime(), dayIntent.getLongExtra("date_long", 0));
        // a long press opens it once
        tap(view, index(halfDay), 1000);
        assertEquals(MetricsOfDayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A single start proves that the long press did not also fire a click on release.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).receiveResult(dayIntent, MetricsOfDayActivity.RESULT_METRICS_CHANGED, null);
        // A changed day screen makes the calendar report RESULT_STEPS_CHANGED to whoever started
        // it.
        assertEquals(CalendarActivity.RESULT_STEPS_CHANGED, shadowOf(activity).getResultCode());
    }
}
