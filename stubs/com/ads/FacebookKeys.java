// Stand-in for the com.ads ad library (no ad network here): the Facebook placement ids.
package com.ads;

public class FacebookKeys {
    private String keyFacebookBanner;
    private String keyFacebookFull;
    private String keyFacebookAdvanced;

    public void setKeyFacebookBanner(String key) {
        keyFacebookBanner = key;
    }

    public void setKeyFacebookFull(String key) {
        keyFacebookFull = key;
    }

    public void setKeyFacebookAdvanced(String key) {
        keyFacebookAdvanced = key;
    }
}
