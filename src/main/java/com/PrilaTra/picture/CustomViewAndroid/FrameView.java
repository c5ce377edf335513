package com.PrilaTra.picture.CustomViewAndroid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The frame picture drawn over the photo cells (stretched to this view; setAlpha fades it).
 */
public class FrameView extends ImageView {
    private int heightFrameView;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Takes all the space it is given, also in a parent's AT_MOST pass: measured to its bitmap
     * there, it would keep that height when the parent skips the exact second pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        heightFrameView = Math.max(heightFrameView, h);
    }

    /**
     * The tallest height this view has been laid out with: the editor area's height, before the
     * layers were fitted to a frame; 0 before the first layout.
     */
    public int getHeightFrameView() {
        return heightFrameView;
    }
}
