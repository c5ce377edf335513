package com.PrilaTra.picture.ActivityAndroid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.PrilaTra.picture.Other.ScreenInfo;

/**
 * Every screen extends this. It sets ScreenInfo before the subclass builds its views.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScreenInfo.screenWidth = metrics.widthPixels;
        ScreenInfo.screenHeight = metrics.heightPixels;
        super.onCreate(savedInstanceState);
    }
}
