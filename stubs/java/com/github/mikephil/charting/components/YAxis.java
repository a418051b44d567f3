// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float customMin = Float.NaN;
    private float customMax = Float.NaN;

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void resetAxisMinValue() {
        customMin = Float.NaN;
    }

    public void resetAxisMaxValue() {
        customMax = Float.NaN;
    }

    /** The set minimum, or NaN when the data decides. */
    public float getAxisMinValue() {
        return customMin;
    }

    /** The set maximum, or NaN when the data decides. */
    public float getAxisMaxValue() {
        return customMax;
    }
}
