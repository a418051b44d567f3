// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart draws no legend. */
public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
