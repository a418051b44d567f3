/*
 * Final setup step that lets the user pick a daily step goal and then leaves setup. The goal lives
 * in a field, defaulting to 10,000, and is shown formatted in a tappable view. Tapping launches a
 * picker activity for a result, and the result handler writes the chosen value back into the field
 * and the view. The done button saves the goal to app settings, marks configuration finished in
 * app status, opens the metrics screen and finishes the host activity, while the back button pops
 * the previous setup fragment.
 */
package com.mirazo.pedometer.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.AppStatus;
import com.mirazo.pedometer.MetricsActivity;
import com.mirazo.pedometer.R;
import com.mirazo.pedometer.StepsPickerActivity;

import java.text.NumberFormat;

public class DailyGoalFragment extends Fragment {
    /**
     * Request code that onActivityResult matches, so only results from the steps picker update the
     * goal.
     */
    private static final int REQ_DAILY_GOAL = 333;

    private TextView dailyGoalView;
    private int dailyGoal;

    public static DailyGoalFragment newInstance() {
        return new DailyGoalFragment();
    }

    public DailyGoalFragment() {
        dailyGoal = 10000;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_daily_goal, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button backBtn = getActivity().findViewById(R.id.back_button_2);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fm = getActivity().getFragmentManager();
                // Popping only when the stack has entries leaves the button doing nothing if this
                // fragment was shown without a back stack entry.
                if(fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }

            }
        });

        Button doneBtn = getActivity().findViewById(R.id.done_button);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goal and status are saved before the metrics screen starts, and finish() removes
                // the setup activity so back navigation does not return to it.
                saveDailyGoal();

                updateAppStateToConfigurationFinished();

                Intent intent = new Intent(getActivity(), MetricsActivity.class);
                startActivity(intent);

                getActivity().finish();
            }
        });

        dailyGoalView = getActivity().findViewById(R.id.daily_goal_view);
        dailyGoalView.setText(NumberFormat.getNumberInstance().format(dailyGoal));
        dailyGoalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepsPicker();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQ_DAILY_GOAL && resultCode == Activity.RESULT_OK) {
            // Falls back to the current goal when the returned intent has no arg_value extra.
            dailyGoal = data.getIntExtra("arg_value", dailyGoal);
            dailyGoalView.setText(NumberFormat.getNumberInstance().format(dailyGoal));
        }
    }

    private void updateAppStateToConfigurationFinished() {
        AppStatus status = AppStatus.instance(getActivity());
        status.setConfigurationFinished(true);
        status.save();
    }

    private void saveDailyGoal() {
        AppSettings settings = AppSettings.instance(getActivity());
        settings.setStepsDailyGoal(dailyGoal);
        settings.save();
    }

    private void showStepsPicker() {
        Intent intent = new Intent(getActivity(), StepsPickerActivity.class);
        intent.putExtra("arg_title", getString(R.string.step_count));
        intent.putExtra("arg_min_value", 0);
        intent.putExtra("arg_max_value", 99);
        // The picker works in indexes 0 to 99 that map to (index + 1) * 1000 steps, so the default
        // 10,000 becomes index 9, whose label reads 10,000. A goal below 1,000 would give -1,
        // which is below the picker's minimum.
        intent.putExtra("arg_value", dailyGoal / 1000 - 1);

        NumberFormat nf = NumberFormat.getNumberInstance();
        String[] dailyGoalSteps = new String[100];
        for(int i = 0; i < 100; i++) {
            // Labels are locale-formatted: index 0 reads 1,000 and index 99 reads 100,000.
            dailyGoalSteps[i] = nf.format((i + 1) * 1000);
        }

        intent.putExtra("arg_displayed_values", dailyGoalSteps);

        startActivityForResult(intent, REQ_DAILY_GOAL);
    }

}
