/*
 * Maps a stored theme name to one of eight color themes and, on each lookup, loads that theme's
 * color list and display name from resources into the enum constant. currentTheme reads the saved
 * name from AppSettings, instance does the mapping and loading, and the color accessors then read
 * fixed slots of the loaded list.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.content.res.TypedArray;

public enum AppTheme {
    MINT, ROSE, SAKURA, SKY, FOREST, GRAPE, CITRUS, INDIGO;
    /**
     * Held on the shared enum constant, so each instance() call overwrites these for every holder
     * of that constant; they stay null until instance() has run for it.
     */
    private int[] colors;
    private String localizedName;

    public static AppTheme currentTheme(Context context) {
        String name = AppSettings.instance(context).getAppThemeName();
        if (name == null) {
            // A missing saved name means mint; instance() needs a non-null name because switching
            // on a null String throws NullPointerException.
            name = "mint";
        }
        return instance(context, name);
    }

    public static AppTheme instance(Context context, String name) {
        AppTheme theme;
        switch (name) {
            case "mint":
                theme = MINT;
                break;
            case "rose":
                theme = ROSE;
                break;
            case "sakura":
                theme = SAKURA;
                break;
            case "sky":
                theme = SKY;
                break;
            case "forest":
                theme = FOREST;
                break;
            case "grape":
                theme = GRAPE;
                break;
            case "citrus":
                theme = CITRUS;
                break;
            case "indigo":
                theme = INDIGO;
                break;
            // Any unknown name, including a differently cased known one, falls back to MINT.
            default:
                theme = MINT;
                break;
        }
        theme.loadColors(context);
        // theme_entries is indexed by ordinal, so its order must follow the enum's declaration
        // order.
        theme.localizedName = context.getResources().getStringArray(R.array.theme_entries)[theme.ordinal()];
        return theme;
    }

    private void loadColors(Context context) {
        int arrayId;
        switch (this) {
            case MINT:
            default:
                arrayId = R.array.theme_mint;
                break;
            case ROSE:
                arrayId = R.array.theme_rose;
                break;
            case SAKURA:
                arrayId = R.array.theme_sakura;
                break;
            case SKY:
                arrayId = R.array.theme_sky;
                break;
            case FOREST:
                arrayId = R.array.theme_forest;
                break;
            case GRAPE:
                arrayId = R.array.theme_grape;
                break;
            case CITRUS:
                arrayId = R.array.theme_citrus;
                break;
            case INDIGO:
                arrayId = R.array.theme_indigo;
                break;
        }
        TypedArray ta = context.getResources().obtainTypedArray(arrayId);
        colors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            // Entries without a defined value read as 0.
            colors[i] = ta.getColor(i, 0);
        }
        ta.recycle();
    }

    /**
     * The accessors read fixed slots 0, 1, 2 and 4 to 7 of the loaded list, so each theme array
     * needs at least eight entries.
     */
    public int color() {
        return colors[0];
    }

    public int lightColor() {
        return colors[1];
    }

    public int darkColor() {
        return colors[2];
    }

    public int textColor() {
        return colors[4];
    }

    public int lightTextColor() {
        return colors[5];
    }

    public int backgroundLeafColor() {
        return colors[6];
    }

    public int laurelLeafColor() {
        return colors[7];
    }

    public String getLocalizedName() {
        return localizedName;
    }
}
