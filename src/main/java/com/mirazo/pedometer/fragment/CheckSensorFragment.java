/*
 * Runs the step-counter check in the setup flow. A judge button asks the system sensor service for
 * a default step-counter sensor, rules out one device maker by its manufacturer string, and writes
 * the outcome into a result message view. On success it requests the step-count permissions and
 * swaps the judge button for a next button. The next button replaces the whole content area with
 * the physical-info fragment and keeps this one on the back stack.
 */
package com.mirazo.pedometer.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirazo.pedometer.R;
import com.mirazo.pedometer.util.RuntimePermissionUtil;

public class CheckSensorFragment extends Fragment {
    public static CheckSensorFragment newInstance() {
        return new CheckSensorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_check_sensor, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the activity rather than the inflated root, so this depends
        // on the fragment layout already being attached to the activity hierarchy, which holds by
        // onActivityCreated.
        Button judgeBtn = getActivity().findViewById(R.id.judge_button);
        judgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView resultMessageView = getActivity().findViewById(R.id.result_message_view);
                resultMessageView.setVisibility(View.VISIBLE);
                // Three outcomes share one message view: no sensor, a sensor on an excluded
                // device, or a usable sensor. Only the last one reveals the next button, so the
                // user cannot advance in the other two cases.
                if(isStepCounterSensorAvailable()) {
                    if(isUnSupportedDevice()) {
                        resultMessageView.setText(getString(R.string.message_stepcounter_unsupported_devicde));
                    } else {
                        // Permissions are requested with request code 0, and the success text is
                        // shown right away without waiting for the user's answer.
                        requestPermissions(RuntimePermissionUtil.getStepCountPermissions(), 0);
                        resultMessageView.setText(getString(R.string.message_stepcounter_sensor_available));

                        v.setVisibility(View.GONE);
                        getActivity().findViewById(R.id.next_button_1).setVisibility(View.VISIBLE);
                    }
                } else {
                    resultMessageView.setText(getString(R.string.message_stepcounter_sensor_not_available));
                }
            }
        });

        Button nextBtn = getActivity().findViewById(R.id.next_button_1);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhysicalInfoFragment fragment = PhysicalInfoFragment.newInstance();

                FragmentManager fm = getActivity().getFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();
                // Replacing android.R.id.content swaps out the whole activity content, and the
                // back stack entry lets back navigation return here.
                tx.replace(android.R.id.content, fragment, "physical_info");
                tx.addToBackStack(null);
                tx.commit();
            }
        });
    }

    private boolean isStepCounterSensorAvailable() {
        SensorManager manager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor defaultSensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // A null default sensor means the hardware reports no step counter at all.
        return (defaultSensor != null);
    }

    private boolean isUnSupportedDevice() {
        // Uppercasing before the comparison makes the manufacturer match case-insensitive.
        return (Build.MANUFACTURER.toUpperCase().equals("HUAWEI") ? true : false);
    }
}
