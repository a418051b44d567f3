/*
 * Shows one FAQ page by loading the HTML asset named in the "content_file" argument into a
 * WebView, and intercepts link clicks there. A mailto link opens a mail app with the link's
 * recipient and subject, and a body that already holds the device name, SDK level, app version and
 * a battery-optimization flag. A "cmd:battery_opt" link asks the system to exempt the app from
 * battery optimization, or shows a dialog if it is already exempt. Every other URL is left for the
 * WebView to load.
 */
package com.mirazo.pedometer.faq;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.util.DialogUtil;
import com.mirazo.pedometer.util.Logger;

public class FAQContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq_contents, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FAQListFragment sets this argument to the asset file name of the clicked item.
        String contentFile = getArguments().getString("content_file");
        WebView webView = getView().findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/" + contentFile);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto")) {
                    MailTo mail = MailTo.parse(url);
                    // ACTION_SENDTO with a bare "mailto:" URI limits the choice to mail apps; the
                    // recipient and subject go in extras.
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail.getTo()});
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, mail.getSubject());
                    AppSettings settings = AppSettings.instance(getActivity());
                    String battery = isBatteryOptimization();
                    // Diagnostic line: device, SDK level in parentheses, app version, then "b"
                    // plus the flag from isBatteryOptimization, for example "b0" when the app is
                    // exempt.
                    String text = Build.DEVICE + "(" + Build.VERSION.SDK_INT + ")," + settings.getAppVersion() + ",b" + battery;
                    // Leading blank lines leave room for the user's message above the diagnostics.
                    mailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + text);
                    try {
                        getActivity().startActivity(mailIntent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error("No app to send mail.", e);
                    }
                } else if (url.startsWith("cmd:battery_opt")) {
                    final PowerManager powerManager = getContext().getSystemService(PowerManager.class);
                    if (powerManager == null) {
                        // The link is treated as handled even though nothing can be done without a
                        // PowerManager.
                        return true;
                    }
                    if (!powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        startActivity(intent);
                    } else {
                        DialogUtil.newAlertDialogX(getString(R.string.message), getString(R.string.already_allowed)).show(getFragmentManager(), "alert_permitted");
                    }
                } else {
                    // False lets the WebView load the URL itself.
                    return false;
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload used on newer API levels delegates here, so both
                // overloads go through one path.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        });
    }

    /**
     * Returns "n" when no PowerManager is available, "0" when the app is exempt from battery
     * optimization, and "1" when optimization applies.
     */
    private String isBatteryOptimization() {
        final PowerManager powerManager = getContext().getSystemService(PowerManager.class);
        if (powerManager == null) {
            return "n";
        }
        if (powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            return "0";
        }
        return "1";
    }
}
