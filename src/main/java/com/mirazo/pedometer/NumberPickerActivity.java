/*
 * Shows a dialog-sized picker for a decimal number with one fractional digit. It combines an
 * integer wheel over the given min and max with a wheel of tenths from 0 to 9. OK returns the
 * chosen value as a float extra under ARG_VALUE with RESULT_OK, and cancel returns
 * RESULT_CANCELED. When the caller allows it, a reset button returns RESULT_RESET with no data.
 */
package com.mirazo.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NumberPickerActivity extends AppCompatActivity {
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_MIN_VALUE = "arg_min_value";
    public static final String ARG_MAX_VALUE = "arg_max_value";
    public static final String ARG_VALUE = "arg_value";
    public static final String ARG_RESETTABLE = "arg_resettable";

    public static final int RESULT_RESET = 2324;

    private NumberPicker integerPicker;
    private NumberPicker decimalPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_picker);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dispWidth = dm.widthPixels;
        int dispHeight = dm.heightPixels;
        // Sizes the window to 85% of the screen width and 65% of its height, e.g. 918 by 1248
        // pixels on a 1080 by 1920 display.
        getWindow().setLayout((int) (dispWidth * 0.85), (int) (dispHeight * 0.65));

        String title = getIntent().getStringExtra(ARG_TITLE);
        // Both bounds default to 100, so without extras the integer wheel holds only 100.
        int minValue = getIntent().getIntExtra(ARG_MIN_VALUE, 100);
        int maxValue = getIntent().getIntExtra(ARG_MAX_VALUE, 100);
        float value = getIntent().getFloatExtra(ARG_VALUE, 100.0f);
        boolean resettable = getIntent().getBooleanExtra(ARG_RESETTABLE, false);

        ((TextView)findViewById(R.id.title_view)).setText(title);

        integerPicker = findViewById(R.id.integer_picker);
        integerPicker.setMinValue(minValue);
        integerPicker.setMaxValue(maxValue);
        // The cast truncates toward zero, so 72.5 selects 72.
        integerPicker.setValue((int)value);

        decimalPicker = findViewById(R.id.decimal_picker);
        decimalPicker.setMinValue(0);
        decimalPicker.setMaxValue(9);
        // Takes the first fractional digit: 72.5 times 10 is 725, and 725 modulo 10 gives 5.
        decimalPicker.setValue((int)(value*10 % 10));

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the float from the two wheels, e.g. 72 and 5 give 72.5.
                float valueToReturn = integerPicker.getValue() + decimalPicker.getValue()/10.0f;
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
        // The reset button is made visible and wired only when ARG_RESETTABLE is true.
        if (resettable) {
            Button resetButton = findViewById(R.id.reset_button);
            resetButton.setVisibility(View.VISIBLE);
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_RESET);
                    finish();
                }
            });
        }
    }
}
