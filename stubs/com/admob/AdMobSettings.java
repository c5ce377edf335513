// Stand-in for the com.admob library (no ad network here): the on/off switch of AdMob.
package com.admob;

public class AdMobSettings {
    private static final AdMobSettings instance = new AdMobSettings();
    private boolean enabled;

    public static AdMobSettings getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
