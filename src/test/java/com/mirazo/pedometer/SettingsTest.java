/*
 * Walks the settings screen as opened from the main screen. It changes the theme, height,
 * walking-time mode and speed, daily goal and auto start, then checks the stored values, the shown
 * summaries, and the result codes that make the main screen restyle itself and recompute distance.
 * A second test checks that the remove-ads row changes nothing without a billing store, and that a
 * stored purchase shows as purchased. The tall screen qualifier gives room for every settings row
 * that shownText and clickRow look for.
 */
package com.mirazo.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.fragment.AppSettingsFragment;
import com.mirazo.pedometer.view.MetricsLoopViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import static com.mirazo.pedometer.TestData.clickRow;
import static com.mirazo.pedometer.TestData.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreStoredAndReachTheMainScreen() {
        TestData.finishSetup(context);
        TestData.day(context, new Date(), 9, 1000);
        MetricsActivity main = Robolectric.buildActivity(MetricsActivity.class).setup().get();
        MetricsLoopViewPager pager = main.findViewById(R.id.pager);
        // A distance of 720 for 1,000 steps means the current stride is 72 cm.
        assertEquals(720, pager.getCurrentPageMetrics().getDistance());

        Toolbar mainToolbar = main.findViewById(R.id.toolbar);
        mainToolbar.getMenu().performIdentifierAction(R.id.settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, intent).setup().get();
        View screen = settings.getWindow().getDecorView();
        for (int id : new int[] {R.string.app_version, R.string.app_theme, R.string.auto_start, R.string.walking_time,
                R.string.adjustment_factor, R.string.physical_height, R.string.physical_weight, R.string.step_length,
                R.string.step_count, R.string.backup_restore, R.string.remove_ads}) {
            // Each title is passed as the failure message, so a missing row is named in the
            // failure.
            assertNotNull(context.getString(id), shownText(screen, context.getString(id)));
        }

        clickRow(settings, context.getString(R.string.app_theme));
        androidx.appcompat.app.AlertDialog themeDialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The fourth entry in the theme list must be the one whose colour equals the "sky" theme.
        themeDialog.getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        int sky = AppTheme.instance(context, "sky").color();
        assertEquals(sky, ((ColorDrawable) settings.<Toolbar>findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(AppSettingsFragment.RESULT_APP_THEME_CHANGED, shadowOf(settings).getResultCode());
        // Passing the result code back makes the main screen repaint its toolbar in the new
        // colour.
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        assertEquals(sky, ((ColorDrawable) mainToolbar.getBackground()).getColor());

        // Height 180 through the picker; the unset stride follows it.
        mainToolbar.getMenu().performIdentifierAction(R.id.settings, 0);
        intent = shadowOf(main).getNextStartedActivity();
        settings = Robolectric.buildActivity(AppSettingsActivity.class, intent).setup().get();
        clickRow(settings, context.getString(R.string.physical_height));
        Intent pickerIntent = shadowOf(settings).getNextStartedActivity();
        NumberPickerActivity picker = Robolectric.buildActivity(NumberPickerActivity.class, pickerIntent).setup().get();
        picker.<NumberPicker>findViewById(R.id.integer_picker).setValue(180);
        picker.findViewById(R.id.ok_button).performClick();
        // The picker's result intent carries the chosen 180 back to the settings screen.
        shadowOf(settings).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        screen = settings.getWindow().getDecorView();
        assertNotNull(shownText(screen, "180.0 cm"));
        // The stride has no stored value, so it is derived from the height: 81.0 cm is 0.45 × 180
        // cm. The summary marks the value as calculated.
        assertNotNull(shownText(screen, "81.0 cm     " + context.getString(R.string.calculated_from_height)));

        // Walking time: an empty speed keeps the stored one; then fixed speed 5.0 km/h.
        setFixedWalkingSpeed(settings, "");
        // An empty speed field leaves the stored 4.0 km/h unchanged.
        assertEquals(4.0f, AppSettings.instance(context).getWalkingSpeed(), 0);
        setFixedWalkingSpeed(settings, "5.0");

        // Goal 12,000.
        clickRow(settings, context.getString(R.string.step_count));
        pickerIntent = shadowOf(settings).getNextStartedActivity();
        StepsPickerActivity stepsPicker = Robolectric.buildActivity(StepsPickerActivity.class, pickerIntent).setup().get();
        // Picker index 11 is the entry for the 12,000 goal asserted below.
        stepsPicker.<NumberPicker>findViewById(R.id.steps_picker).setValue(11);
        stepsPicker.findViewById(R.id.ok_button).performClick();
        shadowOf(settings).receiveResult(pickerIntent, shadowOf(stepsPicker).getResultCode(), shadowOf(stepsPicker).getResultIntent());

        // Auto start off.
        clickRow(settings, context.getString(R.string.auto_start));

        AppSettings stored = AppSettings.instance(context);
        assertEquals(180f, stored.getPhysicalHeight(), 0);
        assertEquals(AppSettings.WalkingTimeCalculation.FIXED_SPEED, stored.getWalkingTimeCalculation());
        assertEquals(5.0f, stored.getWalkingSpeed(), 0);
        assertEquals(12000, stored.getStepsDailyGoal());
        assertFalse(stored.getAutoStart());
        screen = settings.getWindow().getDecorView();
        assertNotNull(shownText(screen, context.getString(R.string.fixed_walking_speed) + ": 5.0 km/h"));
        assertNotNull(shownText(screen, "12000 " + context.getString(R.string.step)));

        // Going back finishes with RESULT_CONFIG_CHANGED, after which the main screen recomputes:
        // 1,000 steps × 81 cm = 810.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(AppSettingsFragment.RESULT_CONFIG_CHANGED, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        assertEquals(810, pager.getCurrentPageMetrics().getDistance());
    }

    /**
     * Opens the walking-time dialog, selects the fixed-speed option, types the given speed and
     * confirms. Idling lets the dialog's result reach the screen.
     */
    private void setFixedWalkingSpeed(AppSettingsActivity settings, String speed) {
        clickRow(settings, context.getString(R.string.walking_time));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_fixed_speed).performClick();
        dialog.<TextView>findViewById(R.id.walk_speed_fld).setText(speed);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withNoStoreThePurchaseLeavesTheAppUnpaid() {
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // Robolectric has no billing store, so the row opens no dialog and no activity, and the
        // purchase flag and label stay unset.
        clickRow(settings, context.getString(R.string.remove_ads));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(AppStatus.instance(context).isPurchased());
        assertNull(shownText(settings.getWindow().getDecorView(), context.getString(R.string.purchased)));

        AppStatus status = AppStatus.instance(context);
        status.setPurchased(true);
        status.save();
        // Setting the flag directly and relaunching shows the purchased label, so the screen reads
        // the flag when it is built.
        settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        assertNotNull(shownText(settings.getWindow().getDecorView(), context.getString(R.string.purchased)));
    }
}
