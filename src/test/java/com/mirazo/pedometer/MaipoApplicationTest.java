/*
 * Checks two things about application start-up. A first run copies a value from the plain shared
 * preferences into the Harmony-backed settings and records the version without flagging an update,
 * while a later start with an older stored version does flag one. Stopping the main screen
 * broadcasts a forced-write request to the step service.
 */
package com.mirazo.pedometer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.frybits.harmony.Harmony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaipoApplicationTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * The flag defaults to false when the "app_status" file has no entry.
     */
    private boolean appUpdated() {
        return application.getSharedPreferences("app_status", Context.MODE_PRIVATE).getBoolean("app_updated", false);
    }

    @Test
    public void firstRunMigratesSettingsAndLaterVersionIsFlaggedAsUpdate() {
        // Clearing the Harmony file makes onCreate see no migrated settings, so it must take the
        // 175 cm height from the plain file written next.
        Harmony.getSharedPreferences(application, AppSettings.FILE_NAME).edit().clear().commit();
        application.getSharedPreferences(AppSettings.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putFloat(application.getString(R.string.pref_key_physical_height), 175f).commit();

        application.onCreate();
        assertEquals(175f, AppSettings.instance(application).getPhysicalHeight(), 0f);
        assertEquals("2.0.1", AppSettings.instance(application).getAppVersion());
        assertFalse(appUpdated());

        AppSettings settings = AppSettings.instance(application);
        // Any stored version below "2.0.1" should make the next onCreate set the update flag.
        settings.setAppVersion("1.9.0");
        settings.save();
        application.onCreate();
        assertTrue(appUpdated());
    }

    @Test
    public void goingToTheBackgroundAsksTheServiceToWrite() {
        Robolectric.buildActivity(MainActivity.class).setup().stop();
        boolean sent = false;
        // Only the action is compared, and any matching broadcast among all those sent passes.
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            sent |= "com.mirazo.pedometer.service:write_force".equals(intent.getAction());
        }
        assertTrue(sent);
    }
}
