// Stand-in for Facebook Audience Network, which has no ad service here: every load fills with a blank test ad.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
