// Stand-in for the com.ads ad library (no ad network here): the AdMob unit ids.
package com.ads;

public class AdMobKeys {
    private String keyAdMobBanner;
    private String keyAdMobFull;
    private String keyAdMobAdvanced;

    public void setKeyAdMobBanner(String key) {
        keyAdMobBanner = key;
    }

    public void setKeyAdMobFull(String key) {
        keyAdMobFull = key;
    }

    public void setKeyAdMobAdvanced(String key) {
        keyAdMobAdvanced = key;
    }
}
