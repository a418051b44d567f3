/*
 * Drives the main metrics screen on a simulated phone whose database holds two days of steps. It
 * checks the today page, live counting through the bound service, pausing and resuming, paging
 * between days, resetting a day, sharing a picture, the alerts for a missing permission and
 * background limits, the satisfaction survey and the ad banner. setUp prepares the permissions,
 * power settings, step sensor and service before each test. The helpers feed sensor readings,
 * launch the activity, look up pager pages and fake a horizontal drag.
 */
package com.mirazo.pedometer;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.gms.ads.AdView;
import com.mirazo.pedometer.model.CorrectedData;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.service.StepCountService;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.view.MetricsLoopViewPager;
import com.uphyca.android.loopviewpager.FragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MetricsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test gets its own today and yesterday.
     */
    private final Date today = new Date();
    private final Date yesterday = DateUtil.appendDate(today, -1);
    /**
     * Kept so the reset test can look up the rows that belong to today.
     */
    private Metrics todayMetrics;
    /**
     * Kept so the pause test can destroy the running service the way Android would.
     */
    private ServiceController<StepCountService> serviceController;

    /**
     * A set-up phone: permission granted, no battery optimisation, a step sensor and the real
     * service to bind; today 1,234 steps in two hours, yesterday 8,000.
     */
    @Before
    public void setUp() {
        TestData.finishSetup(app);
        // Hours and step counts come in pairs: 1,000 steps at 8 o'clock and 234 at 9 o'clock, for
        // 1,234 in all.
        todayMetrics = TestData.day(app, today, 8, 1000, 9, 234);
        TestData.day(app, yesterday, 10, 8000);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Without this sensor, getDefaultSensor in sensor() would find no step counter.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // Created here so the activity's bindService reaches a live service from the first launch.
        serviceController = createService();
    }

    /** Creates the service as Android does for a start or bind, and hands it to bindService. */
    private ServiceController<StepCountService> createService() {
        // create() runs the service's onCreate. Registering the binder from onBind makes any
        // bindService call for this component connect to this instance.
        ServiceController<StepCountService> controller = Robolectric.buildService(StepCountService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StepCountService.class), controller.get().onBind(null));
        return controller;
    }

    /**
     * Each value is a cumulative counter reading, so only the differences between readings become
     * steps. Idling the main looper delivers whatever the service and activity post in response.
     */
    private void sensor(int... values) {
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        for (int value : values) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{value}).build());
        }
        ShadowLooper.idleMainLooper();
    }

    private MetricsActivity launch() {
        MetricsActivity activity = Robolectric.buildActivity(MetricsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private View page(MetricsActivity activity, int position) {
        // The tag is built from the pager id and the position. In these tests position 0 is today
        // and position 2 is yesterday.
        String tag = FragmentPagerAdapter.getFragmentTag(R.id.pager, position);
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private String steps(View page) {
        return ((TextView) page.findViewById(R.id.step_count)).getText().toString();
    }

    /**
     * Sends one down, ten moves 20 ms apart and an up at 220 ms, all at half height. For example,
     * with a width of 1,000 and from 900 to 100, the moves land at 820, 740 and so on down to 100.
     */
    private void swipe(View pager, float fromX, float toX) {
        float y = pager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void todayPageShowsTheDayAndTheLiveCount() {
        MetricsActivity activity = launch();
        View page = page(activity, 0);
        assertEquals(new SimpleDateFormat("MMM d", Locale.US).format(today),
                ((TextView) page.findViewById(R.id.date_month_day)).getText().toString());
        assertEquals("1,234", steps(page));
        List<String> bars = new ArrayList<>();
        BarChart chart = page.findViewById(R.id.chart);
        for (BarEntry entry : chart.getBarData().getDataSets().get(0).getEntries()) {
            // Only hours with steps are kept, as "hour:steps" strings, because the other bars hold
            // zero.
            if (entry.getVal() > 0) {
                bars.add(entry.getXIndex() + ":" + (int) entry.getVal());
            }
        }
        assertEquals(List.of("8:1000", "9:234"), bars);

        // 66 steps on the sensor: the bound service sends message 3 with 1,300
        sensor(5000, 5066);
        assertEquals("1,300", steps(page));
    }

    @Test
    public void pauseStopsCountingAndResumeCountsOnlyTheStepsAfterIt() throws InterruptedException {
        MetricsActivity activity = launch();
        View page = page(activity, 0);
        // The first reading only sets the baseline, and the second adds 66 steps, bringing the
        // total to 1,300.
        sensor(5000, 5066);
        View button = activity.findViewById(R.id.start_pause_btn);
        button.performClick();
        // Pausing needs a confirmation, and the title then switches to the restart label.
        TestData.pressOk(app.getString(R.string.message_pause_step_counting));
        assertEquals(app.getString(R.string.restart),
                ((TextView) activity.findViewById(R.id.start_pause_title)).getText().toString());
        // Android destroys the stopped service; the sensor moves on while paused
        assertEquals(StepCountService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        serviceController.destroy();
        // This reading arrives while nothing is counting, so the 834 steps since 5066 must not
        // appear in the total.
        sensor(5900);

        // A fresh service is bound, as it would be when Android starts it again.
        createService();
        button.performClick();
        ShadowLooper.idleMainLooper();
        // After the restart, 5900 is only a new baseline and 5910 adds 10, so the page shows 1,300
        // + 10 = 1,310.
        sensor(5900, 5910);
        assertEquals("1,310", steps(page));
    }

    @Test
    public void swipeGoesBackADayButNotPastToday() {
        MetricsActivity activity = launch();
        MetricsLoopViewPager pager = activity.findViewById(R.id.pager);
        int width = pager.getWidth();
        // A right-to-left drag would move to the following day, so from today it is refused and
        // the pager stays on item 0.
        swipe(pager, width * 0.9f, width * 0.1f);
        assertEquals(0, pager.getCurrentItem());

        // A left-to-right drag moves back one day, and the pager lands on item 2, whose page holds
        // yesterday's 8,000.
        swipe(pager, width * 0.1f, width * 0.9f);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("8,000", steps(page(activity, 2)));

        // from yesterday the forward swipe is allowed and returns to today
        swipe(pager, width * 0.9f, width * 0.1f);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void resetDeletesTheDaysRowsAfterConfirming() {
        // Adding a correction row means the reset must clear corrected data as well as raw data.
        CorrectedData corrected = new CorrectedData();
        corrected.setMetricsId(todayMetrics.getId());
        corrected.setHour(12);
        corrected.setSteps(100);
        corrected.save(app);
        MetricsActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.reset, 0);
        ShadowLooper.idleMainLooper();
        // The confirmation is a support DialogFragment found by its tag, and only its positive
        // button performs the reset.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm_reset_steps");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Today's page drops to 0 and both of today's tables are emptied. Yesterday's row and its
        // page keep 8,000, so the reset touches only the shown day.
        assertEquals("0", steps(page(activity, 0)));
        assertTrue(RawData.findRawDataByMetricsId(app, todayMetrics.getId()).isEmpty());
        assertTrue(CorrectedData.findByMetricsId(app, todayMetrics.getId()).isEmpty());
        assertEquals(8000, Metrics.findByDate(app, yesterday).getTotalSteps());
        assertEquals("8,000", steps(page(activity, 2)));
    }

    @Test
    public void shareSendsAJpegThroughTheChooser() throws Exception {
        MetricsActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);

        // The share action starts a chooser that wraps the real ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is served through this FileProvider authority rather than as a raw file path.
        assertEquals("com.mirazo.pedometer.fileprovider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Every JPEG file starts with the bytes 0xFF 0xD8, so this proves the shared stream
            // really holds a JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void permissionAlertOnlyWhileMissing() {
        // The permission is denied before launch, so the activity's permission check fails and it
        // shows the alert.
        shadowOf(app).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        android.app.DialogFragment alert = (android.app.DialogFragment)
                launch().getFragmentManager().findFragmentByTag("alert_need_permission");
        assertTrue(alert.getDialog().isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // A new launch with the permission granted must not add the alert fragment at all.
        assertNull(launch().getFragmentManager().findFragmentByTag("alert_need_permission"));
    }

    @Test
    public void surveyOnceTheLastIdIsMoreThanThreePastTheStoredOneAndVeryGoodAsksForAReview() throws InterruptedException {
        AppStatus status = AppStatus.instance(app);
        // A stored id exactly 3 below the last one is not enough to bring up the survey.
        status.setPeriodMetricsId(Metrics.lastMetricsId(app) - 3);
        status.save();
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        // With a gap of 4 the survey appears, and the stored id moves up to the last id, which
        // restarts the gap.
        status.setPeriodMetricsId(Metrics.lastMetricsId(app) - 4);
        status.save();
        launch();
        Dialog survey = ShadowDialog.getLatestDialog();
        assertTrue(survey.isShowing());
        assertEquals(Metrics.lastMetricsId(app), AppStatus.instance(app).getPeriodMetricsId());
        survey.findViewById(R.id.btDialogYes).performClick();
        // The "yes" answer is stored as satisfaction 1.
        assertEquals(1, AppStatus.instance(app).getUserSatisfaction());
        // Play's review service is asked (and, with no Play Store here, says so)
        TestData.await(() -> ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview")),
                () -> "No review requested");

        // "bad" is stored apart from "usually" (2)
        status = AppStatus.instance(app);
        // Resetting the satisfaction to 0 makes sure the 3 asserted below comes from this "no"
        // answer.
        status.setUserSatisfaction(0);
        status.setPeriodMetricsId(Metrics.lastMetricsId(app) - 4);
        status.save();
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogNo).performClick();
        assertEquals(3, AppStatus.instance(app).getUserSatisfaction());
    }

    @Test
    public void keepAliveGuidanceWhileBackgroundUseIsRestrictedOrBatteryOptimised() throws InterruptedException {
        // When background use is restricted, the guidance is a page from the app's assets shown in
        // a WebView. Under the test locale, the English file is the one loaded.
        shadowOf(app.getSystemService(ActivityManager.class)).setBackgroundRestricted(true);
        DialogFragment restriction = (DialogFragment) launch().getSupportFragmentManager()
                .findFragmentByTag("alert_background_restriction");
        WebView page = restriction.getDialog().findViewById(R.id.web_view);
        assertEquals("file:///android_asset/en_alert_background_restriction.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(app.getSystemService(ActivityManager.class)).setBackgroundRestricted(false);
        // Background use is allowed again but battery optimisation is on, so the restriction alert
        // must not appear and the battery-optimisation dialog must appear instead.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        MetricsActivity activity = launch();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert_background_restriction"));
        TestData.awaitDialog(app.getString(R.string.message_alert_battery_optimization));
    }

    @Test
    public void bannerUnlessPaid() {
        FrameLayout container = launch().findViewById(R.id.ad_container);
        // When the app is unpaid, an AdView is added as the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);

        AppStatus status = AppStatus.instance(app);
        // Once the purchase flag is stored, a new launch hides the container and adds nothing to
        // it.
        status.setPurchased(true);
        status.save();
        container = launch().findViewById(R.id.ad_container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
