// Stand-in for the StartApp SDK, which is not served and has no ad service here: its ads are blank test ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static boolean showAd(Context context) {
        return true;
    }
}
