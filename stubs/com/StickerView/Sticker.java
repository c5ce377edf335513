// Stand-in for the com.StickerView library: a picture placed on a StickerView by its matrix.
package com.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The matrix maps the sticker's own 0..width x 0..height box into StickerView coordinates; the
 * horizontal flip mirrors the picture inside that box.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Sticker setAlpha(int alpha);

    /** Draws the picture only, with the matrix and the flip applied. */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flippedHorizontally) {
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        Drawable drawable = getDrawable();
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
        return this;
    }

    /** Corners in view coordinates: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getMappedCorners() {
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    public float[] getMappedCenter() {
        float[] pts = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    public RectF getMappedBound() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Scale of the matrix along the sticker's x axis (rotation left out). */
    public float getCurrentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= getWidth() && pt[1] >= 0 && pt[1] <= getHeight();
    }
}
