// Stand-in for the StartApp SDK, which is not served and has no ad service here: its ads are blank test ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
