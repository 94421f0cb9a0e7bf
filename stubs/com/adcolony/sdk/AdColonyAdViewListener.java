// Stand-in for the AdColony SDK, which is not served and has no ad service here: every request fills with a blank test ad.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public abstract void onRequestFilled(AdColonyAdView ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }
}
