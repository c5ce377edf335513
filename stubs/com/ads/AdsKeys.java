// Stand-in for the com.ads ad library (no ad network here): the ad keys of both networks.
package com.ads;

public class AdsKeys {
    private final AdMobKeys adMobKeys;
    private final FacebookKeys facebookKeys;

    public AdsKeys(AdMobKeys adMobKeys, FacebookKeys facebookKeys) {
        this.adMobKeys = adMobKeys;
        this.facebookKeys = facebookKeys;
    }
}
