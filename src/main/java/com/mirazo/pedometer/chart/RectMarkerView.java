/*
 * Chart marker that shows the tapped entry's value with thousands separators, centered
 * horizontally and placed just above the touched point.
 */
package com.mirazo.pedometer.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mirazo.pedometer.R;

import java.text.DecimalFormat;

/**
 * Shows the steps of the tapped bar above it.
 */
public class RectMarkerView extends MarkerView {
    private final TextView tvContent;

    public RectMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(new DecimalFormat("#,###").format(e.getVal()));
    }

    @Override
    public int getXOffset(float xpos) {
        // Half the width to the left centers the marker on the point; e.g. a 120 px wide marker
        // moves 60 px left.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
