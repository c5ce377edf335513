// Stand-in for the com.ads ad library (no ad network here): a rewarded video never loads, so it never rewards.
package com.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ads.reward.RewardedCallback;

public class RewardedVideoAd {
    public interface Listener {
        void onRewardedVideoAdLoaded();

        void onRewardedVideoAdOpened();

        void onRewardedVideoStarted();

        void onRewardedVideoAdClosed();

        void onRewarded();

        void onRewardedVideoAdLeftApplication();

        void onRewardedVideoAdFailedToLoad();
    }

    public Listener listener;

    /** Starts loading; the load fails, and the listener set by then hears it on the main looper. */
    public RewardedVideoAd(Activity activity, String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad();
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown and nothing is rewarded. */
    public void show(RewardedCallback callback) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        listener = null;
    }
}
