// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** The chart draws the x labels below the bars. */
    public enum XAxisPosition {
        BOTTOM
    }

    private int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
    }

    /** Number of labels left out between two drawn labels. */
    public void setSpaceBetweenLabels(int space) {
        spaceBetweenLabels = space;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
