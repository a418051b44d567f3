/*
 * Checks per-hour step correction in CorrectStepsActivity. A day is seeded with 300 steps at hour
 * 9 and 200 at hour 10, and the activity opens it through year, month and day extras. Each edit
 * goes through the hour dialog's text field and done button. The test follows the list rows, the
 * totals, the stored CorrectedData records and the activity result through an empty edit, a
 * correction, a single reset and a confirmed reset of all hours.
 */
package com.mirazo.pedometer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CorrectStepsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CorrectStepsActivity activity;

    private String row(int hour, int id) {
        ListView list = activity.findViewById(R.id.steps_per_hour_list);
        // Asks the adapter for a fresh row at position hour, so list positions map one to one onto
        // hours of the day.
        return ((TextView) list.getAdapter().getView(hour, null, list).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Dialog openHour(int hour) {
        ListView list = activity.findViewById(R.id.steps_per_hour_list);
        // Position and id are both the hour; idling lets the click handler show its dialog before
        // the latest one is fetched.
        list.performItemClick(list.getAdapter().getView(hour, null, list), hour, hour);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private void setHour(int hour, String steps) {
        Dialog dialog = openHour(hour);
        ((EditText) dialog.findViewById(R.id.steps_edit)).setText(steps);
        dialog.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void correctsHoursOfADay() {
        TestData.finishSetup(context);
        Metrics metrics = TestData.day(context, DateUtil.dateFromYMD(2024, 5, 14), 9, 300, 10, 200);
        Intent intent = new Intent(context, CorrectStepsActivity.class)
                .putExtra("year", 2024).putExtra("month", 5).putExtra("day", 14);
        activity = Robolectric.buildActivity(CorrectStepsActivity.class, intent).setup().get();
        assertEquals("300", row(9, R.id.steps));
        assertEquals("500", text(R.id.total_steps));

        // An empty entry changes nothing: no record is stored and the result stays 0,
        // RESULT_CANCELED.
        setHour(9, "");
        assertEquals("300", row(9, R.id.steps));
        assertEquals(0, CorrectedData.findByMetricsId(context, metrics.getId()).size());
        assertEquals(0, shadowOf(activity).getResultCode());

        setHour(9, "500");
        // The stored correction is the difference, 500 - 300 = 200, and the day total becomes 300
        // + 200 + 200 = 700.
        assertEquals(200, CorrectedData.findByHour(context, metrics.getId(), 9).getSteps());
        assertEquals("500", row(9, R.id.steps));
        assertEquals("(+200)", row(9, R.id.corrected_steps));
        assertEquals("+200", text(R.id.total_corrected_steps));
        assertEquals("700", text(R.id.total_steps));
        assertEquals(CorrectStepsActivity.RESULT_MODIFIED, shadowOf(activity).getResultCode());

        // Reset on the hour dialog drops that hour's correction, bringing the row and the total
        // back to the raw counts.
        openHour(9).findViewById(R.id.btn_reset).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("300", row(9, R.id.steps));
        assertEquals("", row(9, R.id.corrected_steps));
        assertEquals("500", text(R.id.total_steps));

        // After two corrections, the Reset all action first asks for confirmation, and only the
        // positive button clears every correction of this day.
        setHour(9, "500");
        setHour(10, "100");
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.reset_all, 0);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(CorrectedData.findByMetricsId(context, metrics.getId()).isEmpty());
        assertEquals("300", row(9, R.id.steps));
        assertEquals("200", row(10, R.id.steps));
        // With no corrections left, the corrected total is blank rather than +0.
        assertEquals("", text(R.id.total_corrected_steps));
        assertEquals("500", text(R.id.total_steps));
    }
}
