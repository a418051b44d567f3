/*
 * Checks that MainActivity only routes. It finishes at once and leaves the database file created.
 * It starts setup for a new user, or the metrics screen once setup is recorded as finished.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.content.Intent;

import com.mirazo.pedometer.db.MaipoDBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private String launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Each call builds a new MainActivity, so the second launch reads the saved status.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(context.getDatabasePath(MaipoDBOpenHelper.DB_FILE_NAME).exists());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserGoesToSetupAndSetUpUserToMetrics() {
        assertEquals(AppConfigurationActivity.class.getName(), launch());

        AppStatus status = AppStatus.instance(RuntimeEnvironment.getApplication());
        status.setConfigurationFinished(true);
        // The status is saved so that the next launch sees setup as finished.
        status.save();
        assertEquals(MetricsActivity.class.getName(), launch());
    }
}
