/*
 * Setup screen that shows the stored height and weight, opens NumberPickerActivity to change
 * either, and moves on to DailyGoalFragment. Views are looked up on the hosting activity in
 * onActivityCreated, after the layout from onCreateView is attached. Each picker is started for a
 * result with its own request code, and onActivityResult writes the picked value to AppSettings,
 * saves it and refreshes the matching label. The back button pops the fragment back stack, and
 * next replaces the content with DailyGoalFragment on that stack so popping returns here.
 */
package com.mirazo.pedometer.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirazo.pedometer.AppSettings;
import com.mirazo.pedometer.NumberPickerActivity;
import com.mirazo.pedometer.R;

/**
 * Second setup screen: it stores the height and weight picked in NumberPickerActivity and lets the
 * user go on to DailyGoalFragment.
 */
public class PhysicalInfoFragment extends Fragment {
    /**
     * Request codes that tell the height result from the weight result in onActivityResult; they
     * only need to differ.
     */
    private static final int REQ_HEIGHT = 222;
    private static final int REQ_WEIGHT = 231;

    private TextView heightView;
    private TextView weightView;

    public static PhysicalInfoFragment newInstance() {
        return new PhysicalInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_physical_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Found through the activity rather than the fragment's own view, so these ids must exist
        // in the hierarchy the activity holds.
        Button backBtn = getActivity().findViewById(R.id.back_button_1);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getFragmentManager();
                // With an empty back stack the click does nothing.
                if(fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
            }
        });

        AppSettings settings = AppSettings.instance(getActivity());

        heightView = getActivity().findViewById(R.id.height_view);
        heightView.setText(settings.getPhysicalHeight() + " cm");
        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the setting again on each click so the picker starts at the latest saved
                // value, not the one shown when the screen was built.
                showHeightPicker(AppSettings.instance(getActivity()).getPhysicalHeight());
            }
        });

        weightView = getActivity().findViewById(R.id.weight_view);
        weightView.setText(settings.getPhysicalWeight() + " kg");
        weightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightPicker(AppSettings.instance(getActivity()).getPhysicalWeight());
            }
        });

        Button nextBtn = getActivity().findViewById(R.id.next_button_2);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyGoalFragment fragment = DailyGoalFragment.newInstance();

                FragmentManager fm = getActivity().getFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();
                // Replacing android.R.id.content swaps the whole screen content; addToBackStack
                // lets popBackStack bring this fragment back.
                tx.replace(android.R.id.content, fragment, "daily_goal");
                tx.addToBackStack(null);
                tx.commit();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker gives another result code and changes nothing. The stored value is
        // the default, so a missing arg_value extra keeps it.
        if(requestCode == REQ_HEIGHT && resultCode == Activity.RESULT_OK) {
            AppSettings settings = AppSettings.instance(getActivity());
            settings.setPhysicalHeight(data.getFloatExtra("arg_value", settings.getPhysicalHeight()));
            settings.save();
            heightView.setText(settings.getPhysicalHeight() + " cm");
        } else if(requestCode == REQ_WEIGHT && resultCode == Activity.RESULT_OK) {
            AppSettings settings = AppSettings.instance(getActivity());
            settings.setPhysicalWeight(data.getFloatExtra("arg_value", settings.getPhysicalWeight()));
            settings.save();
            weightView.setText(settings.getPhysicalWeight() + " kg");
        }
    }

    private void showHeightPicker(float height) {
        Intent intent = new Intent(getActivity(), NumberPickerActivity.class);
        intent.putExtra("arg_title", getString(R.string.physical_height));
        // Bounds passed to the picker: height 100 to 200 cm here, weight 30 to 129 kg below; the
        // current value goes as a float under arg_value, the same key the result is read from.
        intent.putExtra("arg_min_value", 100);
        intent.putExtra("arg_max_value", 200);
        intent.putExtra("arg_value", height);
        startActivityForResult(intent, REQ_HEIGHT);
    }

    private void showWeightPicker(float weight) {
        Intent intent = new Intent(getActivity(), NumberPickerActivity.class);
        intent.putExtra("arg_title", getString(R.string.physical_weight));
        intent.putExtra("arg_min_value", 30);
        intent.putExtra("arg_max_value", 129);
        intent.putExtra("arg_value", weight);
        startActivityForResult(intent, REQ_WEIGHT);
    }
}
