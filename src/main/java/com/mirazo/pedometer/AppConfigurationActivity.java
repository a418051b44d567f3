/*
 * Shows the sensor check screen as this activity's whole content by adding a CheckSensorFragment
 * under the tag "check_sensor" through the platform fragment manager.
 */
package com.mirazo.pedometer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mirazo.pedometer.fragment.CheckSensorFragment;

public class AppConfigurationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the tagged fragment, so this check keeps
        // a second copy from being added.
        if (getFragmentManager().findFragmentByTag("check_sensor") == null) {
            CheckSensorFragment fragment = CheckSensorFragment.newInstance();
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "check_sensor")
                    .commit();
        }
    }
}
