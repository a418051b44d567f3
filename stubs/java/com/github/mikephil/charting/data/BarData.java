// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final String[] xVals;
    private final List<IBarDataSet> dataSets = new ArrayList<>();

    public BarData(String[] xVals, IBarDataSet dataSet) {
        this.xVals = xVals;
        dataSets.add(dataSet);
    }

    public String[] getXVals() {
        return xVals;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    /** The chart draws no value labels. */
    public void setDrawValues(boolean enabled) {
    }
}
