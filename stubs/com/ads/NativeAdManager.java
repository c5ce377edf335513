// Stand-in for the com.ads ad library (no ad network here): native ads show nothing, so there is nothing to destroy.
package com.ads;

public class NativeAdManager {
    private static final NativeAdManager instance = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return instance;
    }

    public void destroy(String key) {
    }
}
