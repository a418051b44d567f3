package com.mirazo.pedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.util.DateUtil;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Data the tests start from, written through the app's own models, and the few ways the tests
 * look at and use the screens.
 */
public class TestData {
    public static void finishSetup(Context context) {
        AppStatus status = AppStatus.instance(context);
        status.setConfigurationFinished(true);
        status.save();
    }

    /**
     * Saves the day's metrics with raw rows: hourSteps holds pairs of hour and steps.
     */
    public static Metrics day(Context context, Date date, int... hourSteps) {
        Metrics metrics = Metrics.emptyInstance(date);
        metrics.calculateMetrics(context, true);
        metrics.save(context);
        int[] ymd = DateUtil.getIntegerYearMonthDayFromDate(date);
        for (int i = 0; i < hourSteps.length; i += 2) {
            RawData rawData = new RawData();
            rawData.setMetricsId(metrics.getId());
            rawData.setSteps(hourSteps[i + 1]);
            rawData.setRecordedAt(new Date(DateUtil.dateFromYMD(ymd[0], ymd[1], ymd[2]).getTime()
                    + hourSteps[i] * 3600000L));
            rawData.save(context);
        }
        metrics.calculateMetrics(context, true);
        metrics.save(context);
        return metrics;
    }

    /** The shown TextView whose text starts with this text, or null. */
    public static TextView shownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the settings row with this title. */
    public static void clickRow(Activity activity, String title) {
        View view = shownText(activity.getWindow().getDecorView(), title);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the alert with this message and presses its OK button. */
    public static void pressOk(String message) throws InterruptedException {
        awaitDialog(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits (at most 20 s) for work on other threads to show the alert with this message. */
    public static AlertDialog awaitDialog(String message) throws InterruptedException {
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage().toString().startsWith(message);
        }, () -> {
            AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
            return "No dialog: " + message + (last == null ? "" : "; last: " + shadowOf(last).getMessage());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the main looper (at most 20 s) until work on other threads has brought this about. */
    public static void await(BooleanSupplier done, Supplier<String> failure) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        throw new AssertionError(failure.get());
    }
}
