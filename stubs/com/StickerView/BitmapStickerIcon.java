// Stand-in for the com.StickerView library: a handle drawn at one corner of the selected sticker.
package com.StickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon extends DrawableSticker {
    public static final int LEFT_TOP = 0, RIGHT_TOP = 1, LEFT_BOTTOM = 2, RIGHT_BOTTOM = 3;

    private final int gravity;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Draws the handle centered on the given corner point. */
    void drawAt(Canvas canvas, float cx, float cy, float size) {
        int r = (int) (size / 2);
        getDrawable().setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
        getDrawable().draw(canvas);
    }
}
