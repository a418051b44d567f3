/*
 * Runs app-wide startup once per process. It wraps the uncaught-exception handler on Android 13,
 * sends a broadcast whenever the whole app leaves the foreground, and compares the installed
 * version name with the stored one to flag updates. Night mode is forced off at the end.
 */
package com.mirazo.pedometer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

public class MaipoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU ) {
            // Android 13 のみ独自の例外ハンドラで既定のハンドラを包む
            Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The previous default handler is passed in for delegation; it may be null if none was
            // set.
            Thread.setDefaultUncaughtExceptionHandler(new CustomUncaughtExceptionHandler(originalHandler));
        }

        registerActivityLifecycleCallbacks(new ApplicationLifeCycleCallback() {
            @Override
            void onAppBackground(Activity activity) {
                // アプリがバックグラウンドに回ったとき
                Intent intent = new Intent("com.mirazo.pedometer.service:write_force");
                // Sends an implicit broadcast with this action to whichever receivers registered
                // for it. It fires only when the started-activity count drops to zero, not on
                // every screen change.
                sendBroadcast(intent);
            }

            @Override
            void onAppForeground(Activity activity) {
            }
        });

        AppSettings settings = AppSettings.instance(this);
        if (settings.getAppVersion().isEmpty()) {
            //初回起動 or バージョンアップでの起動
            AppSettings.migration(this);
        }
        // アプリのバージョン判定
        String currentVersion = detectAppVersion();
        AppSettings appSettings = AppSettings.instance(this);

        // Both conditions are needed: with nothing stored yet, no update is flagged, and only a
        // non-empty stored value that differs from the installed name sets the flag.
        if(!appSettings.getAppVersion().isEmpty() && !currentVersion.equals(appSettings.getAppVersion())){
            AppStatus appStatus = AppStatus.instance(this);
            appStatus.setAppUpdated(true);
            appStatus.save();
        }

        // Saved on every launch, so the update flag is raised only on the first start after the
        // version name changes.
        appSettings.setAppVersion(currentVersion);
        appSettings.save();

        // 明示的に明るい方を設定する
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * アプリのバージョン判定
     */
    private String detectAppVersion() {
        PackageManager packageManager = getPackageManager();
        // Stays empty if the package lookup fails; compared with a non-empty stored version, this
        // empty string counts as a change.
        String versionName = "";

        try{
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            // ignore
        }
        return versionName;
    }

    public abstract static class ApplicationLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

        private int numStarted = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the step from zero to one counts as entering the foreground. When one activity
            // opens another, the new one starts before the old one stops, so the count never
            // reaches zero in between.
            if (numStarted == 0) {
                // app went to foreground
                onAppForeground(activity);
            }
            numStarted++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrementing before the check makes background fire exactly when the last started
            // activity stops.
            numStarted--;
            if (numStarted == 0) {
                // app went to background
                onAppBackground(activity);
            }
        }

        abstract void onAppBackground(Activity activity);
        abstract void onAppForeground(Activity activity);


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityResumed(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }
    }
}
