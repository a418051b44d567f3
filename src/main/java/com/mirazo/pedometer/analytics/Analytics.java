/*
 * Logs fixed user choices from the release-note prompt, the user survey and the rating dialog to
 * Firebase Analytics. Each public method passes its own short item id and item name to logEvent,
 * which records one SELECT_CONTENT event carrying those two values.
 */
package com.mirazo.pedometer.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    public static void logReleaseNote_VeryGood(Context context) {
        logEvent(context, "relnt_vg", "relnt_vg");
    }

    public static void logReleaseNote_Somewhat_Good(Context context) {
        logEvent(context, "relnt_swg", "relnt_swg");
    }

    public static void logReleaseNote_Bad(Context context) {
        logEvent(context, "relnt_bad", "relnt_bad");
    }

    public static void logReleaseNote_Rate(Context context) {
        logEvent(context, "relnt_rate", "relnt_rate");
    }

    public static void logUserSurvey_VeryGood(Context context) {
        logEvent(context, "usrsv_vg", "usrsv_vg");
    }

    public static void logUserSurvey_Somewhat_Good(Context context) {
        logEvent(context, "usrsv_swg", "usrsv_swg");
    }

    public static void logUserSurvey_Bad(Context context) {
        logEvent(context, "usrsv_bad", "usrsv_bad");
    }

    public static void logUserSurvey_Rate(Context context) {
        logEvent(context, "usrsv_rate", "usrsv_rate");
    }

    public static void logDialog_Rate(Context context) {
        logEvent(context, "dialog_rate", "dialog_rate");
    }

    /**
     * Unlike most events here, the item name is spelled out and differs from the short item id.
     */
    public static void logDialog_RemindLater(Context context) {
        logEvent(context, "dialog_rem", "dialog_remind_later");
    }

    public static void logDialog_NoThanks(Context context) {
        logEvent(context, "dialog_notnk", "dialog_no_thanks");
    }

    /**
     * The Firebase instance is looked up on every call. The event type is SELECT_CONTENT for every
     * choice, so reports must tell choices apart by ITEM_ID or ITEM_NAME.
     */
    private static void logEvent(Context context, String itemId, String itemName) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, makeParam(itemId, itemName));
    }

    private static Bundle makeParam(String itemId, String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        return bundle;
    }
}
