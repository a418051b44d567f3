// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public Highlight(int xIndex, int dataSetIndex) {
    }
}
