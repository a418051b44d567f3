/*
 * Reads a widget's current size from its AppWidgetManager options in dp and converts it to pixels
 * for drawing. In portrait it uses the minimum width and maximum height; in landscape it uses the
 * maximum width and minimum height. A missing option is read as 0, which makes StepsWidget skip
 * the redraw.
 */
package com.mirazo.pedometer;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SizeF;

import com.mirazo.pedometer.util.DisplayUtil;
import com.mirazo.pedometer.util.Logger;

public class WidgetSizeProvider {
    private Context context;
    private AppWidgetManager appWidgetManager;

    public WidgetSizeProvider(Context context) {
        this.context = context;
        this.appWidgetManager = AppWidgetManager.getInstance(context);
    }

    public SizeF getWidgetSize(int widgetId) {
        int orientation = context.getResources().getConfiguration().orientation;
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        int width = getWidgetWidth(portrait, widgetId);
        int height = getWidgetHeight(portrait, widgetId);

        Logger.debug("DP size w:" + width + " h:" + height);

        //Convert dp to PX
        float displayWidth = DisplayUtil.dp2pix(context, width);
        float displayHeight = DisplayUtil.dp2pix(context, height);

        return new SizeF(displayWidth, displayHeight);
    }

    private int getWidgetWidth(boolean portrait, int widgetId) {
        if (portrait) {
            return getWidgetSizeInDp(widgetId, AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        } else {
            return getWidgetSizeInDp(widgetId, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        }
    }

    private int getWidgetHeight(boolean portrait, int widgetId) {
        if (portrait) {
            return getWidgetSizeInDp(widgetId, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        } else {
            return getWidgetSizeInDp(widgetId, AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        }
    }

    private int getWidgetSizeInDp(int widgetId, String optionKey) {
        // The options Bundle is read fresh on every call, so a size that changed after a resize is
        // picked up.
        Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
        return options.getInt(optionKey, 0);
    }

}
