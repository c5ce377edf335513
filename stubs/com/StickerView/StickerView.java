// Stand-in for the com.StickerView library: a FrameLayout that draws movable stickers over its children.
package com.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers are drawn after the children, last added on top. A press on a sticker selects it and
 * drags it; a press on a handle of the selected sticker runs that handle's event. Presses that hit
 * neither (or any press while locked) go to the children as usual.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked, constrained, showIcons = true, showBorder = true, moved;
    private float minScaleWidth, zoomLayoutScale = 1f;
    private float downX, downY, downDistance, downAngle;
    private long lastClickTime;
    private Sticker lastClicked;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        Sticker current = currentSticker;
        if (current == null || locked) {
            return;
        }
        float[] c = current.getMappedCorners();
        if (showBorder) {
            float stroke = borderPaint.getStrokeWidth();
            borderPaint.setStrokeWidth(stroke / zoomLayoutScale);
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            borderPaint.setStrokeWidth(stroke);
        }
        if (showIcons) {
            // Handles keep their on-screen size when a ZoomLayout scales this view.
            for (BitmapStickerIcon icon : icons) {
                int g = icon.getGravity();
                icon.drawAt(canvas, c[2 * g], c[2 * g + 1], icon.getWidth() / zoomLayoutScale);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                currentIcon = findIcon(downX, downY);
                if (currentIcon != null) {
                    float[] center = currentSticker.getMappedCenter();
                    downDistance = (float) Math.hypot(downX - center[0], downY - center[1]);
                    downAngle = angle(center, downX, downY);
                    downMatrix.set(currentSticker.getMatrix());
                    return true;
                }
                Sticker hit = findSticker(downX, downY);
                if (hit == null) {
                    return super.onTouchEvent(ev);
                }
                currentSticker = hit;
                stickers.remove(hit);
                stickers.add(hit);
                downMatrix.set(hit.getMatrix());
                if (listener != null) {
                    listener.onStickerTouchedDown(hit);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    if (currentIcon.getIconEvent() != null) {
                        currentIcon.getIconEvent().onActionMove(this, ev);
                    }
                } else if (currentSticker != null) {
                    float dx = ev.getX() - downX, dy = ev.getY() - downY;
                    moved |= Math.hypot(dx, dy) > touchSlop;
                    if (moved) {
                        currentSticker.getMatrix().set(downMatrix);
                        currentSticker.getMatrix().postTranslate(dx, dy);
                        constrain(currentSticker);
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    BitmapStickerIcon icon = currentIcon;
                    currentIcon = null;
                    if (icon.getIconEvent() != null) {
                        icon.getIconEvent().onActionUp(this, ev);
                    }
                } else if (currentSticker != null && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                        if (lastClicked == currentSticker
                                && ev.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            listener.onStickerDoubleTapped(currentSticker);
                        }
                        lastClicked = currentSticker;
                        lastClickTime = ev.getEventTime();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null || !showIcons || locked) {
            return null;
        }
        float[] c = currentSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            int g = icon.getGravity();
            if (Math.hypot(x - c[2 * g], y - c[2 * g + 1]) <= 0.6f * icon.getWidth() / zoomLayoutScale) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float angle(float[] center, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
    }

    /**
     * Moves the sticker back inside the view: its whole bound when it fits, else its center.
     */
    private void constrain(Sticker sticker) {
        if (!constrained || getWidth() == 0) {
            return;
        }
        RectF r = sticker.getMappedBound();
        sticker.getMatrix().postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
    }

    private static float shift(float start, float end, float max) {
        if (end - start > max) {
            float center = (start + end) / 2;
            return Math.max(0, Math.min(max, center)) - center;
        }
        return start < 0 ? -start : end > max ? max - end : 0;
    }

    /** ZoomIconEvent: scale by the distance and turn by the angle of the finger around the center. */
    public void zoomAndRotateCurrentSticker(MotionEvent ev) {
        Sticker sticker = currentSticker;
        if (sticker == null || downDistance == 0) {
            return;
        }
        sticker.getMatrix().set(downMatrix);
        float[] center = sticker.getMappedCenter();
        float scale = (float) Math.hypot(ev.getX() - center[0], ev.getY() - center[1]) / downDistance;
        float width = sticker.getWidth() * sticker.getCurrentScale();
        if (width * scale < minScaleWidth) {
            scale = minScaleWidth / width;
        }
        sticker.getMatrix().postScale(scale, scale, center[0], center[1]);
        sticker.getMatrix().postRotate(angle(center, ev.getX(), ev.getY()) - downAngle, center[0], center[1]);
        constrain(sticker);
        invalidate();
    }

    public void finishZoomCurrentSticker() {
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    public void flipCurrentSticker() {
        Sticker sticker = currentSticker;
        if (sticker != null) {
            sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
            invalidate();
            if (listener != null) {
                listener.onStickerFlipped(sticker);
            }
        }
    }

    public boolean removeCurrentSticker() {
        return currentSticker != null && remove(currentSticker);
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        return true;
    }

    /**
     * Centered and scaled to fit half the view; it becomes the current sticker. Before the first
     * layout the add waits for it.
     */
    public void addSticker(final Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        float scale = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    /** Drops every sticker (e.g. after they were drawn into the photo) and redraws. */
    public void invalidateStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public boolean isLocked() {
        return locked;
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    /** Smallest on-view width, in px, that the zoom handle may scale a sticker down to. */
    public void setMinScaleWidth(float minScaleWidth) {
        this.minScaleWidth = minScaleWidth;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setStrokeBorderLinePaint(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /** Scale a parent ZoomLayout applies to this view; handles and border are drawn that much smaller. */
    public void setZoomLayoutScale(float scale) {
        zoomLayoutScale = scale > 0 ? scale : 1f;
        invalidate();
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);
        void onStickerClicked(Sticker sticker);
        void onStickerDeleted(Sticker sticker);
        void onStickerDragFinished(Sticker sticker);
        void onStickerTouchedDown(Sticker sticker);
        void onStickerZoomFinished(Sticker sticker);
        void onStickerFlipped(Sticker sticker);
        void onStickerDoubleTapped(Sticker sticker);
    }
}
