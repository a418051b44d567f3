/*
 * Subclasses NumberPicker without changing it; the (Context, AttributeSet) constructor is the one
 * that layout inflation calls.
 */
package com.mirazo.pedometer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class TextSizeVariableNumberPicker extends NumberPicker {
    public TextSizeVariableNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
