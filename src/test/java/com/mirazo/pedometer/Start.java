/*
 * Launches the app from its launch intent under Robolectric, follows each activity a screen
 * starts, and prints the last screen reached with its visible texts and those of any dialogs still
 * showing.
 */
package com.mirazo.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn -q -Pstart test): launches the app from its manifest's MAIN/LAUNCHER activity,
 * follows the screens it opens, and prints the one it reaches with the texts it shows.
 * -DsetupFinished=true starts with the first-run setup done.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads the JVM system property, so -DsetupFinished=true saves the
        // finished flag before any screen reads it.
        if (Boolean.getBoolean("setupFinished")) {
            AppStatus status = AppStatus.instance(context);
            status.setConfigurationFinished(true);
            status.save();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Screens of the app are followed; other requests (system screens) are only named.
        while (intent != null && intent.getComponent() != null) {
            // Throws if the named class isn't an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent != null) {
            System.out.println("Asked the system for: " + intent.getAction());
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        // The shown dialogs may include ones since closed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        // Depth first; a view that isn't visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
