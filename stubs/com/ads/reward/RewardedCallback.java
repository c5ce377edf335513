// Stand-in for the com.ads ad library (no ad network here): told when the user has earned the reward.
package com.ads.reward;

public interface RewardedCallback {
    void onRewarded();
}
