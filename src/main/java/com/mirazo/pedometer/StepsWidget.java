/*
 * Draws today's step count into a home-screen widget. It renders the widget as a bitmap instead of
 * using a view layout. updateAppWidget loads today's Metrics, asks WidgetSizeProvider for the
 * widget's pixel size and renders a light and a dark bitmap through drawContents. It puts both
 * bitmaps into the RemoteViews and attaches a tap action that opens MetricsActivity. onUpdate,
 * onReceive and onAppWidgetOptionsChanged all end in updateAppWidget, one call per widget id.
 * drawContents picks a wide bar layout (drawThinContents) or an arc gauge (drawRegularContents)
 * from the widget's shape.
 */
package com.mirazo.pedometer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SizeF;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.util.DeviceUtil;
import com.mirazo.pedometer.util.DisplayUtil;
import com.mirazo.pedometer.util.Logger;

import java.util.Date;

/**
 * Implementation of App Widget functionality.
 */
public class StepsWidget extends AppWidgetProvider {

    /**
     * Extra key under which onReceive expects an int array of widget ids to redraw; a broadcast
     * without it is left to the superclass only.
     */
    public static String KEY_WIDGET_ID = "widget_id";

    /**
     * Rebuilds one widget completely on every call: data, size, both bitmaps and the click intent.
     * Nothing is cached between calls.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Looks up the Metrics for the current date; when none is stored, a freshly constructed
        // Metrics is drawn so the widget still renders.
        Metrics metrics = Metrics.findByDate(context, new Date());
        if (metrics == null) {
            metrics = new Metrics();
        }

        WidgetSizeProvider widgetSizeProvider = new WidgetSizeProvider(context);
        // The size comes back in pixels, already converted from the dp values in the widget's
        // options.
        SizeF size = widgetSizeProvider.getWidgetSize(appWidgetId);

        Logger.debug(size.toString());

        // A missing (zero) size skips the update and leaves the previous view in place.
        if (size.getWidth() <= 0 || size.getHeight() <= 0) {
            return;
        }

        // Construct the RemoteViews object
        Bitmap regular = drawContents(context, size, metrics, UIMode.Light);
        // Each update renders both the light and the dark bitmap and sets them on two separate
        // image views, content_image and content_image_night.
        Bitmap night = drawContents(context, size, metrics, UIMode.Dark);
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.steps_widget);
        widgetView.setImageViewBitmap(R.id.content_image, regular);
        widgetView.setImageViewBitmap(R.id.content_image_night, night);

        Intent startActivityIntent = new Intent(context, MetricsActivity.class);
        startActivityIntent.putExtra("view_today", true);
        // Every widget instance uses request code 0 with an equal intent, so they all share the
        // same PendingIntent. The view_today extra is passed to MetricsActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_MUTABLE);
        widgetView.setOnClickPendingIntent(R.id.container_layout, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass turns standard widget broadcasts into onUpdate and the other callbacks.
        // The code after it handles only intents that carry the KEY_WIDGET_ID array.
        super.onReceive(context, intent);
        Logger.debug("onReceive");
        int widgetIds[] = intent.getIntArrayExtra(KEY_WIDGET_ID);
        if (widgetIds == null) {
            return;
        }
        for (int widgetId : widgetIds) {

            // There may be multiple widgets active, so update all of them
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAppWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        Logger.debug("onUpdate!");
        // The system passes the ids of every widget instance of this provider that needs
        // refreshing.
        for (int widgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Logger.debug("onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        Logger.debug("onDisabled");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Logger.debug("onRestored");
    }

    /**
     * Runs when a widget's options change, for example after a resize. newOptions is not read
     * here, because updateAppWidget re-reads the size from the stored options.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Re-render the widget
        updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    /**
     * Picks the layout from the pixel size. For example, at 2 px per dp, 180 dp is 360 px. An
     * 800x300 widget has ratio 2.67 and height 300 < 360, so it gets the thin bar. A 600x600
     * widget has ratio 1, so it gets the arc gauge.
     */
    private static Bitmap drawContents(Context context, SizeF widgetSize, Metrics metrics, UIMode uiMode) {
        float ratio = widgetSize.getWidth() / widgetSize.getHeight();
        if (ratio > 1.6 && widgetSize.getHeight() < DisplayUtil.dp2pix(context, 180)) {
            Logger.debug("Type thin");
            return drawThinContents(context, widgetSize, metrics, uiMode);
        }
        Logger.debug("Type regular");
        return drawRegularContents(context, widgetSize, metrics, uiMode);
    }

    /**
     * Draws a 270-degree arc gauge with the step count in its center, a "Steps" caption below and
     * the progress text above. The bitmap is shrunk by 0.6 when the widget covers more than 30% of
     * the screen area. For example, a 1000x900 widget on a 1080x2400 screen covers 0.347 of the
     * screen, so it becomes a 600x540 bitmap.
     */
    private static Bitmap drawRegularContents(Context context, SizeF widgetSize, Metrics metrics, UIMode uiMode) {
        int screenW = DeviceUtil.getScreenWidth(context);
        int screenH = DeviceUtil.getScreenHeight(context);
        float sd = screenW * screenH;

        float w = widgetSize.getWidth();
        float h = widgetSize.getHeight();
        float cd = w * h;
        float k = 1.0f;
        if ((cd / sd) > 0.3f) {
            k = 0.6f;
        }
        w *= k;
        h *= k;

        Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Both modes use a light gray track. Dark mode swaps in the theme's lighter color and
        // light gray caption text.
        int backgroundColor = 0, foregroundColor = 0, textColor = 0;
        AppTheme appTheme = AppTheme.currentTheme(context);
        switch (uiMode) {
            case Light:
                backgroundColor = Color.LTGRAY;
                foregroundColor = appTheme.color();
                textColor = Color.DKGRAY;
                break;
            case Dark:
                backgroundColor = Color.LTGRAY;
                foregroundColor = appTheme.lightColor();
                textColor = Color.LTGRAY;
                break;
        }

        // The stroke is 7.5% of the scaled width, e.g. 45 px for w=600. Both arcs share it so the
        // progress arc covers the track exactly.
        float lineWidth = w * 0.075f;
        Paint lineBgPaint = new Paint();
        lineBgPaint.setAntiAlias(true);
        lineBgPaint.setStyle(Paint.Style.STROKE);
        lineBgPaint.setStrokeCap(Paint.Cap.ROUND);
        lineBgPaint.setColor(backgroundColor);
        lineBgPaint.setStrokeWidth(lineWidth);

        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(foregroundColor);
        linePaint.setStrokeWidth(lineWidth);

        // The stroke width is subtracted so the round-capped stroke stays inside the bitmap. For
        // w=600, h=540 and stroke 45: diameter (540-45)*0.9=445.5, x=77.25, y=47.25, which centers
        // the square.
        float arcDiameter = (Math.min(w, h) - lineBgPaint.getStrokeWidth()) * 0.9f;
        float x = (w - arcDiameter) * 0.5f;
        float y = (h - arcDiameter) * 0.5f;

        int progress = metrics.getProgress();
        // Caps progress at 100 so the filled arc never sweeps past the track's end.
        progress = Math.min(progress, 100);

        // Canvas angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 leaves
        // the gap at the bottom. 50% progress fills 135 degrees.
        final int START_ANGLE = 135;
        final int SWEEP_ANGLE = 270;

        final RectF oval = new RectF(x, y, x + arcDiameter, y + arcDiameter);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, lineBgPaint);
        canvas.drawArc(oval, START_ANGLE, (int) (progress * SWEEP_ANGLE / 100.0), false, linePaint);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(foregroundColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // 500 is only a measuring size. The real size is scaled from the width measured at 500 so
        // the text fills the oval width minus 48 dp, capped at 28% of the oval height. Example:
        // measured width 1000 and available 349.5 give 174.75, but the cap 445.5*0.28 limits it to
        // about 124.7.
        textPaint.setTextSize(500f);

        float marginPx = DisplayUtil.dp2pix(context, 48);
        float availableTextWidth = oval.width() - marginPx;

        String text = metrics.getFormattedTotalSteps();
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float textScale = availableTextWidth / bounds.width();
        textPaint.setTextSize(Math.min(textPaint.getTextSize() * textScale, oval.height() * 0.28f));
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Bounds are measured again at the final size so the text can be centered horizontally.
        // The baseline sits at 54% of the oval's height.
        canvas.drawText(text, w * 0.5f - (bounds.width() * 0.5f), oval.top + (oval.height() * 0.54f), textPaint);

        // Caption and progress text are 54% of the number's size. The caption sits one
        // number-height below the number's baseline.
        float captionFontSize = textPaint.getTextSize() * 0.54f;
        y = oval.top + (oval.height() * 0.54f);


        Paint captionPaint = new Paint();
        captionPaint.setAntiAlias(true);
        captionPaint.setTextSize(captionFontSize);
        captionPaint.setColor(textColor);

        Rect captionBounds = new Rect();
        captionPaint.getTextBounds("Steps", 0, 5, captionBounds);
        canvas.drawText("Steps", w * 0.5f - (captionBounds.width() * 0.5f), y + bounds.height(), captionPaint);


        Paint progressCaptionPaint = new Paint();
        progressCaptionPaint.setAntiAlias(true);
        progressCaptionPaint.setTextSize(captionFontSize);
        progressCaptionPaint.setColor(textColor);

        text = metrics.getFormattedProgress();
        Rect progressTextBounds = new Rect();
        progressCaptionPaint.getTextBounds(text, 0, text.length(), progressTextBounds);
        // The progress text goes above the number: one number-height plus 0.7 of its own height
        // above the baseline.
        canvas.drawText(text, (w * 0.5f) - (progressTextBounds.width() * 0.5f), y - bounds.height() - (progressTextBounds.height() * 0.7f), progressCaptionPaint);

        return bitmap;
    }

    /**
     * Draws the wide layout at full widget size with no screen-area scaling: a walking icon at the
     * left, the step count right-aligned, and a progress bar below. The bar runs from 10% to 90%
     * of the width at 85% of the height.
     */
    private static Bitmap drawThinContents(Context context, SizeF widgetSize, Metrics metrics, UIMode uiMode) {
        int width = (int) widgetSize.getWidth();
        int height = (int) widgetSize.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int backgroundColor = 0, foregroundColor = 0, textColor = 0;
        AppTheme appTheme = AppTheme.currentTheme(context);
        switch (uiMode) {
            case Light:
                backgroundColor = Color.LTGRAY;
                foregroundColor = appTheme.color();
                textColor = Color.DKGRAY;
                break;
            case Dark:
                backgroundColor = Color.LTGRAY;
                foregroundColor = appTheme.lightColor();
                textColor = Color.LTGRAY;
                break;

        }

        Paint lineBgPaint = new Paint();
        lineBgPaint.setAntiAlias(true);
        lineBgPaint.setStyle(Paint.Style.STROKE);
        lineBgPaint.setStrokeCap(Paint.Cap.ROUND);
        lineBgPaint.setColor(backgroundColor);
        lineBgPaint.setStrokeWidth(DisplayUtil.dp2pix(context, 12));

        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(foregroundColor);
        linePaint.setStrokeWidth(DisplayUtil.dp2pix(context, 12));

        //progress line
        int progress = metrics.getProgress();
        // For width 800 the bar spans 80..720 px; 25% progress gives a 160 px fill ending at 240.
        // The fill is truncated to whole pixels and capped at the full 640.
        float lineWidth = (int) (progress / 100f * (width * 0.8f));
        lineWidth = Math.min(lineWidth, width * 0.8f);

        float lineX0 = (width * 0.5f) - (width * 0.4f);
        float lineX1 = lineX0 + (width * 0.8f);
        float lineY = height * 0.85f;

        canvas.drawLine(lineX0, lineY, lineX1, lineY, lineBgPaint);
        // The foreground line is drawn only when the fill width is positive.
        if (lineWidth > 0) {
            canvas.drawLine(lineX0, lineY, lineX0 + lineWidth, lineY, linePaint);
        }

        //total steps text
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(500);

        String text = metrics.getFormattedTotalSteps();

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // The text is scaled from its width at size 500 to fill half the widget width, capped at a
        // text size of 120 px. It is right-aligned to the bar's end, with the baseline a little
        // below the vertical middle.
        float textScale = width * 0.5f / bounds.width();
        textPaint.setTextSize(Math.min(textPaint.getTextSize() * textScale, 120));
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        canvas.drawText(text, lineX1 - bounds.width(), (height * 0.5f) + (bounds.height() * 0.4f), textPaint);


        //Walking icon
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);


        // SRC_IN keeps the icon's alpha shape and replaces its colors with the foreground color.
        iconPaint.setColorFilter(new PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN));
        int iconX = (int) lineX0;
        int iconY = (int) (height * 0.3f);
        // The icon is a square 40% of the widget height, spanning 30% to 70% of the height and
        // left-aligned with the bar.
        float iconSize = height * 0.4f;
        Rect rect = new Rect(iconX, iconY, (int) (iconX + iconSize), (int) (iconY + iconSize));

        Drawable d = ContextCompat.getDrawable(context, R.drawable.baseline_directions_walk_24);
        // The drawable is first rasterized at its intrinsic size, then drawBitmap stretches it
        // into the target square through the tinting paint.
        Bitmap iconBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
                d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas iconCanvas = new Canvas(iconBitmap);
        d.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
        d.draw(iconCanvas);

        canvas.drawBitmap(iconBitmap, null, rect, iconPaint);

        return bitmap;
    }

    /**
     * Chooses which color set drawContents and its helpers use for the two bitmaps updateAppWidget
     * sets.
     */
    private enum UIMode {
        Light, Dark;
    }
}
