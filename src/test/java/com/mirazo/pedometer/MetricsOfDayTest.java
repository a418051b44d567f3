/*
 * Opens the day screen for one stored day and checks its step total. It then checks that the
 * modify action starts the correction screen with that day's date, and that a correction result
 * refreshes the total and is passed on to the caller. Finally it checks that recreating the
 * activity keeps a single metrics fragment showing the corrected value.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.model.CorrectedData;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MetricsOfDayTest {
    @Test
    public void dayScreenShowsStepsPassesOnACorrectionAndKeepsOnePageWhenTurned() {
        Context context = RuntimeEnvironment.getApplication();
        TestData.finishSetup(context);
        int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(new Date());
        // Day 3 of the current month is always a valid date, whatever day the test runs.
        Date date = DateUtil.dateFromYMD(ymd[0], ymd[1], 3);
        Metrics metrics = TestData.day(context, date, 9, 5000);

        // The day screen takes its date as epoch milliseconds in the "date_long" extra.
        Intent intent = new Intent(context, MetricsOfDayActivity.class).putExtra("date_long", date.getTime());
        ActivityController<MetricsOfDayActivity> controller = Robolectric.buildActivity(MetricsOfDayActivity.class, intent).setup();
        MetricsOfDayActivity activity = controller.get();
        TextView stepCount = activity.findViewById(R.id.step_count);
        assertEquals("5,000", stepCount.getText().toString());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.modify, 0);
        Intent correct = shadowOf(activity).getNextStartedActivity();
        assertEquals(CorrectStepsActivity.class.getName(), correct.getComponent().getClassName());
        assertEquals(ymd[0], correct.getIntExtra("year", 0));
        assertEquals(ymd[1], correct.getIntExtra("month", 0));
        assertEquals(3, correct.getIntExtra("day", 0));

        // the correction screen (CorrectStepsTest) stores 9 o'clock as 6,000 and says so
        CorrectedData corrected = new CorrectedData();
        corrected.setMetricsId(metrics.getId());
        corrected.setHour(9);
        corrected.setSteps(1000);
        corrected.save(context);
        // Recalculating adds the 1,000-step correction to the 5,000 raw steps, and saving stores
        // the 6,000 total that the screen is expected to reload.
        metrics.calculateMetrics(context, false);
        metrics.save(context);
        // Returning RESULT_MODIFIED should make the day screen reload its total and set its own
        // RESULT_METRICS_CHANGED for whoever opened it.
        shadowOf(activity).receiveResult(correct, CorrectStepsActivity.RESULT_MODIFIED, null);
        assertEquals(MetricsOfDayActivity.RESULT_METRICS_CHANGED, shadowOf(activity).getResultCode());
        assertEquals("6,000", stepCount.getText().toString());

        // Recreation stands in for a rotation. A restored fragment plus a newly added one would
        // give a count of 2, so the count must be exactly 1.
        activity = controller.recreate().get();
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> "metrics".equals(f.getTag())).count());
        assertEquals("6,000", activity.<TextView>findViewById(R.id.step_count).getText().toString());
    }
}
