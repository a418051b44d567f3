/*
 * Keeps five service values in the private "service_status" SharedPreferences file: a sensor
 * value, a period time, steps of a minute, a restart-on-update flag and a migration flag. Each
 * instance reads every value once when it is built. Setters and cleanState change only that
 * in-memory copy until save writes all five back in one commit.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceStatus {
    private static final String FILE_NAME = "service_status";

    private static final String KEY_SENSOR_VALUE = "sensor_value";
    private static final String KEY_PERIOD_TIME_LONG = "period_time_long";
    private static final String KEY_STEPS_OF_MINUTE = "steps_of_minute";
    private static final String KEY_RESTART_SERVICE_ON_APP_UPDATE = "restart_service_on_app_update";
    private static final String KEY_MIGRATION_COMPLETED = "migration_completed";

    private SharedPreferences preferences;

    /**
     * -1 marks an absent value for this field and the next two; isSavedStateExists tests for it.
     */
    private int sensorValue = -1;
    private long periodTimeLong = -1;
    private int stepsOfMinute = -1;
    private boolean restartServiceOnAppUpdate;
    public boolean migrationCompleted = false;

    private ServiceStatus(SharedPreferences preferences) {
        this.preferences = preferences;

        sensorValue = preferences.getInt(KEY_SENSOR_VALUE, -1);
        periodTimeLong = preferences.getLong(KEY_PERIOD_TIME_LONG, -1);
        stepsOfMinute = preferences.getInt(KEY_STEPS_OF_MINUTE, -1);
        // Unlike the other values, this flag defaults to true when it was never saved.
        restartServiceOnAppUpdate = preferences.getBoolean(KEY_RESTART_SERVICE_ON_APP_UPDATE, true);
        migrationCompleted = preferences.getBoolean(KEY_MIGRATION_COMPLETED, false);
    }

    /**
     * Builds a fresh instance on every call, so separate instances do not see each other's unsaved
     * changes.
     */
    public static ServiceStatus instance(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return new ServiceStatus(preferences);
    }

    public int getSensorValue() {
        return sensorValue;
    }

    public void setSensorValue(int sensorValue) {
        this.sensorValue = sensorValue;
    }

    public long getPeriodTimeLong() {
        return periodTimeLong;
    }

    public void setPeriodTimeLong(long periodTimeLong) {
        this.periodTimeLong = periodTimeLong;
    }

    public int getStepsOfMinute() {
        return stepsOfMinute;
    }

    public void setStepsOfMinute(int stepsOfMinute) {
        this.stepsOfMinute = stepsOfMinute;
    }

    public boolean getRestartServiceOnAppUpdate() {
        return restartServiceOnAppUpdate;
    }

    public void setRestartServiceOnAppUpdate(boolean restartServiceOnAppUpdate) {
        this.restartServiceOnAppUpdate = restartServiceOnAppUpdate;
    }

    public boolean isSavedStateExists() {
        // True only when all three values differ from -1; a single absent value makes the saved
        // state count as missing.
        return sensorValue != -1 && periodTimeLong != -1 && stepsOfMinute != -1;
    }

    /**
     * Leaves both flags as they are; save must be called to store the reset.
     */
    public void cleanState() {
        sensorValue = -1;
        periodTimeLong = -1;
        stepsOfMinute = -1;
    }

    public boolean save() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SENSOR_VALUE, sensorValue);
        editor.putLong(KEY_PERIOD_TIME_LONG, periodTimeLong);
        editor.putInt(KEY_STEPS_OF_MINUTE, stepsOfMinute);
        editor.putBoolean(KEY_RESTART_SERVICE_ON_APP_UPDATE, restartServiceOnAppUpdate);
        editor.putBoolean(KEY_MIGRATION_COMPLETED, migrationCompleted);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
