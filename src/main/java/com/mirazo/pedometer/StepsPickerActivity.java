/*
 * Shows a dialog-sized, single-wheel picker whose range, labels and starting position come from
 * intent extras, and returns a step count. The wheel position maps to thousands of steps. OK
 * returns the position plus one, times 1000, as an int under ARG_VALUE with RESULT_OK; cancel
 * returns RESULT_CANCELED.
 */
package com.mirazo.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StepsPickerActivity extends AppCompatActivity {
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_VALUE = "arg_value";
    public static final String ARG_MIN_VALUE = "arg_min_value";
    public static final String ARG_MAX_VALUE = "arg_max_value";
    public static final String ARG_DISPLAYED_VALUES = "arg_displayed_values";

    private NumberPicker stepsPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_picker);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dispWidth = dm.widthPixels;
        int dispHeight = dm.heightPixels;
        // Sizes the window to 85% of the screen width and 65% of its height.
        getWindow().setLayout((int) (dispWidth * 0.85), (int) (dispHeight * 0.65));

        String title = getIntent().getStringExtra(ARG_TITLE);
        int minValue = getIntent().getIntExtra(ARG_MIN_VALUE, 0);
        int maxValue = getIntent().getIntExtra(ARG_MAX_VALUE, 0);
        String[] displayedValues = getIntent().getStringArrayExtra(ARG_DISPLAYED_VALUES);
        int value = getIntent().getIntExtra(ARG_VALUE, 0);

        ((TextView)findViewById(R.id.title_view)).setText(title);

        stepsPicker = findViewById(R.id.steps_picker);
        stepsPicker.setMinValue(minValue);
        stepsPicker.setMaxValue(maxValue);
        // The labels replace the raw numbers, and NumberPicker needs the array to hold at least
        // one entry for each value from minValue to maxValue.
        stepsPicker.setDisplayedValues(displayedValues);
        stepsPicker.setValue(value);

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 4 returns (4 + 1) × 1000 = 5000, so position 0 stands for 1000 steps.
                // The incoming ARG_VALUE is therefore a wheel position, while the returned one is
                // a step count.
                int valueToReturn = (stepsPicker.getValue()+1) * 1000;
                Intent intent = new Intent();
                intent.putExtra(ARG_VALUE, valueToReturn);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
