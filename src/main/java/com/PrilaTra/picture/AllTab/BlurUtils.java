package com.PrilaTra.picture.AllTab;

import android.graphics.Bitmap;

/**
 * Blur for the collage background: three box-blur passes in each direction, close to a Gaussian.
 */
public class BlurUtils {
    private static final int MAX_RADIUS = 100;

    /**
     * Returns a new mutable bitmap, the source resized by scale (1 keeps its size) and blurred with
     * the radius in pixels of that size (clamped to 1..100).
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.min(MAX_RADIUS, radius));
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlurTransposed(pixels, temp, w, h, r);
            boxBlurTransposed(temp, pixels, h, w, r);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each row of src over a window of 2r+1 pixels (edges repeated) and writes the result
     * transposed into dst, so a second call with w and h swapped blurs the columns.
     */
    private static void boxBlurTransposed(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(w - 1, Math.max(0, i))];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                green += (p >> 8) & 0xFF;
                blue += p & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (a / div) << 24 | (red / div) << 16 | (green / div) << 8 | (blue / div);
                int out = src[row + Math.max(0, x - r)];
                int in = src[row + Math.min(w - 1, x + r + 1)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                green += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                blue += (in & 0xFF) - (out & 0xFF);
            }
        }
    }
}
