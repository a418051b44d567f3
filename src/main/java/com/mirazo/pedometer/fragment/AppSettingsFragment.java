/*
 * Builds the settings screen from a preference XML resource stored under the "app_settings"
 * shared-preferences name. It fills each summary from AppSettings and attaches click and change
 * listeners that write back through AppSettings and save. Height, weight, stride and daily goal
 * are edited in separate picker activities. Their results return through onActivityResult, keyed
 * by the REQ_ codes, which saves the value, refreshes summaries and merges a result code for the
 * host activity into activityResult. onCreatePreferences binds the preferences first;
 * onActivityCreated then sets up the toolbar and in-app billing, whose LiveData in the
 * activity-scoped BillingViewModel drives the purchase preference and the purchased flag in
 * AppStatus.
 */
package com.mirazo.pedometer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.common.collect.ImmutableList;
import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.AppSettingsActivity;
import com.mirazo.pedometer.AppStatus;
import com.mirazo.pedometer.AppTheme;
import com.mirazo.pedometer.NumberPickerActivity;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.StepsPickerActivity;
import com.mirazo.pedometer.backup.SelectBackupMethodFragment;
import com.mirazo.pedometer.util.DialogUtil;
import com.mirazo.pedometer.util.Logger;
import com.mirazo.pedometer.viewmodel.BillingViewModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class AppSettingsFragment extends PreferenceFragmentCompat implements WalkingTimeSettingDialogFragment.Callback {

    /**
     * Request codes for the picker activities; onActivityResult dispatches on them.
     */
    public static final int REQ_HEIGHT = 222;
    public static final int REQ_WEIGHT = 231;
    public static final int REQ_STRIDE = 254;
    public static final int REQ_DAILY_GOAL = 244;

    /**
     * Result codes sent to the host activity. RESULT_CHANGED equals the sum of the other two (377
     * + 388 = 765) and is reported once both a config change and a theme change have happened.
     */
    public static final int RESULT_CONFIG_CHANGED = 377;
    public static final int RESULT_APP_THEME_CHANGED = 388;
    public static final int RESULT_CHANGED = 765;

    /**
     * Holds the purchased flag; assigned in onCreatePreferences and updated by
     * unlockPaidFunctions.
     */
    private AppStatus appStatus;

    /**
     * Scoped to the activity, so its LiveData values and billing client outlive this fragment's
     * view; assigned in setupInAppBilling.
     */
    private BillingViewModel viewModel;

    /**
     * Last code passed to setResult; starts at 0 and afterwards is only ever set to one of the
     * RESULT_ constants above.
     */
    private int activityResult;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The shared-preferences name must be set before the XML is loaded so the preferences bind
        // to that file. Every findPreference below assumes its key exists in R.xml.settings; only
        // the backup entry is checked for null.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        addPreferencesFromResource(R.xml.settings);

        appStatus = AppStatus.instance(getActivity());

        // Version
        Preference appVersionPref = findPreference(getString(R.string.pref_key_app_version));
        appVersionPref.setSummary(getSettings().getAppVersion());

        // App theme
        Preference appThemePref = findPreference(getString(R.string.pref_key_app_theme));
        appThemePref.setSummary(AppTheme.currentTheme(getActivity()).getLocalizedName());

        // Auto start
        SwitchPreference autoStartPref = findPreference(getString(R.string.pref_key_auto_start));
        autoStartPref.setChecked(getSettings().getAutoStart());

        // Walking time
        Preference walkingTimePref = findPreference(getString(R.string.pref_key_walking_time));
        // Only the two calculation modes are handled; any other value leaves the summary
        // unchanged.
        switch (getSettings().getWalkingTimeCalculation()) {
            case USE_SENSOR:
                walkingTimePref.setSummary(getString(R.string.use_step_counter_sensor));
                break;
            case FIXED_SPEED:
                walkingTimePref.setSummary(getString(R.string.fixed_walking_speed) + ": " +
                        getSettings().getWalkingSpeed() + " km/h");
                break;
        }

        // Step adjustment
        SeekBarPreference adjustmentFactorPref = findPreference(getString(R.string.pref_key_adjustment_factor));

        // Height
        Preference heightPref = findPreference(getString(R.string.pref_key_physical_height));
        heightPref.setSummary(getSettings().getPhysicalHeight() + " cm");

        // Weight
        Preference weightPref = findPreference(getString(R.string.pref_key_physical_weight));
        weightPref.setSummary(getSettings().getPhysicalWeight() + " kg");

        // Step length
        updateStridePrefSummary();

        // Daily goal
        Preference stepsGoalPref = findPreference(getString(R.string.pref_key_steps_daily_goal));
        stepsGoalPref.setSummary(getSettings().getStepsDailyGoal() + " " + getString(R.string.step));

        // Eco mode
        SwitchPreference ecoModePref = findPreference(getString(R.string.pref_key_eco_mode));
        SwitchPreference defaultEcoModePref = findPreference(getString(R.string.pref_key_default_eco_mode));
        // Both eco-mode switches are taken off the screen; the listeners attached to them further
        // down act on the detached objects.
        ecoModePref.getParent().removePreference(ecoModePref);
        defaultEcoModePref.getParent().removePreference(defaultEcoModePref);

        // Purchase
        if (appStatus.isPurchased()) {
            Preference purchasePref = findPreference(getString(R.string.pref_key_paid));
            purchasePref.setSummary(getString(R.string.purchased));
        }

        // Set listeners
        // Step adjustment
        adjustmentFactorPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppSettings settings = getSettings();
                // The seek bar delivers an Integer, so the cast holds; returning true lets the
                // preference keep the new value as well.
                settings.setAdjustmentFactor((Integer) newValue);
                settings.save();
                return true;
            }
        });
        // Auto start
        autoStartPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppSettings settings = getSettings();
                settings.setAutoStart((Boolean) newValue);
                settings.save();
                return true;
            }
        });
        // Walking time
        walkingTimePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Shown on the child fragment manager. This fragment implements the dialog's
                // Callback, and onWalkingTimeSettingChanged refreshes the summary afterwards.
                DialogFragment dialogFragment = new WalkingTimeSettingDialogFragment();
                dialogFragment.show(getChildFragmentManager(), "walking_time_dialog");
                return false;
            }
        });
        // Height
        heightPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the height picker at the stored height; the result comes back under
                // REQ_HEIGHT.
                showHeightPicker(getSettings().getPhysicalHeight());
                return true;
            }
        });
        // Weight
        weightPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showWeightPicker(getSettings().getPhysicalWeight());
                return true;
            }
        });
        // Step length
        Preference stridePref = findPreference(getString(R.string.pref_key_stride));
        stridePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // With no custom stride stored (null), the picker starts at the default stride
                // instead.
                float stride = getSettings().getStride() == null ?
                        getSettings().getDefaultStride() : getSettings().getStride();
                showStridePicker(stride);
                return true;
            }
        });
        // Daily goal steps
        stepsGoalPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showStepsPicker(getSettings().getStepsDailyGoal());
                return true;
            }
        });
        // App theme.
        appThemePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the selected theme name. It is saved first, then the activity
                // restyles itself, which requires the host to be an AppSettingsActivity.
                AppSettings settings = AppSettings.instance(requireContext());
                settings.setAppThemeName(newValue.toString());
                settings.save();
                AppTheme theme = AppTheme.instance(getActivity(), newValue.toString());
                preference.setSummary(theme.getLocalizedName());
                ((AppSettingsActivity)getActivity()).applyTheme(theme);
                // Merges with earlier changes: from 0 or 388, (x + 388) % 388 == 0 keeps 388; from
                // 377, (377 + 388) % 388 = 377 gives 765; from 765, 1153 % 388 = 377 also gives
                // 765.
                activityResult = (activityResult + RESULT_APP_THEME_CHANGED) % RESULT_APP_THEME_CHANGED == 0 ?
                            RESULT_APP_THEME_CHANGED : RESULT_CHANGED;
                    getActivity().setResult(activityResult);
                return true;
            }
        });
        // Terms of service
        Preference tosPref = findPreference(getString(R.string.pref_key_terms_of_service));
        tosPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Japanese-language locales get the Japanese page and every other language gets
                // the English one. Returning false leaves the click unconsumed.
                String lang = Locale.getDefault().getLanguage().toLowerCase();
                final String url = lang.equals("ja") ? "http://www.app-vendor.example/terms.html" :
                    "http://www.app-vendor.example/terms_en.html";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return false;
            }
        });
        // Privacy policy
        Preference privacyPref = findPreference(getString(R.string.pref_key_privacy_policy));
        privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Same language choice as the terms page.
                String lang = Locale.getDefault().getLanguage().toLowerCase();
                final String url = lang.equals("ja") ? "http://www.app-vendor.example/privacy.html" :
                        "http://www.app-vendor.example/privacy_en.html";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return false;
            }
        });
        // Refund Policy
        Preference refundPref = findPreference(getString(R.string.pref_key_refund_policy));
        refundPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Same language choice as the terms page.
                String lang = Locale.getDefault().getLanguage().toLowerCase();
                final String url = lang.equals("ja") ? "http://www.app-vendor.example/cancel.html" :
                        "http://www.app-vendor.example/cancel_en.html";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return false;
            }
        });
        // Eco mode
        ecoModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Turning the switch on shows a disclaimer dialog, and turning it off shows
                // nothing; either way the change is accepted.
                if ((boolean) newValue) {
                    DialogFragment fragment = DialogUtil.newAlertDialogX(R.string.message, R.string.message_disclaimer_eco_mode);
                    fragment.show(getFragmentManager(), "eco_mode_dialog");
                }
                return true;
            }
        });
        // Same disclaimer behaviour as the eco-mode switch above.
        defaultEcoModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if ((boolean) newValue) {
                    DialogFragment fragment = DialogUtil.newAlertDialogX(R.string.message, R.string.message_disclaimer_eco_mode);
                    fragment.show(getFragmentManager(), "eco_mode_dialog");
                }
                return true;
            }
        });

        // Backup and restore
        Preference backupRestorePref = findPreference(getString(R.string.pref_key_backup_restore));
        // The only lookup guarded against null, so a settings XML without this key still loads.
        if (backupRestorePref != null) {
            backupRestorePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final String tag = "backup_restore";
                    // The tag check stops repeated taps from stacking a second copy. The back
                    // stack entry lets the toolbar's back arrow return to this screen.
                    if (getFragmentManager().findFragmentByTag(tag) == null) {
                        Fragment fragment = SelectBackupMethodFragment.newInstance();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.container, fragment, tag);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                    return false;
                }
            });
        }

        // Hide Play Store links for non Japanese
        if (!Locale.getDefault().getCountry().equals(Locale.JAPAN.getCountry())) {
            // Compares only the country code with Japan's. Outside Japan the whole category of
            // store links is hidden, but the listeners below are still attached.
            PreferenceCategory cat = findPreference("pref_key_category_play_store_links");
            cat.setVisible(false);
        }

        // Play Store links
        findPreference("pref_key_store_link_humming").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Each store link builds the web address of a store page and opens it with
                // ACTION_VIEW.
                String url = "http://play.google.com/store/apps/details?id=com.mirazo.humming";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return false;
            }
        });
        findPreference("pref_key_store_link_pocket_money").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String url = "http://play.google.com/store/apps/details?id=com.mirazo.pokema";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return false;
            }
        });
        findPreference("pref_key_store_link_uc_calendar").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String url = "http://play.google.com/store/apps/details?id=com.urecy.tools.calendar";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return false;
            }
        });

        findPreference("pref_key_store_link_contacts_a_plus").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String url = "http://play.google.com/store/apps/details?id=com.urecy.contacts";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return false;
            }
        });

        // Removed from the screen unconditionally, so it is never shown.
        Preference consumePurchasePref = findPreference("consume_purchase");
        consumePurchasePref.getParent().removePreference(consumePurchasePref);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after the view exists, which setupInAppBilling needs because it observes with
        // getViewLifecycleOwner.
        super.onActivityCreated(savedInstanceState);
        setupInAppBilling();

        // Tool bar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty back stack this is the root settings screen, so the activity
                // closes; otherwise a pushed fragment, such as the backup screen, is popped.
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().finish();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });

        setDivider(getResources().getDrawable(R.drawable.list_inset_divider));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the four REQ_ codes are handled, each only for the result codes tested, so a
        // cancelled picker changes nothing. Each handled case saves, refreshes summaries and
        // merges RESULT_CONFIG_CHANGED into activityResult.
        if (requestCode == REQ_HEIGHT && resultCode == Activity.RESULT_OK) {
            AppSettings settings = getSettings();
            // Falls back to the current height if the picker returns no value.
            float height = data.getFloatExtra("arg_value",
                    settings.getPhysicalHeight());
            settings.setPhysicalHeight(height);
            settings.save();

            Preference heightPref = findPreference(getString(R.string.pref_key_physical_height));
            heightPref.setSummary(settings.getPhysicalHeight() + " cm");

            // A height change also refreshes the stride summary, since an unset stride shows the
            // default labelled as calculated from height.
            updateStridePrefSummary();

            // Mirrors the theme merge. From 0 or 377 the result stays 377; from 388, (388 + 377) %
            // 377 = 11 gives 765; from 765, 1142 % 377 = 11 also gives 765.
            activityResult = (activityResult + RESULT_CONFIG_CHANGED) % RESULT_CONFIG_CHANGED == 0 ?
                    RESULT_CONFIG_CHANGED : RESULT_CHANGED;
            getActivity().setResult(activityResult);
        }
        else if (requestCode == REQ_WEIGHT && resultCode == Activity.RESULT_OK) {
            AppSettings settings = getSettings();
            float weight = data.getFloatExtra("arg_value",
                    settings.getPhysicalWeight());
            settings.setPhysicalWeight(weight);
            settings.save();

            Preference weightPref = findPreference(getString(R.string.pref_key_physical_weight));
            weightPref.setSummary(settings.getPhysicalWeight() + " kg");

            activityResult = (activityResult + RESULT_CONFIG_CHANGED) % RESULT_CONFIG_CHANGED == 0 ?
                    RESULT_CONFIG_CHANGED : RESULT_CHANGED;
            getActivity().setResult(activityResult);
        }
        else if (requestCode == REQ_STRIDE) {
            AppSettings settings = getSettings();
            if (resultCode == Activity.RESULT_OK) {
                settings.setStride(data.getFloatExtra("arg_value",
                        settings.getDefaultStride()));
                settings.save();
            }
            // Picker was reset: fall back to the stride calculated from height
            else if (resultCode == NumberPickerActivity.RESULT_RESET) {
                settings.setStride(null);
                settings.save();
            }

            // Runs for both a saved and a reset stride, then shows the step-length message.
            if (resultCode == Activity.RESULT_OK || resultCode == NumberPickerActivity.RESULT_RESET) {
                updateStridePrefSummary();

                activityResult = (activityResult + RESULT_CONFIG_CHANGED) % RESULT_CONFIG_CHANGED == 0 ?
                        RESULT_CONFIG_CHANGED : RESULT_CHANGED;
                getActivity().setResult(activityResult);

                DialogFragment fragment = DialogUtil.newAlertDialogX("", getString(R.string.message_apply_step_length));
                fragment.show(getFragmentManager(), "msg_stride");
            }
        }
        else if (requestCode == REQ_DAILY_GOAL && resultCode == Activity.RESULT_OK) {
            AppSettings settings = getSettings();
            // Defaults to the current goal when the extra is missing.
            int goal = data.getIntExtra("arg_value", settings.getStepsDailyGoal());
            settings.setStepsDailyGoal(goal);
            settings.save();

            Preference stepsGoalPref = findPreference(getString(R.string.pref_key_steps_daily_goal));
            stepsGoalPref.setSummary(settings.getStepsDailyGoal() + " " + getString(R.string.step));

            activityResult = (activityResult + RESULT_CONFIG_CHANGED) % RESULT_CONFIG_CHANGED == 0 ?
                    RESULT_CONFIG_CHANGED : RESULT_CHANGED;
            getActivity().setResult(activityResult);
        }
    }

    /**
     * A null stride means none was chosen. The summary then shows the default stride with one
     * decimal (70 becomes "70.0 cm") plus the calculated-from-height label; a custom stride is
     * shown by plain float concatenation, so 72 reads "72.0 cm".
     */
    private void updateStridePrefSummary() {
        Preference stridePref = findPreference(getString(R.string.pref_key_stride));
        if (getSettings().getStride() == null) {
            DecimalFormat df = new DecimalFormat("0.0");
            stridePref.setSummary(df.format(getSettings().getDefaultStride()) + " cm     " +
                    getString(R.string.calculated_from_height));
        } else {
            stridePref.setSummary(getSettings().getStride() + " cm");
        }
    }

    /**
     * The picker works on indices 0 to 99, each labelled (i + 1) * 1000 steps in the locale's
     * number format, so goals run from 1,000 to 100,000. The current goal maps to an index by
     * value / 1000 - 1: 8000 gives 7, labelled 8,000, and 8500 also gives 7 because of integer
     * division.
     */
    private void showStepsPicker(int value) {
        Intent intent = new Intent(getActivity(), StepsPickerActivity.class);
        intent.putExtra("arg_title", getString(R.string.step_count));
        intent.putExtra("arg_min_value", 0);
        intent.putExtra("arg_max_value", 99);
        intent.putExtra("arg_value", value / 1000 - 1);

        NumberFormat nf = NumberFormat.getNumberInstance();
        String[] values = new String[100];
        for (int i = 0; i < values.length; i++) values[i] = nf.format((i + 1) * 1000);
        intent.putExtra("arg_displayed_values", values);

        startActivityForResult(intent, REQ_DAILY_GOAL);
    }

    /**
     * Weight is offered from 30 to 129; the result returns under REQ_WEIGHT.
     */
    private void showWeightPicker(float weight) {
        Intent intent = new Intent(getActivity(), NumberPickerActivity.class);
        intent.putExtra("arg_title", getString(R.string.physical_weight));
        intent.putExtra("arg_min_value", 30);
        intent.putExtra("arg_max_value", 129);
        intent.putExtra("arg_value", weight);
        startActivityForResult(intent, REQ_WEIGHT);
    }

    /**
     * Height is offered from 100 to 200; the result returns under REQ_HEIGHT.
     */
    private void showHeightPicker(float height) {
        Intent intent = new Intent(getActivity(), NumberPickerActivity.class);
        intent.putExtra("arg_title", getString(R.string.physical_height));
        intent.putExtra("arg_min_value", 100);
        intent.putExtra("arg_max_value", 200);
        intent.putExtra("arg_value", height);
        startActivityForResult(intent, REQ_HEIGHT);
    }

    /**
     * Stride is offered from 10 to 100.
     */
    private void showStridePicker(float stride) {
        Intent intent = new Intent(getActivity(), NumberPickerActivity.class);
        intent.putExtra("arg_title", getString(R.string.step_length));
        intent.putExtra("arg_min_value", 10);
        intent.putExtra("arg_max_value", 100);
        intent.putExtra("arg_value", stride);
        // Lets the picker report a reset, which is handled as NumberPickerActivity.RESULT_RESET for
        // REQ_STRIDE.
        intent.putExtra("arg_resettable", true);
        startActivityForResult(intent, REQ_STRIDE);
    }

    /**
     * Each observer is registered only while its LiveData still has no value, so it is skipped
     * when the activity-scoped view model already holds one. A new billing client is built on
     * every call, with the view model as both purchases listener and connection state listener,
     * and the connection is started last.
     */
    private void setupInAppBilling() {
        viewModel = new ViewModelProvider(requireActivity())
                .get(BillingViewModel.class);
        if (viewModel.purchaseResult.getValue() == null) {
            viewModel.purchaseResult.observe(getViewLifecycleOwner(), new Observer<BillingViewModel.PurchaseResult>() {
                @Override
                public void onChanged(BillingViewModel.PurchaseResult result) {
                    // Purchased and already owned both mark the app as purchased. An error shows its
                    // code. Any other code is ignored.
                    switch (result.getResultCode()) {
                        case BillingViewModel.RESULT_PURCHASED:
                            Preference purchasePref = findPreference(getString(R.string.pref_key_paid));
                            purchasePref.setSummary(getString(R.string.purchased));
                            unlockPaidFunctions();
                            break;
                        case BillingViewModel.RESULT_ALREADY_OWNED:
                            purchasePref = findPreference(getString(R.string.pref_key_paid));
                            purchasePref.setSummary(getString(R.string.purchased));
                            unlockPaidFunctions();
                            break;
                        case BillingViewModel.RESULT_ERROR:
                            // The error dialog appends the billing error code to the failure
                            // message.
                            DialogFragment dialogFragment = DialogUtil.newAlertDialogX(getString(R.string.error),
                                    getString(R.string.failed_to_purchase) + "\nResponse code: " +
                                            result.getErrorCode());
                            dialogFragment.show(getChildFragmentManager(), "alert_dialog");
                            break;
                    }
                }
            });
        }

        if (viewModel.productDetails.getValue() == null) {
            viewModel.productDetails.observe(getViewLifecycleOwner(), new Observer<ProductDetails>() {
                @Override
                public void onChanged(ProductDetails productDetails) {
                    // The click handler is attached only once product details arrive, and it is
                    // replaced on each new value.
                    Preference purchasePref = findPreference(getString(R.string.pref_key_paid));
                    purchasePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // If the app is already owned, an explanatory dialog is shown instead
                            // of a second purchase flow.
                            if (AppStatus.instance(getContext()).isPurchased()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.already_purchased);
                                builder.setMessage(R.string.already_purchased_message);
                                builder.show();
                            } else {
                                Logger.debug("Start purchase process");
                                // Holds one ProductDetailsParams for the single product delivered
                                // by the view model. The view model, set as the client's listener,
                                // receives the purchase outcome.
                                ImmutableList productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );
                                BillingFlowParams params = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                viewModel.billingClient.launchBillingFlow(requireActivity(), params);
                            }
                            return false;
                        }
                    });
                }
            });
        }

        viewModel.billingClient = BillingClient.newBuilder(getContext())
                .setListener(viewModel)
                .enablePendingPurchases()
                .build();
        viewModel.billingClient.startConnection(viewModel);
    }

    /**
     * Saves the purchased flag; called both for a new purchase and for an item that is already
     * owned.
     */
    private void unlockPaidFunctions() {
        appStatus.setPurchased(true);
        appStatus.save();
    }

    /**
     * Fetched on each call rather than kept in a field; requireContext throws if the fragment is
     * detached.
     */
    private AppSettings getSettings() {
        return AppSettings.instance(requireContext());
    }

    /***************** Callback methods *****************/
    @Override
    public void onWalkingTimeSettingChanged() {
        // Called by the walking-time dialog through its Callback; it repeats the summary logic
        // from onCreatePreferences.
        final AppSettings settings = AppSettings.instance(requireContext());
        final Preference walkingTimePref = findPreference(getString(R.string.pref_key_walking_time));

        switch (settings.getWalkingTimeCalculation()) {
            case USE_SENSOR:
                walkingTimePref.setSummary(getString(R.string.use_step_counter_sensor));
                break;
            case FIXED_SPEED:
                walkingTimePref.setSummary(getString(R.string.fixed_walking_speed) + ": " +
                        settings.getWalkingSpeed() + " km/h");
                break;
        }
    }
}
