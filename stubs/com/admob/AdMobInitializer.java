// Stand-in for the com.admob library (no ad network here): there is no SDK to start.
package com.admob;

import android.content.Context;

public class AdMobInitializer {
    public static void init(Context context, String appId) {
    }
}
