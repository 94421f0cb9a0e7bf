// Stand-in for Facebook Audience Network, which has no ad service here: every load fills with a blank test ad.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceId) {
    }
}
