// Stand-in for Facebook Audience Network's S2SRewardedVideoAdListener: also told how a server-side reward went (see README).
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerFailed();

    void onRewardServerSuccess();
}
