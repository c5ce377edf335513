// Stand-in for the com.ads ad library (no ad network here): banners show nothing, a full ad closes at once.
package com.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.CustomLib.callback.FullAdListener;

public class AdsManager {
    private static AdsManager instance;

    private boolean testMode;

    public static synchronized void init() {
        if (instance == null) {
            instance = new AdsManager();
        }
    }

    public static AdsManager getInstance() {
        init();
        return instance;
    }

    public void init(Activity activity) {
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void bindActivity(Activity activity) {
    }

    public void setAdMobEnabled(boolean enabled) {
    }

    public void setAdsKeys(AdsKeys keys) {
    }

    public void setBannerEnabled(boolean enabled) {
    }

    public void setNativeEnabled(boolean enabled) {
    }

    public void setFullEnabled(boolean enabled) {
    }

    public void loadAds() {
    }

    /** No banner is loaded; the layout stays empty. */
    public void loadBanner(Activity activity, LinearLayout layout, String sessionId) {
    }

    public boolean canShowFullAd() {
        return false;
    }

    /** There is no full ad: the flow goes on at once. */
    public void showFullAd(FullAdListener listener) {
        listener.onAdClosed();
    }

    public void destroyAd(String sessionId) {
    }
}
