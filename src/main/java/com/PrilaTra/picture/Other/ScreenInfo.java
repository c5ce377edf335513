package com.PrilaTra.picture.Other;

/**
 * Screen size in pixels, set by BaseActivity.onCreate from the display metrics.
 */
public class ScreenInfo {
    public static int screenWidth;
    public static int screenHeight;
}
