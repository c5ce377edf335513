package com.PrilaTra.picture.ActivityAndroid;

import android.app.Activity;
import android.widget.LinearLayout;

import com.CustomLib.NativeAdSize;

/**
 * Native ads. There is no ad network here: this stand-in shows nothing and leaves the layout empty.
 */
public class MenuNative {

    public static void init(Activity activity) {
    }

    public static void showNativeAd(Activity activity, NativeAdSize size, LinearLayout layout, String key) {
    }
}
