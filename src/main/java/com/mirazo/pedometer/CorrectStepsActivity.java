/*
 * Shows one day's steps as 24 hourly rows and lets the user override an hour's count or clear
 * corrections, storing each override as a CorrectedData record tied to the day's Metrics. onCreate
 * loads the Metrics for the date given in the intent, or an empty one if none exists, builds the
 * hourly list from raw and corrected records, and binds it to a ListView. Tapping a row opens
 * ModifyStepsDialog, whose buttons call back into modifiedStepsPerHour or resetStepsPerHour. The
 * toolbar's reset item goes through a confirm dialog to onPositiveClicked. Each of these paths
 * saves, recalculates the metrics, refreshes the views and sets RESULT_MODIFIED.
 */
package com.mirazo.pedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mirazo.pedometer.model.CorrectedData;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.RawData;
import com.mirazo.pedometer.util.DateUtil;
import com.mirazo.pedometer.util.DialogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CorrectStepsActivity extends AppCompatActivity implements DialogUtil.ConfirmDialogListener {
    public static final String ARG_YEAR = "year";
    public static final String ARG_MONTH = "month";
    public static final String ARG_DAY = "day";

    /**
     * Result code set by every correction path, so the launching screen can tell that the day's
     * data changed.
     */
    public static final int RESULT_MODIFIED = 488;

    /**
     * One list row: rawSteps is summed from the day's RawData and correctedSteps is the signed
     * offset stored in CorrectedData, so the shown total is their sum. For example, raw 500 with
     * an offset of +300 shows 800.
     */
    private static class StepsPerHour {
        private static DecimalFormat formatSteps = new DecimalFormat("#,###");
        /**
         * Separate positive and negative subpatterns make every offset carry a sign: 300 formats
         * as "+300" and -1200 as "-1,200". Zero would format as "+0", so callers blank the view
         * instead of formatting zero.
         */
        private static DecimalFormat formatCorrected = new DecimalFormat("+#,###;-#,###");

        int hour;
        int rawSteps;
        int correctedSteps;

        int getTotalSteps() {
            return rawSteps + correctedSteps;
        }

        static String formatSteps(int steps) {
            return formatSteps.format(steps);
        }

        static String formattedCorrectedSteps(int correctedSteps) {
            return formatCorrected.format(correctedSteps);
        }
    }

    private TextView yearView;
    private TextView monthDayView;
    private TextView weekdayView;
    private TextView totalStepsView;
    private TextView totalCorrectedView;

    private Metrics metrics;
    private List<StepsPerHour> stepsPerHours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_steps);

        // -1 is the default for a missing extra, so an absent year, month or day aborts creation
        // with an exception.
        int year = getIntent().getIntExtra(ARG_YEAR, -1);
        int month = getIntent().getIntExtra(ARG_MONTH, -1);
        int day = getIntent().getIntExtra(ARG_DAY, -1);
        if (year == -1 || month == -1 || day == -1) {
            throw new IllegalArgumentException("YMD is incorrect.");
        }

        // With no stored Metrics for the date, an unsaved empty instance is used so the screen
        // still shows 24 zero rows; modifiedStepsPerHour saves it on the first correction.
        metrics = Metrics.findByDate(this, DateUtil.dateFromYMD(year, month, day));
        if (metrics == null) {
            metrics = Metrics.emptyInstance(DateUtil.dateFromYMD(year, month, day));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.modify_steps);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.menu_corrected_steps);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only reset_all is handled here; returning false leaves other items to default
                // handling.
                if (item.getItemId() != R.id.reset_all) {
                    return false;
                }
                // This activity implements DialogUtil.ConfirmDialogListener, and its
                // onPositiveClicked performs the reset.
                DialogUtil.newConfirmDialog(R.string.reset_all, R.string.message_reset_all_modification)
                        .show(getFragmentManager(), "confirm_reset_all");
                return true;
            }
        });

        yearView = findViewById(R.id.date_year);
        monthDayView = findViewById(R.id.date_month_day);
        weekdayView = findViewById(R.id.date_weekday);

        //set year
        yearView.setText(String.valueOf(metrics.getYear()));

        //set month&date
        String monthDay = String.format(getString(R.string.format_month_day),
                DateUtil.localizedMonthShortName(this, metrics.getMonth()),
                metrics.getDay() + "");
        monthDayView.setText(monthDay);

        //set weekday
        String weekday = DateUtil.localizedWeekday(this, metrics.getWeekday());
        weekdayView.setText(weekday);
        // Saturday and Sunday get their own colours, matched against the Calendar weekday
        // constants; other days are gray.
        switch (metrics.getWeekday()) {
            case Calendar.SATURDAY:
                weekdayView.setTextColor(getResources().getColor(R.color.saturday_color));
                break;
            case Calendar.SUNDAY:
                weekdayView.setTextColor(getResources().getColor(R.color.sunday_color));
                break;
            default:
                weekdayView.setTextColor(getResources().getColor(R.color.gray));
        }

        //set total steps
        totalStepsView = findViewById(R.id.total_steps);
        totalStepsView.setText(metrics.getFormattedTotalSteps());

        //steps per hours
        stepsPerHours = loadStepsPerHour();
        StepsPerHourListAdapter stepsPerHourListAdapter = new StepsPerHourListAdapter(
                this, R.layout.view_steps_per_hour_item, stepsPerHours);

        ListView stepsPerHourList = findViewById(R.id.steps_per_hour_list);
        stepsPerHourList.setAdapter(stepsPerHourListAdapter);
        stepsPerHourList.setDivider(getResources().getDrawable(R.drawable.list_inset_divider));
        stepsPerHourList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A dialog already shown under "modify_dialog" blocks a second one, for example
                // from quick repeated taps.
                if (getFragmentManager().findFragmentByTag("modify_dialog") != null) {
                    //do nothing
                } else {
                    StepsPerHour stepsPerHour = ((StepsPerHourListAdapter) parent.getAdapter()).getItem(position);
                    // The dialog is seeded with the shown total (raw plus offset), so the user
                    // edits the absolute count rather than the offset.
                    ModifyStepsDialog.instance(stepsPerHour.hour, stepsPerHour.getTotalSteps())
                            .show(getFragmentManager(), "modify_dialog");
                }
            }
        });

        //set total corrected steps
        totalCorrectedView = findViewById(R.id.total_corrected_steps);
        // Must run after totalCorrectedView is assigned, because it writes to that view.
        updateTotalCorrectedStepsView();

        applyTheme();
    }

    @Override
    public void onPositiveClicked(String fragmentTag) {
        resetAllCorrectedSteps();
    }

    @Override
    public void onCancelClicked(String fragmentTag) {
    }

    /**
     * Clears every stored correction for the day, then recalculates and saves. The in-memory
     * offsets are zeroed afterwards so the list matches storage without reloading.
     */
    private void resetAllCorrectedSteps() {
        metrics.clearAllCorrectedSteps(this);
        metrics.calculateMetrics(this, false);
        metrics.save(this);

        for (StepsPerHour stepsPerHour : stepsPerHours) {
            stepsPerHour.correctedSteps = 0;
        }

        updateViews();
        setResult(RESULT_MODIFIED);
    }

    /**
     * Sums the offsets of all 24 hours and blanks the view when the net is zero; +300 in one hour
     * and -300 in another also leave it blank.
     */
    private void updateTotalCorrectedStepsView() {
        int totalCorrected = 0;
        for (StepsPerHour stepsPerHour : stepsPerHours) {
            totalCorrected += stepsPerHour.correctedSteps;
        }

        if (totalCorrected != 0) {
            totalCorrectedView.setText(StepsPerHour.formattedCorrectedSteps(totalCorrected));
        } else {
            totalCorrectedView.setText(null);
        }
    }

    /**
     * Turns an absolute count entered for an hour into an offset from the raw count: raw 500
     * entered as 800 stores +300, entered as 200 stores -300. hour indexes the 0 to 23 list
     * directly.
     */
    void modifiedStepsPerHour(int hour, int modifiedSteps) {
        StepsPerHour target = stepsPerHours.get(hour);
        target.correctedSteps = modifiedSteps - target.rawSteps;

        // An empty Metrics is calculated and saved first so that it has an id before the
        // CorrectedData below refers to it through setMetricsId.
        if (metrics.isEmpty()) {
            metrics.calculateMetrics(this, true);
            metrics.save(this);
        }

        // An existing record for the hour is updated in place, so each hour keeps at most one
        // record written from here.
        CorrectedData correctedData = metrics.findCorrectedDataByHour(this, hour);
        if (correctedData == null) {
            correctedData = new CorrectedData();
            correctedData.setMetricsId(metrics.getId());
            correctedData.setHour(hour);
        }
        correctedData.setSteps(target.correctedSteps);
        correctedData.save(this);

        // The metrics are recalculated only after the correction is saved, so the stored total
        // includes it.
        metrics.calculateMetrics(this, false);
        metrics.save(this);

        updateViews();
        setResult(RESULT_MODIFIED);
    }

    /**
     * Zeroes the hour's offset and deletes its stored record if one exists, then recalculates so
     * the day total drops back to the raw count.
     */
    void resetStepsPerHour(int hour) {
        stepsPerHours.get(hour).correctedSteps = 0;

        CorrectedData correctedData = CorrectedData.findByHour(this, metrics.getId(), hour);
        if (correctedData != null) {
            correctedData.destroy(this);
        }

        metrics.calculateMetrics(this, false);
        metrics.save(this);

        updateViews();
        setResult(RESULT_MODIFIED);
    }

    /**
     * Fetches the adapter from the ListView and redraws the rows from the mutated list, then
     * refreshes both totals.
     */
    private void updateViews() {
        ListView stepsPerHourList = findViewById(R.id.steps_per_hour_list);
        ArrayAdapter adapter = (ArrayAdapter) stepsPerHourList.getAdapter();
        adapter.notifyDataSetChanged();

        totalStepsView.setText(metrics.getFormattedTotalSteps());
        updateTotalCorrectedStepsView();
    }

    /**
     * Static nested DialogFragment whose hour and steps travel in the arguments Bundle, so the
     * framework can recreate it. It reports back by casting getActivity() to CorrectStepsActivity.
     */
    public static class ModifyStepsDialog extends DialogFragment {
        private int hour;
        private int steps;

        public static ModifyStepsDialog instance(int hour, int steps) {
            Bundle args = new Bundle();
            args.putInt("hour", hour);
            args.putInt("steps", steps);

            ModifyStepsDialog dialog = new ModifyStepsDialog();
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // steps is the hour's shown total at the time the dialog was opened, and it is used
            // below to detect an unchanged entry.
            hour = getArguments().getInt("hour", -1);
            steps = getArguments().getInt("steps", -1);

            LayoutInflater modifyInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View modifyView = modifyInflater.inflate(R.layout.view_modify_steps, null, false);

            EditText stepsEdit = modifyView.findViewById(R.id.steps_edit);
            // A total of zero or less leaves the field empty, so the user can type without
            // deleting a "0" first.
            stepsEdit.setText(steps > 0 ? ("" + steps) : "");
            stepsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Places the cursor after the existing digits when the field gains focus.
                    if (hasFocus) {
                        ((EditText) view).setSelection(((EditText) view).getText().length());
                    }
                }
            });

            Button doneBtn = modifyView.findViewById(R.id.btn_done);
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog thisDialog = getDialog();

                    EditText stepsEdit = thisDialog.findViewById(R.id.steps_edit);
                    // Empty input just dismisses. An entry equal to the opening total, for example
                    // 800 re-entered as 800, skips the save, so RESULT_MODIFIED is not set.
                    if (! TextUtils.isEmpty(stepsEdit.getText())) {
                        int steps = Integer.parseInt(String.valueOf(stepsEdit.getText()));
                        if (steps != ModifyStepsDialog.this.steps) {
                            CorrectStepsActivity activity = (CorrectStepsActivity) getActivity();
                            activity.modifiedStepsPerHour(hour, steps);
                        }
                    }
                    dismiss();
                }
            });

            // Reset always calls resetStepsPerHour, which copes with an hour that has no stored
            // correction.
            Button resetBtn = modifyView.findViewById(R.id.btn_reset);
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CorrectStepsActivity) getActivity()).resetStepsPerHour(hour);
                    dismiss();
                }
            });

            Button cancelBtn = modifyView.findViewById(R.id.btn_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(hour + ":00");
            builder.setView(modifyView);
            final Dialog modifyStepsDialog = builder.create();
            modifyStepsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Focus and the soft keyboard are requested 300 ms after the dialog shows; the
                    // activity check skips the keyboard if the fragment has been detached by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EditText stepsEdit = modifyStepsDialog.findViewById(R.id.steps_edit);
                            stepsEdit.requestFocus();
                            Activity activity = getActivity();
                            if (activity != null) {
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(stepsEdit, 0);
                            }
                        }
                    }, 300);
                }
            });

            return modifyStepsDialog;
        }
    }

    /**
     * Builds exactly 24 rows in hour order, so list position, hour and index are the same number;
     * the dialog callbacks rely on this when they call stepsPerHours.get(hour).
     */
    private ArrayList<StepsPerHour> loadStepsPerHour() {
        ArrayList<StepsPerHour> stepsPerHours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            StepsPerHour stepsPerHour = new StepsPerHour();
            stepsPerHour.hour = i;
            stepsPerHours.add(stepsPerHour);
        }

        for (RawData data : metrics.getRawDataList()) {
            // Adds the default zone's offset at that instant, which includes daylight saving, to
            // the epoch milliseconds, then takes whole hours modulo 24. For example, 01:30 UTC in
            // a +9h zone gives 10.5 local hours, so hour 10.
            long offsetMillis = TimeZone.getDefault().getOffset(data.getRecordedAt().getTime());
            int hour = (int)( ((data.getRecordedAt().getTime() + offsetMillis) / (1000 * 60 * 60)) % 24);
            stepsPerHours.get(hour).rawSteps += data.getSteps();
        }

        // Corrections are added rather than assigned, so several records for one hour sum into its
        // offset.
        for (CorrectedData correctedData : metrics.getCorrectedDataList()) {
            stepsPerHours.get(correctedData.getHour()).correctedSteps += correctedData.getSteps();
        }

        return stepsPerHours;
    }

    private static class StepsPerHourListAdapter extends ArrayAdapter<StepsPerHour> {
        private LayoutInflater inflater;

        public StepsPerHourListAdapter(
                Context context, int textViewResourceId, List<StepsPerHour> steps) {
            super(context, textViewResourceId, steps);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views keep a ViewHolder in their tag, so the findViewById lookups
            // happen only when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_steps_per_hour_item, parent, false);
                convertView.setTag(ViewHolder.instance(convertView));
            }

            StepsPerHour stepsPerHour = getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.hourLbl.setText(stepsPerHour.hour + ":00");
            holder.stepsLbl.setText(StepsPerHour.formatSteps(stepsPerHour.getTotalSteps()));
            // A non-zero offset is shown in parentheses, such as "(+300)". Otherwise the text is
            // set to null so a recycled row does not keep an old value.
            if (stepsPerHour.correctedSteps != 0) {
                holder.correctedStepsLbl.setText("(" +
                        StepsPerHour.formattedCorrectedSteps(stepsPerHour.correctedSteps) +
                        ")");
            } else {
                holder.correctedStepsLbl.setText(null);
            }

            return convertView;
        }

        private static class ViewHolder {
            TextView hourLbl;
            TextView stepsLbl;
            TextView correctedStepsLbl;

            static ViewHolder instance(View root) {
                ViewHolder holder = new ViewHolder();
                holder.hourLbl = root.findViewById(R.id.hour);
                holder.stepsLbl = root.findViewById(R.id.steps);
                holder.correctedStepsLbl = root.findViewById(R.id.corrected_steps);
                return holder;
            }
        }
    }

    /**
     * Colours the status bar and toolbar with the current AppTheme. The system-bar flag is added
     * and the translucent flag cleared so that setStatusBarColor takes effect.
     */
    private void applyTheme() {
        AppTheme currentTheme = AppTheme.currentTheme(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(currentTheme.color());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(currentTheme.color());
    }
}
