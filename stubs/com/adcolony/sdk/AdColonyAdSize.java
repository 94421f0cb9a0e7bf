// Stand-in for the AdColony SDK, which is not served and has no ad service here: every request fills with a blank test ad.
package com.adcolony.sdk;

public class AdColonyAdSize {
    public static final AdColonyAdSize BANNER = new AdColonyAdSize(50);

    final int heightDp;

    private AdColonyAdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
