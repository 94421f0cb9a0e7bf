// Stand-in for the AdColony SDK, which is not served and has no ad service here: every request fills with a blank test ad.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static Context context;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        context = activity.getApplicationContext();
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(new AdColonyInterstitial(listener)));
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(new AdColonyAdView(context, size)));
        return true;
    }
}
