// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Draws its BarData plainly: one rect per entry in its x slot, scaled between the left axis
 * minimum and maximum (the data's own range where none is set), in the data set's colour, with
 * the left axis labels and the x labels below. No legend, description, value labels or right
 * axis labels are drawn (the app switches them off). A tap on a bar shows the marker view over
 * it, kept inside the chart; a second tap hides it.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final int touchSlop;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private BarData data;
    private MarkerView markerView;
    private int highlighted = -1;
    private float downX;
    private float downY;
    // the left axis range of the last drawing
    private float min;
    private float max;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The description is ignored here, whereas MPAndroidChart draws the description text in a
     * corner of the chart.
     */
    public void setDescription(String description) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setScaleEnabled(boolean enabled) {
        // This chart never zooms, so there is nothing to switch.
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public BarData getBarData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public void clear() {
        data = null;
        highlighted = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this chart draws nothing, whereas MPAndroidChart draws its no-data message
        // in the middle of the view.
        if (data == null) {
            return;
        }
        List<IBarDataSet> sets = data.getDataSets();
        float dataMin = 0;
        float dataMax = 0;
        for (IBarDataSet set : sets) {
            for (BarEntry e : set.getEntries()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
            }
        }
        min = Float.isNaN(axisLeft.getAxisMinValue()) ? dataMin : axisLeft.getAxisMinValue();
        max = Float.isNaN(axisLeft.getAxisMaxValue()) ? dataMax : axisLeft.getAxisMaxValue();
        if (max <= min) {
            max = min + 1;
        }

        float textSize = paint.getTextSize();
        float pad = textSize / 2;
        float line = textSize * 1.5f;
        float labelWidth = paint.measureText(label(max)) + pad;
        boolean labelsBottom = xAxis.isDrawLabelsEnabled();
        content.set(getPaddingLeft() + pad + (axisLeft.isDrawLabelsEnabled() ? labelWidth : 0),
                getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad,
                getHeight() - getPaddingBottom() - pad - (labelsBottom ? line : 0));

        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }

        // y axes: five levels from min to max
        for (int k = 0; k <= 4; k++) {
            float v = min + (max - min) * k / 4;
            float y = yFor(v);
            paint.setColor(Color.LTGRAY);
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(v), content.left - pad, y + textSize / 3, paint);
            }
        }

        // x axis
        String[] xVals = data.getXVals();
        float slot = content.width() / Math.max(xVals.length, 1);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.length; i++) {
            float x = content.left + slot * (i + 0.5f);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (i % (xAxis.getSpaceBetweenLabels() + 1) == 0 && labelsBottom) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(xVals[i], x, content.bottom + textSize * 1.2f, paint);
            }
        }

        // bars
        float barWidth = slot * 0.8f / Math.max(sets.size(), 1);
        float base = yFor(Math.max(min, Math.min(0, max)));
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            for (BarEntry e : set.getEntries()) {
                float left = content.left + slot * e.getXIndex() + slot * 0.1f + barWidth * s;
                float top = yFor(Math.max(min, Math.min(e.getVal(), max)));
                paint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
            }
        }

        BarEntry entry = entryAt(highlighted);
        if (markerView != null && entry != null) {
            float x = content.left + slot * (highlighted + 0.5f);
            float y = yFor(Math.max(min, Math.min(entry.getVal(), max)));
            canvas.save();
            canvas.translate(Math.max(0, Math.min(x + markerView.getXOffset(x), getWidth() - markerView.getWidth())),
                    Math.max(0, y + markerView.getYOffset(y)));
            markerView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    highlightAt(event.getX());
                }
                break;
        }
        return true;
    }

    private void highlightAt(float x) {
        int index = (int) Math.floor((x - content.left) / content.width() * data.getXVals().length);
        // Only entries of the first data set can be highlighted here, always with data set index
        // 0, whereas MPAndroidChart picks the data set of a grouped bar from the touch position.
        BarEntry entry = index == highlighted ? null : entryAt(index);
        if (entry == null || markerView == null) {
            highlighted = -1;
        } else {
            highlighted = index;
            markerView.refreshContent(entry, new Highlight(index, 0));
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            markerView.measure(unspecified, unspecified);
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        }
        invalidate();
    }

    private BarEntry entryAt(int index) {
        if (data == null || index < 0 || data.getDataSets().isEmpty()) {
            return null;
        }
        for (BarEntry e : data.getDataSets().get(0).getEntries()) {
            if (e.getXIndex() == index) {
                return e;
            }
        }
        return null;
    }

    private float yFor(float value) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    private static String label(float value) {
        return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
    }
}
