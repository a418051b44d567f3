/*
 * Hosts the main step-count screen. It has a looping three-page pager of daily metrics, a toolbar
 * whose start/pause button and menu drive a foreground step-counting service, and a banner ad
 * unless the app is purchased. The activity talks to StepCountService through Messengers:
 * onResumeFragments binds, the connection sends this activity's messenger to the service,
 * IncomingHandler forwards the counts the service sends back to the pager, and onPause sends a
 * final message and unbinds. Whether counting is running is read back from the toolbar's
 * start/pause title, which startStepCounting and stopStepCounting set. Lifecycle callbacks also
 * raise permission, battery-optimization, background-restriction and auto-launch dialogs, and
 * dialog results are routed by tag in the DialogUtil listener methods.
 */
package com.mirazo.pedometer;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.uphyca.android.loopviewpager.FragmentPagerAdapter;
import com.uphyca.android.loopviewpager.LoopViewPager;
import com.mirazo.pedometer.audiencenetwork.AudienceNetworkInitializeHelper;
import com.mirazo.pedometer.faq.FAQActivity;
import com.mirazo.pedometer.fragment.AppSettingsFragment;
import com.mirazo.pedometer.fragment.MetricsFragment;
import com.mirazo.pedometer.model.CorrectedData;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.service.StepCountService;
import com.mirazo.pedometer.util.AdUtil;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.util.DeviceUtil;
import com.mirazo.pedometer.util.DialogUtil;
import com.mirazo.pedometer.util.Logger;
import com.mirazo.pedometer.util.RuntimePermissionUtil;
import com.mirazo.pedometer.view.MetricsLoopViewPager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The connection state lives in two fields. conn is non-null from the bind request until
 * doUnbindService. service is non-null only while connected, so service != null is the test used
 * before every message send and by the pause button.
 */
public class MetricsActivity extends AppCompatActivity
        implements DialogUtil.ConfirmDialogListener, DialogUtil.AlertDialogListener {

    /**
     * Boolean extra read in onNewIntent. When true, onRefreshMenuSelected runs: the bound service
     * gets message 6 and the pager is rebuilt around today.
     */
    public static final String ARG_VIEW_TODAY = "view_today";
    /**
     * Boolean extra read in onNewIntent. When true, checkPermission runs again and shows the
     * permission alert if step counting is still not allowed.
     */
    public static final String ARG_NEED_PERMISSION = "need_permission";
    /**
     * Local broadcast action that RestartAppReceiver listens for. Receiving it stops the service,
     * starts MainActivity and finishes this activity.
     */
    public static final String ACTION_RESTART_APP = "action_restart_app";
    /**
     * Request codes passed to startActivityForResult and requestPermissions. onActivityResult and
     * onRequestPermissionsResult branch on them, so the values must stay distinct from each other
     * and from the 0 used for the notification request.
     */
    private static final int REQ_CORRECT_STEPS = 203;
    private static final int REQ_SETTINGS = 472;
    private static final int REQ_OPEN_SETTINGS = 9999;
    private static final int REQ_CALENDAR = 767;
    private static final int REQ_ACTIVITY_RECOGNITION = 1011;
    /**
     * Passed as replyTo in the message sent on connect and in the one sent before unbinding. Its
     * handler is created during construction on the main thread, so replies are handled on the
     * main looper.
     */
    private Messenger messenger = new Messenger(new IncomingHandler());
    private MetricsLoopViewPager pager;
    /**
     * doBindService binds only while this is null, and doUnbindService clears it after
     * unbindService.
     */
    private ServiceConnection conn;
    /**
     * Set in onServiceConnected and cleared on unbind or disconnect. The start/pause button treats
     * non-null as "counting is running".
     */
    private Messenger service;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    private RestartAppReceiver receiver;

    // A flag to notify recreate step counter to the CountService when the MainActivity resumed after the SettingsActivity closed.
    private boolean refreshService = false;

    // A flag to show the Background Optimization dialog only one time.
    private boolean showBatteryAlertDialogFlg = false;
    /**
     * Read once from AppSettings when the activity is created.
     */
    private int adjustmentFactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metrics);

        adjustmentFactor = AppSettings.instance(this).getAdjustmentFactor();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu);

        TextView startPauseTitle = toolbar.findViewById(R.id.start_pause_title);
        // The title starts as pause and the service is started in the foreground right away.
        // Binding is left to onResumeFragments, which binds only while this title reads pause.
        startPauseTitle.setText(R.string.pause);
        Intent intent = new Intent(this, StepCountService.class);
        startForegroundService(intent);

        View startPauseBtn = toolbar.findViewById(R.id.start_pause_btn);
        // With a live connection the button asks for confirmation under tag confirm_pause, which
        // onPositiveClicked turns into stopStepCounting. Without one it starts counting at once. A
        // confirm dialog already attached is not shown a second time.
        startPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (service != null) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("confirm_pause");
                    if (fragment == null) {
                        DialogUtil.newConfirmDialog(
                                R.string.message, R.string.message_pause_step_counting
                        ).show(getFragmentManager(), "confirm_pause");
                    }
                } else {
                    startStepCounting();
                }
            }
        });


        // Each known item id consumes the click. Any other id returns false, reporting the click
        // as unhandled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.modify:
                        onModifyMenuSelected();
                        return true;
                    case R.id.calendar:
                        onCalendarMenuPushed();
                        return true;
                    case R.id.refresh:
                        onRefreshMenuSelected();
                        return true;
                    case R.id.personal_best:
                        onPersonalBestMenuPushed();
                        return true;
                    case R.id.reset:
                        showConfirmResetSteps();
                        return true;
                    case R.id.share:
                        onShareMenuSelected();
                        return true;
                    case R.id.settings:
                        onSettingsMenuSelected();
                        return true;
                    case R.id.faq:
                        onFAQMenuSelected();
                        return true;
                }
                return false;
            }
        });

        // Three-page looping pager. getItem dates page 0 today, page 1 tomorrow and page 2
        // yesterday. Forward scrolling starts disabled because the first page shown is today.
        FragmentPagerAdapter adapter = new MetricsFragmentPagerAdapter(getFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.disableScrollNextPage();

        // The listener reloads the page out of view after each selection, so the ring always holds
        // the selected day and its two neighbours.
        pager.setOnPageChangeListener(new MetricsPageChangeListener());

        receiver = new RestartAppReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter(ACTION_RESTART_APP));

        // On Android 13 (API 33) and later, notification permission is requested at startup when
        // missing. Its result arrives with request code 0, so onRequestPermissionsResult sends it
        // down the checkPermission branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!RuntimePermissionUtil.hasNotificationPermissions(this)) {
                RuntimePermissionUtil.requestNotificationPermissions(this, 0);
            }
        }

        AppStatus appStatus = AppStatus.instance(this);
        // Purchased users get no ad container. Otherwise the ad libraries are initialized and a
        // banner sized by AdUtil is added to the container.
        if (appStatus.isPurchased()) {
            findViewById(R.id.ad_container).setVisibility(View.GONE);
        } else {
            initFacebookAudienceNetwork();
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Get the ad size.
            AdSize adSize = getAdSize();
            // Calculate the ad height.
            int adHeight = adSize.getHeightInPixels(this);
            // The container is given the banner's pixel height before the ad loads, so the space
            // is reserved from the start.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, adHeight
            );
            FrameLayout adContaier = findViewById(R.id.ad_container);
            adContaier.setLayoutParams(params);
            AdView adView = new AdView(this);
            // onDestroy finds this view again by the tag to destroy it.
            adView.setTag("ad_view");
            adView.setAdSize(adSize);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContaier.addView(adView);

            // Start loading the ad in the background.
            AdRequest.Builder builder = new AdRequest.Builder();
            adView.loadAd(builder.build());
        }
        applyTheme();

        int lastMetricsId = Metrics.lastMetricsId(this);
        AppStatus status = AppStatus.instance(this);

        // -1 means no baseline is stored yet, so a first launch only records the latest metrics
        // id.
        if (status.getPeriodMetricsId() == -1) {
            status.setPeriodMetricsId(lastMetricsId);
            status.save();
        } else if ((lastMetricsId - status.getPeriodMetricsId()) > 3) {
            // ユーザが初回の案内をまだ選択していない場合は選択を促す
            if (status.getUserSatisfaction() == 0) {
                // Satisfaction 0 shows the survey. Satisfaction 1 may show the in-app review. Any
                // other value shows nothing but still moves the baseline below.
                UserSurveyDialogHelper.showDialog(this);
            } else if (status.getUserSatisfaction() == 1) {
                // アプリ評価ダイアログ実行処理を記述する
                if (!DeviceUtil.isSonyDevice() && !DeviceUtil.isSamsungDevice()
                        && !DeviceUtil.isOppoDevice() && !DeviceUtil.isFujitsuDevice()
                        && !DeviceUtil.isGoogleDevice() && Build.VERSION.SDK_INT != Build.VERSION_CODES.R) {
                    // Reached only with satisfaction 1, on none of the device families tested
                    // above, and when the API level is not 30 (Android 11).
                    InAppReviewHelper.showInAppReviewDialog(this);
                }
            }
            // The baseline moves up whichever branch ran, even when no dialog appeared. A prompt
            // needs a difference above 3: baseline 10 and latest id 14 give 14 - 10 = 4, so a
            // prompt is considered and 14 is stored, while latest id 13 gives 3 and changes
            // nothing.
            status.setPeriodMetricsId(lastMetricsId);
            status.save();
        }
    }

    private AdSize getAdSize() {
        // Delegates sizing to AdUtil; the result sets both the banner size and the container
        // height in onCreate.
        return AdUtil.getAdMobAdSize(this);
    }

    /**
     * Returns whether the step-count permission is held. When it is not, it also shows the alert
     * tagged alert_need_permission unless one is attached, and that alert's OK button leads to
     * onOKClicked. Called from onResume, onNewIntent, permission results and the return from
     * settings.
     */
    private boolean checkPermission() {
        boolean hasPermission = RuntimePermissionUtil.hasStepCountPermission(this);
        if (!hasPermission) {
            Fragment fragment =
                    getFragmentManager().findFragmentByTag("alert_need_permission");
            if (fragment == null) {
                DialogUtil.newAlertDialog(R.string.allowed_to_count_steps,
                        R.string.message_need_runtime_permission_in_android_10, true)
                        .show(getFragmentManager(), "alert_need_permission");
            }
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so neither branch runs.
        if (grantResults.length == 0) {
            return;
        }
        // Only a grant for the activity-recognition request restarts counting. A denial, or the
        // result of any other request such as the notification one, falls to checkPermission,
        // which re-shows the alert only if step permission is still missing.
        if (requestCode == REQ_ACTIVITY_RECOGNITION
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            restartStepCounting();
        } else {
            checkPermission();
        }
    }

    /**
     * Stops counting (unbind, then stopService) and starts it again 500 ms later on this thread's
     * looper. Used after the activity-recognition permission is granted, either from the prompt or
     * on return from settings.
     */
    private void restartStepCounting() {
        stopStepCounting();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startStepCounting();
            }
        }, 500);
    }

    /**
     * Called from onResumeFragments once battery optimization no longer applies. For each device
     * family tested, it shows the auto-launch alert until that family's AppStatus flag is set; the
     * dialog's neutral and negative buttons set the flag.
     */
    private void showAutoLaunchAlertIfNeed() {
        // An alert still open from an earlier resume is not shown twice.
        if (getSupportFragmentManager().findFragmentByTag("alert_auto_launch") != null) {
            return;
        }
        // OPPO
        if (DeviceUtil.isOppoDevice() && !AppStatus.instance(this).isOppoAutoLaunch()) {
            new AlertOppoAutoLaunchDialogFragment().show(getSupportFragmentManager(), "alert_auto_launch");
        }
        // Xiaomi
        if (DeviceUtil.isXiaomiDevice() && !AppStatus.instance(this).isXiaomiAutoLaunch()) {
            new AlertXiaomiAutoLaunchDialogFragment().show(getSupportFragmentManager(), "alert_auto_launch");
        }
    }

    private void showBatteryOptimizationAlert() {
        // Repeated onResumeFragments calls within one visible period show the alert only once, and
        // an alert still open from an earlier period is not shown twice.
        if (showBatteryAlertDialogFlg || getSupportFragmentManager().findFragmentByTag("alert_battery_optimization") != null) {
            return;
        }
        showBatteryAlertDialogFlg = true;
        // The three variants share one tag. That lets onResumeFragments find and dismiss whichever
        // one is showing once the exemption is granted.
        if (DeviceUtil.isOppoDevice()) {
            new AlertOppoBatteryOptimizationDialogFragment()
                    .show(getSupportFragmentManager(), "alert_battery_optimization");
        } else if (DeviceUtil.isXiaomiDevice()) {
            new AlertXiaomiBatteryOptimizationDialogFragment()
                    .show(getSupportFragmentManager(), "alert_battery_optimization");
        } else {
            new AlertBatteryOptimizationDialogFragment()
                    .show(getSupportFragmentManager(), "alert_battery_optimization");
        }
    }

    /**
     * 電池の最適化機能指定確認（端末設定＞アプリ＞PDMの電池＞電池の最適化＞ 「すべてのアプリ」⇒「PDM」の最下段の「最適化しない」にチェックが入っているか）
     */
    private boolean shouldShowAlertBatteryOptimization() {
        PowerManager pm = getSystemService(PowerManager.class);
        // Without a PowerManager no battery alert is raised, and onResumeFragments goes on to bind
        // as usual.
        if (pm == null) {
            return false;
        }

        // True while the app is still subject to battery optimization. This also makes
        // onResumeFragments skip the page refresh and the binding.
        return !pm.isIgnoringBatteryOptimizations(getPackageName());
    }

    private void applyTheme() {
        AppTheme appTheme = AppTheme.currentTheme(this);
        Window window = getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flags are adjusted before the color is applied.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(appTheme.color());

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar takes the same theme color as the status bar. onActivityResult calls this
        // again after a theme change in settings.
        toolbar.setBackgroundColor(appTheme.color());
    }

    /**
     * Puts the toolbar in the running state (pause icon and title), which onResumeFragments reads
     * to decide on binding. It then starts the foreground service and binds to it.
     */
    private void startStepCounting() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView startPauseIcon = toolbar.findViewById(R.id.start_pause_icon);
        TextView startPauseTitle = toolbar.findViewById(R.id.start_pause_title);
        startPauseIcon.setImageResource(R.drawable.pause);
        startPauseTitle.setText(R.string.pause);
        Intent intent = new Intent(this, StepCountService.class);
        startForegroundService(intent);
        doBindService();
    }

    /**
     * Puts the toolbar in the stopped state (play icon, restart title), so later resumes do not
     * bind. It unbinds first, while the connection is live, so the service still receives the
     * final message, and only then stops the service.
     */
    private void stopStepCounting() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView startPauseIcon = toolbar.findViewById(R.id.start_pause_icon);
        TextView startPauseTitle = toolbar.findViewById(R.id.start_pause_title);
        startPauseIcon.setImageResource(R.drawable.play);
        startPauseTitle.setText(getString(R.string.restart));
        doUnbindService();
        stopService(new Intent(this, StepCountService.class));
    }

    /**
     * Clears the current page's day: deletes its raw and corrected records, recomputes and saves
     * its metrics, and redraws the page. Metrics that report empty are left untouched. Reached
     * only by confirming confirm_reset_steps.
     */
    private void resetSteps() {
        Metrics metrics = pager.getCurrentPageMetrics();
        if (metrics.isEmpty()) {
            return;
        }
        RawData.deleteByMetricsId(this, metrics.getId());
        CorrectedData.deleteByMetricsId(this, metrics.getId());
        metrics.calculateMetrics(this, true);
        metrics.save(this);

        pager.refreshSelectedPage();

        // Only a reset of today, with a live connection, sends message 9 to the service. Resets of
        // past days send nothing.
        if (DateUtil.isToday(metrics.getDate()) && service != null) {
            Message msg = Message.obtain(null, 9);
            try {
                service.send(msg);
            } catch (RemoteException e) {
                Logger.error("Failed to the write data force message.", e);
            }
        }
    }

    private void showConfirmResetSteps() {

        String title = getString(R.string.reset_steps);
        Metrics metrics = pager.getCurrentPageMetrics();
        String dateFormat = getString(R.string.format_month_day);
        // The month comes from DateUtil as a localized short name and the day as its number in
        // text. The two are filled into the format_month_day resource and then into the reset
        // message.
        String dateStr = String.format(dateFormat, DateUtil.localizedMonthShortName(this, metrics.getMonth()), metrics.getDay() + "");
        String format = getString(R.string.format_reset_steps_of_day);
        String message = String.format(format, dateStr);


        // Shown on the support fragment manager with tag confirm_reset_steps, which
        // onPositiveClicked routes to resetSteps.
        DialogUtil.newConfirmDialogX(title, message)
                .show(getSupportFragmentManager(), "confirm_reset_steps");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so a purchase made while the activity is alive also hides the
        // banner.
        if (AppStatus.instance(this).isPurchased()) {
            findViewById(R.id.ad_container).setVisibility(View.GONE);
        }

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // A background restriction gets its alert once. The tag check stops a dialog that is still
        // open or restored from being stacked.
        if (manager.isBackgroundRestricted()) {
            androidx.fragment.app.Fragment fragment =
                    getSupportFragmentManager().findFragmentByTag("alert_background_restriction");
            if (fragment == null) {
                new AlertBackgroundRestrictionDialogFragment()
                        .show(getSupportFragmentManager(), "alert_background_restriction");
            }
        }
        checkPermission();

        // A null counted-at time skips this check. A counted-at date other than today, for example
        // after resuming past midnight, rebuilds the pager so its pages are dated from the new
        // day.
        if (pager.getCountedAt() != null && !DateUtil.isToday(pager.getCountedAt())) {
            resetPager();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both extras are checked on their own, so an intent can trigger the permission check and
        // the refresh together.
        if (intent.getBooleanExtra(ARG_NEED_PERMISSION, false)) {
            checkPermission();
        }
        if (intent.getBooleanExtra(ARG_VIEW_TODAY, false)) {
            onRefreshMenuSelected();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        Locale locale = Locale.getDefault();
        boolean isJapanese = locale.getLanguage().toLowerCase().equals("ja") ? true : false;
        // While battery optimization still applies, only its alert is handled here. There is no
        // auto-launch alert, no page refresh and no binding until the exemption exists.
        if (shouldShowAlertBatteryOptimization()) {
            showBatteryOptimizationAlert();
        } else {
            // dismiss the battery optimization dialog
            DialogFragment dialogFragment =
                    (DialogFragment) getSupportFragmentManager().findFragmentByTag("alert_battery_optimization");
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            // Auto-launch alerts are checked only on this branch, after battery optimization is
            // off.
            showAutoLaunchAlertIfNeed();

            pager.refreshTodayPage();
            Toolbar toolbar = findViewById(R.id.toolbar);
            TextView startPauseTitle = toolbar.findViewById(R.id.start_pause_title);
            // The title text stands for the running or paused state. Binding happens only while it
            // reads pause, so a counter the user paused stays unbound across resumes.
            if (startPauseTitle.getText().equals(getString(R.string.pause))) {
                doBindService();
            }
        }
    }

    @Override
    protected void onPause() {
        // Unbinding on every pause pairs with binding on every onResumeFragments, so at most one
        // connection exists per visible period.
        doUnbindService();
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Lets showBatteryOptimizationAlert show its dialog again the next time the activity
        // becomes visible.
        showBatteryAlertDialogFlg = false;
    }

    @Override
    protected void onDestroy() {
        // The banner is found by the tag set in onCreate. Purchased users never get one, so the
        // lookup can return null.
        FrameLayout adContainer = findViewById(R.id.ad_container);
        AdView adView = adContainer.findViewWithTag("ad_view");
        if (adView != null) {
            adView.destroy();
        }

        // Pairs with the registration in onCreate. It must run before super.onDestroy, while this
        // receiver is still the registered instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SETTINGS) {
            // A config change recalculates today's metrics, a theme change reapplies the theme, and
            // RESULT_CHANGED does both.
            if (resultCode == AppSettingsFragment.RESULT_CONFIG_CHANGED || resultCode == AppSettingsFragment.RESULT_CHANGED) {
                pager.reCalculateMetricsOfTodayPage();
            }
            if (resultCode == AppSettingsFragment.RESULT_APP_THEME_CHANGED || resultCode == AppSettingsFragment.RESULT_CHANGED) {
                applyTheme();
                pager.applyTheme();
            }
        } else if (requestCode == REQ_CORRECT_STEPS) {
            // A saved correction redraws the page and sets refreshService, so the message sent on
            // the next connection carries arg1 = 1. The service was unbound in onPause, and the
            // bind in onResumeFragments after returning makes that next connection.
            if (resultCode == CorrectStepsActivity.RESULT_MODIFIED) {
                pager.refreshSelectedPage();
                refreshService = true;
            }
        } else if (requestCode == REQ_CALENDAR) {
            // Steps changed in the calendar can belong to any day, so all three pages are redrawn.
            if (resultCode == CalendarActivity.RESULT_STEPS_CHANGED) {
                pager.refreshAllPage();
            }
        } else if (requestCode == REQ_OPEN_SETTINGS) {
            // The result code from the settings screen is ignored. After 200 ms the permission is
            // checked again: the alert comes back if it is still missing, and counting restarts if
            // it was granted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (checkPermission()) {
                        restartStepCounting();
                    }
                }
            }, 200);

        }
    }

    private void initFacebookAudienceNetwork() {
        // Called only when the app is not purchased, before the ads library is initialized.
        AudienceNetworkInitializeHelper.initialize(this);
    }

    @Override
    public void onOKClicked(String tag) {
        // When the platform says a rationale is due, the permission is requested directly.
        // Otherwise the user is sent to this app's details screen in system settings, and the
        // return is handled under REQ_OPEN_SETTINGS.
        if (tag.equals("alert_need_permission")) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION)) {
                requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                        REQ_ACTIVITY_RECOGNITION);
            } else {
                String packageName = "package:" + getPackageName();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(packageName));
                startActivityForResult(intent, REQ_OPEN_SETTINGS);
            }
        }
    }

    @Override
    public void onPositiveClicked(String tag) {
        // confirm_pause comes from the toolbar button and confirm_reset_steps from the reset menu
        // item; any other tag is ignored.
        if (tag.equals("confirm_pause")) {
            stopStepCounting();
        } else if (tag.equals("confirm_reset_steps")) {
            resetSteps();
        }
    }

    /**
     * Cancelling a confirm dialog leaves counting and stored data unchanged.
     */
    @Override
    public void onCancelClicked(String tag) {
    }


    /**
     * When bound, the service is first sent message 6. Today's count from the pager goes to the
     * calendar as the today_steps extra, and the result returns under REQ_CALENDAR.
     */
    private void onCalendarMenuPushed() {
        // カレンダー画面表示時も今日のデータを保存する
        if (service != null) {
            Message msg1 = Message.obtain(null, 6);
            try {
                service.send(msg1);
            } catch (RemoteException e) {
                Logger.error("Failed to the write data force message.", e);
            }
        }

        int todaySteps = pager.getTodayStepCount();
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("today_steps", todaySteps);
        startActivityForResult(intent, REQ_CALENDAR);
    }

    private void onPersonalBestMenuPushed() {
        startActivity(new Intent(this, PersonalBestActivity.class));
    }

    /**
     * Also reached from onNewIntent for ARG_VIEW_TODAY. It sends message 6 when bound, then
     * rebuilds the pager around today.
     */
    private void onRefreshMenuSelected() {
        // リフレッシュ時も今日のデータを保存する
        if (service != null) {
            Message msg1 = Message.obtain(null, 6);
            try {
                service.send(msg1);
            } catch (RemoteException e) {
                Logger.error("Failed to the write data force message.", e);
            }
        }

        resetPager();
    }

    /**
     * Old page fragments are removed first. A new adapter then builds the three pages from the
     * current date through getItem, and a new listener starts again at position 0 to match.
     * Finally every page is refreshed.
     */
    private void resetPager() {
        pager.removeAllPages(getFragmentManager());
        FragmentPagerAdapter adapter = new MetricsFragmentPagerAdapter(getFragmentManager());
        pager.setAdapter(adapter);
        pager.disableScrollNextPage();
        pager.setOnPageChangeListener(new MetricsPageChangeListener());

        pager.refreshAllPage();
    }

    private void onSettingsMenuSelected() {
        startActivityForResult(new Intent(this, AppSettingsActivity.class), REQ_SETTINGS);
    }

    private void onFAQMenuSelected() {
        startActivity(new Intent(this, FAQActivity.class));
    }

    /**
     * Sends message 6 when bound, then opens the correction screen for the current page's year,
     * month and day. A RESULT_MODIFIED answer is handled under REQ_CORRECT_STEPS.
     */
    private void onModifyMenuSelected() {
        // 歩数修正時も今日のデータを保存する
        if (service != null) {
            Message msg1 = Message.obtain(null, 6);
            try {
                service.send(msg1);
            } catch (RemoteException e) {
                Logger.error("Failed to the write data force message.", e);
            }
        }

        Metrics metrics = pager.getCurrentPageMetrics();
        Intent intent = new Intent(this, CorrectStepsActivity.class);
        intent.putExtra("year", metrics.getYear());
        intent.putExtra("month", metrics.getMonth());
        intent.putExtra("day", metrics.getDay());
        startActivityForResult(intent, REQ_CORRECT_STEPS);
    }

    private void onShareMenuSelected() {
        shareScreenShot();
    }

    /**
     * Captures the window and writes it as JPEG through a FileProvider URI, then stamps the EXIF
     * original date-time and offers the image through a chooser. An EXIF failure is only logged
     * and the image is still shared. A failed capture or write shows an error dialog instead.
     */
    private void shareScreenShot() {
        Uri imageUri = saveImageIntoAppDir(getScreenBitmap());
        if (imageUri != null) {
            try {
                // EXIF stores date-times with colons between year, month and day, hence this
                // pattern, formatted in the device's default time zone.
                String dateStr = DateUtil.stringFromDate(new Date()
                        , "yyyy:MM:dd HH:mm:ss", TimeZone.getDefault());
                // EXIF is edited through the file path, the same file the content URI points to.
                ExifInterface exif = new ExifInterface(getScreenShotFile().getPath());
                exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateStr);
                exif.saveAttributes();
            } catch (IOException e) {
                Logger.error("error", e);
                e.printStackTrace();
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setType("image/jpeg");
            // The read grant lets the app picked in the chooser open the content URI.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, null));
        } else {
            DialogUtil.newAlertDialogX(R.string.error, R.string.message_failed_to_take_screenshot)
                    .show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Every share overwrites this one file in the app's external pictures directory.
     */
    private File getScreenShotFile() {
        File outputDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(outputDir, "screenshot.jpg");
    }

    private Uri saveImageIntoAppDir(Bitmap imageBitmap) {
        File file = getScreenShotFile();
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        OutputStream outputStream = null;
        boolean saved = false;
        try {
            outputStream = getContentResolver().openOutputStream(uri);
            if (imageBitmap != null) {
                // Full JPEG quality. compress returns false on failure, which leaves saved false,
                // and a null bitmap skips the write entirely.
                saved = imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
        } catch (IOException e) {
            Logger.error("Failed to save screen shot.", e);
        } finally {
            // The stream is closed whether the write succeeded or not. A close failure is only
            // logged and does not change saved.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Logger.error("Failed to save screen shot.", e);
            }
        }
        // No URI when the bitmap was null or the write failed, so the caller shows its error.
        return saved ? uri : null;
    }

    private Uri getAppDataDirUri(Context context) {
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (!file.exists()) {
            file.mkdir();
        }
        return Uri.fromFile(file);
    }

    /**
     * Captures the whole window through the root view's drawing cache. The cache is copied before
     * caching is turned off, since turning it off releases the cached bitmap. A null cache returns
     * null, which saveImageIntoAppDir turns into a null URI.
     */
    private Bitmap getScreenBitmap() {
        View view = findViewById(R.id.start_pause_title).getRootView();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        if (cache == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private void doBindService() {
        // Binding is skipped while a connection is bound or pending, so repeated resumes do not
        // stack connections.
        if (conn == null) {
            conn = new StepCountServiceConnection();
            // BIND_AUTO_CREATE creates the service if it is not running. The outcome is only
            // logged, and onServiceConnected does the rest.
            if (bindService(new Intent(this, StepCountService.class), conn, Context.BIND_AUTO_CREATE)) {
                Logger.debug("Success to bind.");
            } else {
                Logger.debug("Failed to bind.");
            }
        }
    }

    /**
     * Sends message 2, with this activity's messenger as replyTo, while still connected, then
     * clears service and unbinds. Each part checks for null, so a second call does nothing. Runs
     * from onPause, stopStepCounting and the restart receiver.
     */
    private void doUnbindService() {
        if (service != null) {
            try {
                Message msg = Message.obtain(null, 2);
                msg.replyTo = messenger;
                service.send(msg);
            } catch (RemoteException e) {
                Logger.error("Failed to unbind service.", e);
            }
            service = null;
        }
        if (conn != null) {
            unbindService(conn);
            conn = null;
        }
    }

    /**
     * Receives the service's messages. Message 3 carries the step count in arg1 and a Bundle whose
     * counted_at value, in epoch milliseconds, becomes the Date handed to the pager. Message 5
     * redraws today's page, message 4 only logs the sensor accuracy in arg1, and any other code
     * goes to the default handler.
     */
    private class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    int stepCount = msg.arg1;
                    Bundle data = (Bundle) msg.obj;
                    // getLong yields 0 when counted_at is missing, which would become the start of
                    // the epoch.
                    long countedAtMillis = data.getLong("counted_at");
                    Date countedAt = new Date(countedAtMillis);
                    pager.setCurrentSteps(stepCount, countedAt);
                    break;
                case 5:
                    pager.refreshTodayPage();
                    break;
                case 4:
                    int accuracy = msg.arg1;
                    switch (accuracy) {
                        case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                            Logger.debug("Accuracy: Low");
                            break;
                        case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                            Logger.debug("Accuracy: Medium");
                            break;
                        case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                            Logger.debug("Accuracy: High");
                            break;
                        default:
                            Logger.debug("Accuracy: Unknown");
                            break;
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * {@link StepCountService} サービスと接続するためのコネクション。
     */
    private class StepCountServiceConnection implements ServiceConnection {
        /**
         * Wraps the binder and sends message 1 with replyTo set, so the service has a messenger to
         * answer on. arg1 is 1 on the first connection after a steps correction and 0 otherwise.
         * The flag is cleared before sending, so a failed send does not carry it to a later
         * connection.
         */
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Logger.debug("onServiceConnected");
            service = new Messenger(binder);
            try {
                Message message = Message.obtain(null, 1);
                message.replyTo = messenger;
                message.arg1 = refreshService ? 1 : 0;
                refreshService = false;
                service.send(message);
            } catch (RemoteException e) {
                Logger.error("Failed to send message of register client", e);
            }
        }

        /**
         * Clears service so the pause button and menus stop messaging it. conn stays set, so
         * doBindService does not bind again until doUnbindService clears it. A BadTokenException
         * from the toast is caught and logged.
         */
        public void onServiceDisconnected(ComponentName className) {
            Logger.debug("onServiceDisconnected");
            service = null;
            Context context = MetricsActivity.this;
            try {
                Toast.makeText(context, "Service Connection has been lost.", Toast.LENGTH_LONG).show();
            } catch (WindowManager.BadTokenException e) {
                Logger.error("error:" , e);
            }
        }
    }

    /**
     * On the restart action, disconnects and stops the service, opens MainActivity and finishes
     * this activity, in that order.
     */
    private class RestartAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_RESTART_APP)) {
                doUnbindService();
                Intent serviceIntent = new Intent(MetricsActivity.this, StepCountService.class);
                stopService(serviceIntent);

                Intent startIntent = new Intent(MetricsActivity.this, MainActivity.class);
                startActivity(startIntent);
                finish();
            }
        }
    }

    /**
     * Direction of a page change in the three-page ring, worked out from the old and new
     * positions.
     */
    private enum ScrollDirection {
        NEXT, PREV, NONE
    }

    private class MetricsPageChangeListener extends LoopViewPager.SimpleOnPageChangeListener {

        /**
         * Position before the current selection. It starts at 0 because the pager opens on today's
         * page, and resetPager installs a fresh listener for the same reason.
         */
        private int currentPostion = 0;

        @Override
        public void onPageSelected(int position) {
            // The newly selected fragment is looked up by the adapter's tag. Forward scrolling is
            // allowed only when its date is not today, so the pager cannot move past today.
            String tag = FragmentPagerAdapter.getFragmentTag(pager.getId(), position);
            MetricsFragment fragment = (MetricsFragment) getFragmentManager().findFragmentByTag(tag);
            if (DateUtil.isToday(fragment.getMetrics().getDate())) {
                pager.disableScrollNextPage();
            } else {
                pager.enableScrollNextPage();
            }

            // In a ring of three, forward is position + 1 mod 3 and back is position - 1 mod 3.
            // The page reloaded is the one that is neither old nor new, and it becomes the next
            // neighbour. Example: moving from 0 (today) to 2 is PREV, so page 1 is reloaded with
            // yesterday - 1, two days ago.
            int posToReload = 0;
            ScrollDirection direction = ScrollDirection.NONE;
            if (currentPostion == 0) {
                if (position == 1) {
                    direction = ScrollDirection.NEXT;
                    posToReload = 2;
                } else if (position == 2) {
                    direction = ScrollDirection.PREV;
                    posToReload = 1;
                }
            }
            if (currentPostion == 1) {
                if (position == 0) {
                    direction = ScrollDirection.PREV;
                    posToReload = 2;
                } else if (position == 2) {
                    direction = ScrollDirection.NEXT;
                    posToReload = 0;
                }
            }
            if (currentPostion == 2) {
                if (position == 0) {
                    direction = ScrollDirection.NEXT;
                    posToReload = 1;
                } else if (position == 1) {
                    direction = ScrollDirection.PREV;
                    posToReload = 0;
                }
            }
            Date changeDate = null;
            // The reload date is one day after (NEXT) or before (PREV) the newly selected page's
            // date.
            if (direction == ScrollDirection.NEXT) {
                changeDate = DateUtil.appendDate(fragment.getMetrics().getDate(), 1);
            } else if (direction == ScrollDirection.PREV) {
                changeDate = DateUtil.appendDate(fragment.getMetrics().getDate(), -1);
            }
            pager.reloadPage(posToReload, changeDate);
            // Remembered so the next selection can be classified against it.
            this.currentPostion = position;
        }
    }

    /**
     * Builds the initial pages dated relative to the moment getItem runs: position 0 today, 1
     * tomorrow, 2 yesterday. This matches the ring order the page listener assumes.
     */
    class MetricsFragmentPagerAdapter extends FragmentPagerAdapter {

        public MetricsFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Date date = new Date();
            if (position == 0) {
                date = new Date();
            } else if (position == 1) {
                date = DateUtil.appendDate(date, 1);
            } else if (position == 2) {
                date = DateUtil.appendDate(date, -1);
            }
            return MetricsFragment.newInstance(date);
        }

        @Override
        public int getCount() {
            // Fixed at three; the listener's position arithmetic depends on this count.
            return 3;
        }
    }

    /**
     * Asks the user to enable auto launch on OPPO devices.
     */
    public static class AlertOppoAutoLaunchDialogFragment extends DialogFragment {

        /**
         * Not cancelable. The positive button opens the system settings home without recording
         * anything, so the alert returns on the next resume. The neutral and negative buttons both
         * set the auto-launch flag, which stops the alert for good.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getContext().getString(R.string.need_enable_auto_lauch));
            builder.setMessage(getContext().getString(R.string.message_alert_oppo_auto_launch));
            builder.setPositiveButton(getString(R.string.open_settings_app),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    });

            builder.setNeutralButton(getString(R.string.settings_done),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppStatus appStatus = AppStatus.instance(getContext());
                            appStatus.setOppoAutoLaunch(true);
                            appStatus.save();
                        }
                    });

            builder.setNegativeButton(getString(R.string.settings_not_found),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppStatus appStatus = AppStatus.instance(getContext());
                            appStatus.setOppoAutoLaunch(true);
                            appStatus.save();
                        }
                    });
            setCancelable(false);
            return builder.create();
        }

    }

    /**
     * Asks the user to enable auto launch on Xiaomi devices.
     */
    public static class AlertXiaomiAutoLaunchDialogFragment extends DialogFragment {

        /**
         * Same flag behavior as the other auto-launch alert: neutral and negative set the flag.
         * The positive button goes to openSettings instead of the settings home.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getContext().getString(R.string.need_enable_auto_lauch));
            builder.setMessage(getContext().getString(R.string.message_alert_xiaomi_auto_launch));
            builder.setPositiveButton(getString(R.string.open_settings_app),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openSettings();
                        }
                    });

            builder.setNeutralButton(getString(R.string.settings_done),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppStatus appStatus = AppStatus.instance(getContext());
                            appStatus.setXiaomiAutoLaunch(true);
                            appStatus.save();
                        }
                    });

            builder.setNegativeButton(getString(R.string.settings_not_found),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppStatus appStatus = AppStatus.instance(getContext());
                            appStatus.setXiaomiAutoLaunch(true);
                            appStatus.save();
                        }
                    });
            setCancelable(false);
            return builder.create();
        }

        /**
         * Tries the vendor's auto-start management screen through an explicit component. If no
         * activity resolves for it, this app's details screen opens instead. Any exception while
         * starting either one is only logged.
         */
        private void openSettings() {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    startActivity(intent);
                } else {
                    String packageName = "package:" + getActivity().getPackageName();
                    Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse(packageName));
                    startActivity(intent2);
                }
            } catch (Exception e) {
                Logger.error("Failed to open auto launch settings view.", e);
            }
        }

    }

    /**
     * Non-cancelable battery alert. Its only button asks the system to exempt this package from
     * battery optimization, and the request is skipped when the exemption already holds. Without a
     * PowerManager the button does nothing.
     */
    public static class AlertOppoBatteryOptimizationDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getContext().getString(R.string.possibility_not_counting_steps));
            builder.setMessage(getContext().getString(R.string.message_alert_battery_optimization));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PowerManager pm = getContext().getSystemService(PowerManager.class);
                    if (pm == null) {
                        return;
                    }

                    if (!pm.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
                        // The request action needs this app's package URI as its data.
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        startActivity(intent);
                    }
                }
            });

            setCancelable(false);
            return builder.create();
        }

    }

    /**
     * Battery alert with a second step. If the exemption already holds when OK is pressed, it goes
     * on to the auto-launch alert unless that flag is set. It uses the alert_auto_launch tag that
     * showAutoLaunchAlertIfNeed checks, so the two paths do not show it twice.
     */
    public static class AlertXiaomiBatteryOptimizationDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getContext().getString(R.string.possibility_not_counting_steps));
            builder.setMessage(getContext().getString(R.string.message_alert_xiaomi_battery_optimization));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PowerManager pm = getContext().getSystemService(PowerManager.class);
                    if (pm == null) {
                        return;
                    }
                    // battery optimization check
                    if (!pm.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        startActivity(intent);
                        // Returning here leaves the auto-launch alert for a later press or resume,
                        // after the exemption exists.
                        return;
                    }

                    // auto start check
                    if (!AppStatus.instance(getContext()).isXiaomiAutoLaunch()) {
                        new AlertXiaomiAutoLaunchDialogFragment()
                                .show(getActivity().getSupportFragmentManager(), "alert_auto_launch");
                    }


                }
            });

            setCancelable(false);
            return builder.create();
        }

    }

    /**
     * Battery alert for devices matching neither specific check. Its button makes the same
     * exemption request as the first variant.
     */
    public static class AlertBatteryOptimizationDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getContext().getString(R.string.possibility_not_counting_steps));
            builder.setMessage(getContext().getString(R.string.message_alert_battery_optimization));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PowerManager pm = getContext().getSystemService(PowerManager.class);
                    if (pm == null) {
                        return;
                    }

                    if (!pm.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        startActivity(intent);
                    }
                }
            });

            setCancelable(false);
            return builder.create();
        }

    }

    public static class AlertBackgroundRestrictionDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_alert_background_restriction, null, false);
            WebView webView = dialogView.findViewById(R.id.web_view);
            Locale locale = Locale.getDefault();
            boolean isJapanese = locale.getLanguage().toLowerCase().equals("ja") ? true : false;
            String lang = isJapanese ? "ja" : "en";
            // API 31 (Android 12) and later load, for example,
            // en_alert_background_restriction.html; earlier versions load the _api30 page for the
            // same language.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                webView.loadUrl("file:///android_asset/" + lang + "_alert_background_restriction.html");
            } else {
                webView.loadUrl("file:///android_asset/" + lang + "_alert_background_restriction_api30.html");
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // override URL scheme url
                    if (url.startsWith("pdm://open_setting")) {
                        String packageName = "package:" + getActivity().getPackageName();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }
            });

            Button closeBtn = dialogView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(v -> dismiss());

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialogView);

            setCancelable(false);
            return builder.create();
        }

    }
}
