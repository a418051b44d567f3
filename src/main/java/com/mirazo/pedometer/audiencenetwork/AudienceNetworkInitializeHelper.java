/*
 * Starts the Audience Network SDK on the first call and does nothing on later ones, using the
 * SDK's own isInitialized check.
 */
package com.mirazo.pedometer.audiencenetwork;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Initializes the Audience Network SDK once.
 */
public class AudienceNetworkInitializeHelper {
    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
        }
    }
}
