// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Number of labels left out between two drawn labels. */
    public void setSpaceBetweenLabels(int space) {
        spaceBetweenLabels = space;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
