/*
 * Keeps the app's persistent flags and counters, plus a small saved step-counter service state, in
 * a private SharedPreferences file. A static factory opens the file, and the constructor copies
 * every stored value into fields, using defaults for absent keys. Callers read and change these
 * fields through getters and setters, which touch memory only, then call save() to write every
 * field back at once. The nested state object shares this cycle: its fields are loaded and saved
 * along with the others.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.content.SharedPreferences;

public class AppStatus {
    /**
     * Name of the preferences file; the KEY_ constants below are the stored names, so renaming any
     * of them makes the next load miss the old entry and fall back to its default.
     */
    private static final String FILE_NAME = "app_status";
    private static final String KEY_PURCHASED = "purchased";
    private static final String KEY_CONFIGURATION_FINISHED = "configuration_finished";
    private static final String KEY_APP_UPDATED = "app_updated";
    private static final String KEY_RESTART_SERVICE_ON_APP_UPDATE = "restart_service_on_app_update";
    private static final String KEY_UN_SUPPORT_DEVICE = "un_support_device";
    private static final String KEY_REQUEST_COUNT_ALERT_BATTERY_OPT = "key_request_count_alert_battery_opt";
    private static final String KEY_USER_SATISFACTION = "key_user_satisfaction";
    private static final String KEY_PERIOD_METRICS_ID = "key_period_metrics_id";
    private static final String KEY_XIAOMI_AUTO_LAUNCH = "xiaomi_auto_launch";
    private static final String KEY_OPPO_AUTO_LAUNCH = "oppo_auto_launch";
    private static final String KEY_SENSOR_VALUE = "sensor_value";
    private static final String KEY_PERIOD_TIME_LONG = "period_time_long";
    private static final String KEY_STEPS_OF_MINUTE = "steps_of_minute";
    /**
     * Always non-null; its three fields are filled by the constructor and written by save(), with
     * -1 meaning nothing stored.
     */
    private StepCounterServiceState serviceState = new StepCounterServiceState();
    private SharedPreferences preferences;
    private boolean purchased;
    private boolean configurationFinished;
    private boolean appUpdated;
    private boolean restartServiceOnAppUpdate;
    private boolean unSupportDevice;
    private int requestCountAlertBatteryOptimization;
    private int userSatisfaction;
    private int periodMetricsId;
    private boolean xiaomiAutoLaunch;
    private boolean oppoAutoLaunch;

    /**
     * Absent keys give false or 0, except restartServiceOnAppUpdate, which defaults to true, and
     * periodMetricsId plus the three service-state values, which default to -1.
     */
    private AppStatus(SharedPreferences preferences) {
        this.preferences = preferences;
        this.purchased = preferences.getBoolean(KEY_PURCHASED, false);
        this.configurationFinished = preferences.getBoolean(KEY_CONFIGURATION_FINISHED, false);
        this.appUpdated = preferences.getBoolean(KEY_APP_UPDATED, false);
        this.restartServiceOnAppUpdate = preferences.getBoolean(KEY_RESTART_SERVICE_ON_APP_UPDATE, true);
        this.unSupportDevice = preferences.getBoolean(KEY_UN_SUPPORT_DEVICE, false);
        this.requestCountAlertBatteryOptimization = preferences.getInt(KEY_REQUEST_COUNT_ALERT_BATTERY_OPT, 0);
        this.userSatisfaction = preferences.getInt(KEY_USER_SATISFACTION, 0);
        this.periodMetricsId = preferences.getInt(KEY_PERIOD_METRICS_ID, -1);
        this.xiaomiAutoLaunch = preferences.getBoolean(KEY_XIAOMI_AUTO_LAUNCH, false);
        this.oppoAutoLaunch = preferences.getBoolean(KEY_OPPO_AUTO_LAUNCH, false);
        this.serviceState.sensorValue = preferences.getInt(KEY_SENSOR_VALUE, -1);
        this.serviceState.periodTimeLong = preferences.getLong(KEY_PERIOD_TIME_LONG, -1);
        this.serviceState.stepsOfMinute = preferences.getInt(KEY_STEPS_OF_MINUTE, -1);
    }

    /**
     * Builds a new object on each call, so every instance is a snapshot of the file at that
     * moment; unsaved changes in one instance are not seen by another, and because save() writes
     * all keys, the last instance to save overwrites every value.
     */
    public static AppStatus instance(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return new AppStatus(preferences);
    }

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * Like every setter here, this changes only the in-memory field; nothing reaches storage until
     * save() is called.
     */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isConfigurationFinished() {
        return configurationFinished;
    }

    public void setConfigurationFinished(boolean configurationFinished) {
        this.configurationFinished = configurationFinished;
    }

    public void setAppUpdated(boolean appUpdated) {
        this.appUpdated = appUpdated;
    }

    public boolean getRestartServiceOnAppUpdate() {
        return restartServiceOnAppUpdate;
    }

    public void setRestartServiceOnAppUpdate(boolean restartServiceOnUpdate) {
        this.restartServiceOnAppUpdate = restartServiceOnUpdate;
    }

    public int getRequestCountAlertBatteryOptimization() {
        return requestCountAlertBatteryOptimization;
    }

    public void setRequestCountAlertBatteryOptimization(int requestCountAlertBatteryOptimization) {
        this.requestCountAlertBatteryOptimization = requestCountAlertBatteryOptimization;
    }

    public int getUserSatisfaction() {
        return userSatisfaction;
    }

    public void setUserSatisfaction(int userSatisfaction) {
        this.userSatisfaction = userSatisfaction;
    }

    public int getPeriodMetricsId() {
        return periodMetricsId;
    }

    public void setPeriodMetricsId(int periodMetricsId) {
        this.periodMetricsId = periodMetricsId;
    }

    public boolean isUnSupportDevice() {
        return unSupportDevice;
    }

    public void setUnSupportDevice(boolean unSupportDevice) {
        this.unSupportDevice = unSupportDevice;
    }

    public boolean isXiaomiAutoLaunch() {
        return xiaomiAutoLaunch;
    }

    public void setXiaomiAutoLaunch(boolean xiaomiAutoLaunch) {
        this.xiaomiAutoLaunch = xiaomiAutoLaunch;
    }

    public boolean isOppoAutoLaunch() {
        return oppoAutoLaunch;
    }

    public void setOppoAutoLaunch(boolean oppoAutoLaunch) {
        this.oppoAutoLaunch = oppoAutoLaunch;
    }

    /**
     * Returns the held object, not a copy, so changing its fields directly is what the next save()
     * persists.
     */
    public StepCounterServiceState getServiceState() {
        return serviceState;
    }

    /**
     * Puts every field, changed or not, into one editor and uses commit(), which writes
     * synchronously and returns false if the write failed.
     */
    public boolean save() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_PURCHASED, purchased);
        editor.putBoolean(KEY_CONFIGURATION_FINISHED, configurationFinished);
        editor.putBoolean(KEY_APP_UPDATED, appUpdated);
        editor.putBoolean(KEY_RESTART_SERVICE_ON_APP_UPDATE, restartServiceOnAppUpdate);
        editor.putBoolean(KEY_UN_SUPPORT_DEVICE, unSupportDevice);
        editor.putInt(KEY_REQUEST_COUNT_ALERT_BATTERY_OPT, requestCountAlertBatteryOptimization);
        editor.putInt(KEY_USER_SATISFACTION, userSatisfaction);
        editor.putInt(KEY_PERIOD_METRICS_ID, periodMetricsId);
        editor.putBoolean(KEY_XIAOMI_AUTO_LAUNCH, xiaomiAutoLaunch);
        editor.putBoolean(KEY_OPPO_AUTO_LAUNCH, oppoAutoLaunch);
        editor.putInt(KEY_SENSOR_VALUE, serviceState.sensorValue);
        editor.putLong(KEY_PERIOD_TIME_LONG, serviceState.periodTimeLong);
        editor.putInt(KEY_STEPS_OF_MINUTE, serviceState.stepsOfMinute);
        return editor.commit();
    }

    /**
     * Three values for resuming step counting, each using -1 as the not-set marker both in memory
     * and in storage.
     */
    public static class StepCounterServiceState {
        public int sensorValue = -1;
        public long periodTimeLong = -1L;
        public int stepsOfMinute = -1;

        /**
         * True only when all three are set; for example, sensorValue 5000 and periodTimeLong set
         * but stepsOfMinute still -1 yields false.
         */
        public boolean isSavedStateExists() {
            return (sensorValue != -1 && periodTimeLong != -1 && stepsOfMinute != -1);
        }

        /**
         * Resets to the not-set markers in memory only; the stored values stay until the owning
         * AppStatus calls save().
         */
        public void clean() {
            sensorValue = -1;
            periodTimeLong = -1L;
            stepsOfMinute = -1;
        }
    }
}
