/*
 * Sets up process-wide state before any activity runs: debug logging off, toast and preference
 * helpers bound to the application context, and a StrictMode VM policy built with no detections;
 * attachBaseContext installs MultiDex first.
 */
package com.PrilaTra.picture;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.PrefsHelper;
import com.CustomLib.utils.ToastHelper;

public class GlobalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.setDebug(false);
        ToastHelper.init(getApplicationContext());
        // MenuActivity reads and writes preferences in onCreate, so the helper has to be ready
        // here.
        PrefsHelper.init(getApplicationContext());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
