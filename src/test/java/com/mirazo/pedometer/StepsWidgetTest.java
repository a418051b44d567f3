/*
 * Tests the steps widget through Robolectric's AppWidgetManager shadow, which binds widget ids
 * with size options and keeps each widget's inflated view. One test draws two widgets for a day of
 * 6,000 steps, telling the ring form from the bar form by the walk icon drawn into the bitmap,
 * clicks one to open today's metrics, and has the service write steps to see the widget redrawn.
 * The other shows that a widget with no size draws nothing.
 */
package com.mirazo.pedometer;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.mirazo.pedometer.service.StepCountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepsWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager host = shadowOf(manager);

    /**
     * The widget's size comes from these options: 200 by 200 dp draws the ring and 320 by 100 the
     * bar, as the assertions below show.
     */
    private void add(int id, int widthDp, int heightDp) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        // Binding only succeeds when the host allows it.
        host.setAllowedToBindAppWidgets(true);
        manager.bindAppWidgetIdIfAllowed(id, new ComponentName(app, StepsWidget.class), options);
    }

    private ImageView image(int id, int viewId) {
        return host.getViewFor(id).findViewById(viewId);
    }

    private Bitmap bitmap(int id) {
        return ((BitmapDrawable) image(id, R.id.content_image).getDrawable()).getBitmap();
    }

    /** Robolectric's bitmaps describe the bitmaps drawn into them: the bar form draws the 24dp walk icon. */
    private boolean hasWalkIcon(int id) {
        return shadowOf(bitmap(id)).getDescription().contains("Bitmap (24 x 24)");
    }

    @Test
    public void showsTodayAsRingOrBarOpensTodayAndFollowsTheService() {
        TestData.finishSetup(app);
        TestData.day(app, new Date(), 9, 6000);
        add(1, 200, 200);
        add(2, 320, 100);
        // The update broadcast with both ids draws both widgets.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1, 2}));
        ShadowLooper.idleMainLooper();

        // Kept to compare against after the service writes: a new bitmap object, not new pixels,
        // is what shows the redraw.
        Bitmap ring = bitmap(1);
        assertNotNull(image(1, R.id.content_image_night).getDrawable());
        assertFalse(hasWalkIcon(1));
        assertTrue(hasWalkIcon(2));

        // Clicking the widget's root fires its pending intent; the activity it starts is recorded
        // on the application.
        host.getViewFor(1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MetricsActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(MetricsActivity.ARG_VIEW_TODAY, false));

        // Steps the service writes (here on the app's write_force broadcast) redraw the widget.
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager).addSensor(sensor);
        // Started without an intent; its sensor listener receives the two readings, 4,000 steps
        // apart.
        Robolectric.buildService(StepCountService.class).create().startCommand(0, 1);
        for (int value : new int[]{1000, 5000}) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[]{value}).build());
        }
        app.sendBroadcast(new Intent(StepCountService.ACTION_WRITE_FORCE));
        ShadowLooper.idleMainLooper();
        assertNotSame(ring, bitmap(1));
    }

    @Test
    public void aWidgetWithoutSizeDrawsNothing() {
        // Created with no size options, so the content image gets no drawable.
        int id = host.createWidget(StepsWidget.class, R.layout.steps_widget);
        assertNull(image(id, R.id.content_image).getDrawable());
    }
}
