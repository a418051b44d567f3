/*
 * Walks FAQActivity from its question list into one answer page and back. The list order is fixed
 * and checked item by item; the third question opens its page in a WebView, and the page survives
 * recreation. The page's WebViewClient handles mail links by starting a send intent. It handles a
 * custom battery command by asking to ignore battery optimizations, or by showing a dialog when
 * that is already allowed. The toolbar's navigation button then returns to the list.
 */
package com.mirazo.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.faq.FAQActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FAQTest {
    @Test
    public void questionOpensPageWithMailAndBatteryLinksAndBackReturnsToList() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<FAQActivity> controller = Robolectric.buildActivity(FAQActivity.class).setup();
        FAQActivity activity = controller.get();
        ListView list = activity.findViewById(android.R.id.list);
        // The expected order is not numeric, so a new question must be placed here where the
        // screen shows it.
        int[] questions = {R.string.faq_9, R.string.faq_8, R.string.faq_1, R.string.faq_2, R.string.faq_3,
                R.string.faq_4, R.string.faq_5, R.string.faq_7, R.string.faq_99};
        assertEquals(questions.length, list.getAdapter().getCount());
        for (int i = 0; i < questions.length; i++) {
            assertEquals(context.getString(questions[i]), list.getAdapter().getItem(i));
        }

        // Position 2 is faq_1, whose English asset page is expected after the recreate.
        shadowOf(list).performItemClick(2);
        ShadowLooper.idleMainLooper();
        // turning the phone keeps the page, and back still leads to the list
        activity = controller.recreate().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/en_faq_1.html", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the activity handled the link itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:support@app-vendor.example?subject=Pedometer"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(",2.0.1,b1"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "cmd:battery_opt"));
        Intent battery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + context.getPackageName(), battery.getDataString());

        // Marking the package as exempt switches the same link to the already-allowed dialog, and
        // no settings screen starts.
        shadowOf(context.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "cmd:battery_opt"));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.already_allowed), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button appears as an ImageButton child; clicking it brings back the
            // list instead of finishing the activity.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertNull(activity.findViewById(R.id.web_view));
        assertNotNull(activity.findViewById(android.R.id.list));
    }
}
