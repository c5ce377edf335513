// Stand-in for the com.StickerView library: a FrameLayout that pinch-zooms and pans its single child.
package com.StickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * With touch enabled, two fingers always zoom (taken from the children); one finger pans the
 * zoomed child when no child took the press. Scale stays within 1..8 and the child keeps covering
 * this layout.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_SCALE = 1f, MAX_SCALE = 8f;
    private final ScaleGestureDetector detector;
    private ZoomLayoutListener listener;
    private boolean enableTouch;
    private float scale = 1f, dx, dy, prevDx, prevDy, lastX, lastY;
    private int lastCount;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, this);
    }

    public View getContentView() {
        return getChildAt(0);
    }

    public void setListener(ZoomLayoutListener listener) {
        this.listener = listener;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastCount = 0;
        }
        return enableTouch && ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableTouch) {
            return super.onTouchEvent(ev);
        }
        detector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Pan by the mean of the fingers still down; re-anchor whenever their number changes.
        int count = 0;
        float x = 0, y = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (action == MotionEvent.ACTION_POINTER_UP && i == ev.getActionIndex()) {
                continue;
            }
            x += ev.getX(i);
            y += ev.getY(i);
            count++;
        }
        x /= Math.max(count, 1);
        y /= Math.max(count, 1);
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouchDown();
        }
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            dx += x - lastX;
            dy += y - lastY;
            apply(true);
        }
        lastX = x;
        lastY = y;
        lastCount = count;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            prevDx = dx;
            prevDy = dy;
            if (listener != null) {
                listener.onTouchUp();
            }
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
        apply(true);
        if (listener != null) {
            listener.onScale(scale);
            listener.onZoomScaleChanged(scale);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        prevDx = dx;
        prevDy = dy;
        if (listener != null) {
            listener.onScaleFinished(scale);
        }
    }

    /** Sets scale and pan on the child; the pan is held so the child still covers this layout. */
    private void apply(boolean withScale) {
        View child = getContentView();
        if (child == null) {
            return;
        }
        float maxX = Math.max(0, (scale - 1) * child.getWidth() / 2);
        float maxY = Math.max(0, (scale - 1) * child.getHeight() / 2);
        dx = Math.max(-maxX, Math.min(maxX, dx));
        dy = Math.max(-maxY, Math.min(maxY, dy));
        if (withScale) {
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        child.setTranslationX(dx);
        child.setTranslationY(dy);
    }

    public float getPrevDx() {
        return prevDx;
    }

    public float getPrevDy() {
        return prevDy;
    }

    /** For a scale someone else set on the child (e.g. zoom buttons); the child is left as it is. */
    public void setLastScale(float lastScale) {
        scale = lastScale;
        if (listener != null) {
            listener.onZoomScaleChanged(lastScale);
        }
    }

    /** Ends a zoom made through setLastScale: the pan is fitted to the new scale. */
    public void finishZoom() {
        apply(false);
        prevDx = dx;
        prevDy = dy;
        if (listener != null) {
            listener.onScaleFinished(scale);
        }
    }

    public void reset() {
        scale = 1f;
        dx = dy = prevDx = prevDy = 0;
        apply(true);
    }
}
