package com.mirazo.pedometer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MetricsOfDayTest {
    @Test
    public void dayScreenShowsStepsAndPassesOnACorrection() {
        Context context = RuntimeEnvironment.getApplication();
        TestData.finishSetup(context);
        int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(new Date());
        Date date = DateUtil.dateFromYMD(ymd[0], ymd[1], 3);
        TestData.day(context, date, 9, 5000);

        Intent intent = new Intent(context, MetricsOfDayActivity.class).putExtra("date_long", date.getTime());
        MetricsOfDayActivity activity = Robolectric.buildActivity(MetricsOfDayActivity.class, intent).setup().get();
        TextView stepCount = activity.findViewById(R.id.step_count);
        assertEquals("5,000", stepCount.getText().toString());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.modify, 0);
        Intent correct = shadowOf(activity).getNextStartedActivity();
        assertEquals(CorrectStepsActivity.class.getName(), correct.getComponent().getClassName());
        assertEquals(ymd[0], correct.getIntExtra("year", 0));
        assertEquals(ymd[1], correct.getIntExtra("month", 0));
        assertEquals(3, correct.getIntExtra("day", 0));

        CorrectStepsActivity correctSteps = Robolectric.buildActivity(CorrectStepsActivity.class, correct).setup().get();
        ListView list = correctSteps.findViewById(R.id.steps_per_hour_list);
        list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.steps_edit)).setText("6000");
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals(CorrectStepsActivity.RESULT_MODIFIED, shadowOf(correctSteps).getResultCode());

        shadowOf(activity).receiveResult(correct, CorrectStepsActivity.RESULT_MODIFIED, null);
        assertEquals(MetricsOfDayActivity.RESULT_METRICS_CHANGED, shadowOf(activity).getResultCode());
        assertEquals("6,000", stepCount.getText().toString());
    }
}
