// Stand-in for the com.CustomLib helper library: short toasts from anywhere once init has run.
package com.CustomLib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
