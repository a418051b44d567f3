/*
 * Drives the first-run setup screen page by page, standing in for the picker screens it opens by
 * building them from the intents it started and handing their results back. The first test covers
 * a new user: the next button stays hidden until a step counter sensor exists, picked height,
 * weight and goal show formatted, and done saves them, marks setup finished and opens the metrics
 * screen. The second checks that a recreated screen keeps the height and weight page with its
 * picked value, and that the back buttons return to the sensor page.
 */
package com.mirazo.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the picker from the intent the setup screen started, picks, clicks ok and hands the result back. */
    private void pick(Activity setup, int... values) {
        // The setup screen must have just started a picker for a result; that intent carries the
        // current value into the picker and is also the request the result is matched to.
        Intent request = shadowOf(setup).getNextStartedActivityForResult().intent;
        // Two values mean the height or weight picker, with integer and decimal wheels set in that
        // order; any other count means the one-wheel steps picker. So pick(setup, 172, 5) shows
        // 172.5 cm.
        Class<? extends Activity> type = values.length == 2 ? NumberPickerActivity.class : StepsPickerActivity.class;
        Activity picker = Robolectric.buildActivity(type, request).setup().get();
        int[] ids = values.length == 2 ? new int[]{R.id.integer_picker, R.id.decimal_picker} : new int[]{R.id.steps_picker};
        for (int i = 0; i < ids.length; i++) {
            ((NumberPicker) picker.findViewById(ids[i])).setValue(values[i]);
        }
        // Ok must finish the picker; its result code and data then reach the setup screen as an
        // activity result.
        picker.findViewById(R.id.ok_button).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(setup).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String text(Activity activity, int id) {
        // Throws if the id isn't on the page now shown, since findViewById then gives null.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserSetsUpAndGoesToMetrics() {
        Activity setup = Robolectric.buildActivity(AppConfigurationActivity.class).setup().get();

        // No step counter sensor is registered yet, so judging reports it missing and leaves the
        // next button gone.
        setup.findViewById(R.id.judge_button).performClick();
        assertEquals(context.getString(R.string.message_stepcounter_sensor_not_available), text(setup, R.id.result_message_view));
        assertEquals(View.GONE, setup.findViewById(R.id.next_button_1).getVisibility());

        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        setup.findViewById(R.id.judge_button).performClick();
        assertEquals(context.getString(R.string.message_stepcounter_sensor_available), text(setup, R.id.result_message_view));
        setup.findViewById(R.id.next_button_1).performClick();
        // Runs the page change before the next page's views are looked up.
        ShadowLooper.idleMainLooper();

        // 160.0 cm is what the height shows before anything is picked.
        assertEquals("160.0 cm", text(setup, R.id.height_view));
        setup.findViewById(R.id.height_view).performClick();
        pick(setup, 172, 5);
        setup.findViewById(R.id.weight_view).performClick();
        pick(setup, 65, 0);
        assertEquals("172.5 cm", text(setup, R.id.height_view));
        assertEquals("65.0 kg", text(setup, R.id.weight_view));
        setup.findViewById(R.id.next_button_2).performClick();
        ShadowLooper.idleMainLooper();

        setup.findViewById(R.id.daily_goal_view).performClick();
        // Wheel value 7 must show as 8,000 and be saved as 8000, so the steps wheel selects among
        // goal values rather than holding the goal itself.
        pick(setup, 7);
        assertEquals("8,000", text(setup, R.id.daily_goal_view));
        setup.findViewById(R.id.done_button).performClick();

        AppSettings settings = AppSettings.instance(context);
        assertEquals(172.5f, settings.getPhysicalHeight(), 0f);
        assertEquals(65.0f, settings.getPhysicalWeight(), 0f);
        assertEquals(8000, settings.getStepsDailyGoal());
        assertTrue(AppStatus.instance(context).isConfigurationFinished());
        assertTrue(setup.isFinishing());
        assertEquals(MetricsActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningThePhoneKeepsTheHeightAndWeightPage() {
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        ActivityController<AppConfigurationActivity> controller = Robolectric.buildActivity(AppConfigurationActivity.class).setup();
        Activity setup = controller.get();
        setup.findViewById(R.id.judge_button).performClick();
        setup.findViewById(R.id.next_button_1).performClick();
        ShadowLooper.idleMainLooper();
        setup.findViewById(R.id.height_view).performClick();
        pick(setup, 172, 5);

        // recreate goes through a configuration change; with judge_button absent and 172.5 cm
        // still shown, both the page and the picked value survive it.
        setup = controller.recreate().get();
        assertNull(setup.findViewById(R.id.judge_button));
        assertEquals("172.5 cm", text(setup, R.id.height_view));

        setup.findViewById(R.id.next_button_2).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(setup.findViewById(R.id.daily_goal_view));
        // Back from the goal page, then back from the height and weight page, returns to the
        // sensor page.
        setup.findViewById(R.id.back_button_2).performClick();
        ShadowLooper.idleMainLooper();
        setup.findViewById(R.id.back_button_1).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(setup.findViewById(R.id.judge_button));
        assertNull(setup.findViewById(R.id.height_view));
    }
}
