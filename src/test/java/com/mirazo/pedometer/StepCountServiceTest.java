/*
 * Runs StepCountService in-process, binds a Messenger client that records every reply, and feeds
 * it cumulative step counter readings through the shadow SensorManager. Tests then read the counts
 * the client received, the raw rows and day totals in the database, and the notification's steps
 * label, while moving the clock a minute at a time and the date through the time zone. The last
 * test sends boot broadcasts and checks when the service is started.
 */
package com.mirazo.pedometer;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.service.StepCountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service's package is instrumented, so its System.currentTimeMillis follows Robolectric's
 * SystemClock, which each test sets to now; the default time zone is set so that now is noon.
 * new Date() can't be moved, so the date changes by moving the time zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mirazo.pedometer.service")
public class StepCountServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = app.getSystemService(SensorManager.class);
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    /**
     * arg1 of each reply with what 3, in arrival order; messages holds the what of every reply.
     */
    private final List<Integer> counts = new ArrayList<>();
    private final List<Integer> messages = new ArrayList<>();

    private static final TimeZone DEFAULT_ZONE = TimeZone.getDefault();
    /**
     * Milliseconds in a day, 86,400,000, which fits in an int.
     */
    private static final int DAY = 24 * 3600000;
    private int noonOffset;

    @Before
    public void setUp() {
        long now = System.currentTimeMillis();
        // now % DAY is the UTC time of day, so this offset puts now at local noon: at 09:00 UTC,
        // 32,400,000 ms, it is 43,200,000 − 32,400,000 = 10,800,000, three hours ahead. The offset
        // always lies in (−12 h, +12 h].
        noonOffset = DAY / 2 - (int) (now % DAY);
        TimeZone.setDefault(new SimpleTimeZone(noonOffset, "noon"));
        // Advances the shadow clock by the gap between now and its uptime, so both clocks read
        // now.
        ShadowSystemClock.advanceBy(Duration.ofMillis(now - SystemClock.uptimeMillis()));
        shadowOf(sensorManager).addSensor(sensor);
        TestData.finishSetup(app);
    }

    @After
    public void tearDown() {
        // The default time zone is JVM-wide, so it is put back for the tests that follow.
        TimeZone.setDefault(DEFAULT_ZONE);
    }

    private void startAndBind() throws RemoteException {
        Intent intent = new Intent(app, StepCountService.class);
        StepCountService service = Robolectric.buildService(StepCountService.class, intent)
                .create().startCommand(0, 1).get();
        // what 1 registers the client; replies go to a handler on the main looper, so they only
        // arrive when that looper is idled, as right after sending.
        Message register = Message.obtain(null, 1);
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
                if (msg.what == 3) {
                    counts.add(msg.arg1);
                }
            }
        });
        new Messenger(service.onBind(intent)).send(register);
        ShadowLooper.idleMainLooper();
    }

    private void sensor(int... values) {
        for (int value : values) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[]{value}).build());
            // Idling after each reading delivers the service's replies before the next reading is
            // sent.
            ShadowLooper.idleMainLooper();
        }
    }

    private int lastCount() {
        return counts.get(counts.size() - 1);
    }

    @Test
    public void countsStepsPerMinuteForTheClientTheDatabaseAndTheNotification() throws RemoteException {
        startAndBind();
        sensor(1000, 1010, 1030);
        // Once a minute has passed, the next reading first writes the held 30 steps as one raw
        // row.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        sensor(1050);

        // 0 at registration, 30 again right after the minute is written, then 30 stored + 20 held.
        assertEquals(Arrays.asList(0, 10, 30, 30, 50), counts);
        assertTrue(messages.contains(5));
        // The 20 steps after the minute are still held: one raw row of 30 and a day total of 30,
        // while the notification already shows 50.
        Metrics today = Metrics.findByDate(app, new Date());
        List<RawData> rows = RawData.findRawDataByMetricsId(app, today.getId());
        assertEquals(1, rows.size());
        assertEquals(30, rows.get(0).getSteps());
        assertEquals(30, today.getTotalSteps());

        // Notification id 1 uses a custom view, inflated here into a throwaway parent to read its
        // steps label.
        TextView steps = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1)
                .contentView.apply(app, new FrameLayout(app)).findViewById(R.id.steps_lbl);
        assertEquals("50", steps.getText().toString());
    }

    @Test
    public void theAdjustmentCarriesFractionsOfSingleSteps() throws RemoteException {
        AppSettings settings = AppSettings.instance(app);
        settings.setAdjustmentFactor(80);
        settings.save();
        startAndBind();
        // Eleven readings, 100 to 110, are ten steps after the first; at factor 80 they count as
        // 8, 0.8 each. Ten more at 120 add 12, giving 20.
        sensor(IntStream.rangeClosed(100, 110).toArray());
        assertEquals(8, lastCount());

        settings.setAdjustmentFactor(120);
        settings.save();
        sensor(IntStream.rangeClosed(111, 120).toArray());
        assertEquals(20, lastCount());
    }

    @Test
    public void aNewDayCountsFromZero() throws RemoteException {
        startAndBind();
        sensor(1000, 1050);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        sensor(1050);
        assertEquals(50, lastCount());

        // midnight: twelve hours ahead
        TimeZone.setDefault(new SimpleTimeZone(noonOffset + DAY / 2, "midnight"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        sensor(1060);
        // Only the 10 steps after the date change count for the new day.
        assertEquals(10, lastCount());
    }

    @Test
    public void aRebootOrAShutdownStartsANewBase() throws RemoteException {
        startAndBind();
        // The drop from 1050 to 5 starts a new base: 50 steps, then 5 to 15 adds 10, giving 60.
        sensor(1000, 1050, 5, 15);
        assertEquals(60, lastCount());

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        ShadowLooper.idleMainLooper();
        // The shutdown broadcast stores the 60 held steps, and after it 2000 is again only a base,
        // so 2005 makes 65.
        assertEquals(60, Metrics.findByDate(app, new Date()).getTotalSteps());
        sensor(2000, 2005);
        assertEquals(65, lastCount());
    }

    @Test
    public void bootStartsCountingOnlyWhenSetUpAndAutoStartIsOn() {
        AppStatus status = AppStatus.instance(app);
        status.setConfigurationFinished(false);
        status.save();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());

        TestData.finishSetup(app);
        AppSettings settings = AppSettings.instance(app);
        settings.setAutoStart(false);
        settings.save();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());

        settings.setAutoStart(true);
        settings.save();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(StepCountService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
