// Stand-in for the com.StickerView library: an ImageView that takes its picture's shape.
package com.StickerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unless both sizes are exact, it measures to the largest box of the picture's aspect ratio that
 * fits the space offered, so a wrap_content parent is exactly as big as the shown picture.
 */
public class ScaleImageView extends ImageView {
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Drawable d = getDrawable();
        int wMode = MeasureSpec.getMode(widthSpec), hMode = MeasureSpec.getMode(heightSpec);
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY)) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        float iw = d.getIntrinsicWidth(), ih = d.getIntrinsicHeight();
        float maxW = wMode == MeasureSpec.UNSPECIFIED ? iw : MeasureSpec.getSize(widthSpec);
        float maxH = hMode == MeasureSpec.UNSPECIFIED ? ih : MeasureSpec.getSize(heightSpec);
        float scale = wMode == MeasureSpec.EXACTLY ? maxW / iw
                : hMode == MeasureSpec.EXACTLY ? maxH / ih : Math.min(maxW / iw, maxH / ih);
        setMeasuredDimension(Math.round(iw * scale), Math.round(ih * scale));
    }
}
