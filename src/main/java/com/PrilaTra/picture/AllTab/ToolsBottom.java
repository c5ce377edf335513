/*
 * Inflates the bottom tool bar into a container and routes its buttons and fade slider to the
 * activity, which serves as both the photo-tools and the sticker-tools listener. attachTo must run
 * before show, hide, showTool, resetTools or handleBackPressed, since the three row fields are set
 * only there. Tap buttons go through EffectManager to onTouch, zoom and rotate-left/right use the
 * hold listener that reports press and release, and the slider reports its value as a fraction.
 * Rows are shown independently, so several can be visible at once.
 */
package com.PrilaTra.picture.AllTab;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.listener.OnToolsBottomListener;
import com.PrilaTra.picture.listener.OnToolsStickerListener;
import com.PrilaTra.picture.type.PhotoMode;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.EffectManager;

/**
 * The rows of layout_tools_bottom: the tools for the photo or the selected cell (TOOL_PHOTO), the
 * frame fade slider (TOOL_ALPHA) and the sticker tools (TOOL_STICKER). Zoom, and rotate left/right,
 * act while held: the listener gets ACTION_DOWN at the press and ACTION_UP at the release.
 */
public class ToolsBottom implements TouchListener, SeekBar.OnSeekBarChangeListener {
    public static final int TOOL_PHOTO = 0;
    public static final int TOOL_STICKER = 1;
    public static final int TOOL_ALPHA = 2;

    private final PhotoEditorActivity activity;
    private final OnToolsBottomListener listener;
    private final OnToolsStickerListener stickerListener;
    private View rowPhoto, rowAlpha, rowSticker;
    /**
     * Shared by zoom in/out and rotate left/right; it consumes every event so the button keeps
     * getting the gesture until release.
     */
    private final View.OnTouchListener holdListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            // A cancelled gesture counts as a release, so a held zoom or rotation always gets its
            // stop.
            if (action == MotionEvent.ACTION_CANCEL) {
                action = MotionEvent.ACTION_UP;
            }
            // Moves are swallowed without a callback; only press and release reach the listener.
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
                return true;
            }
            // Dims the button to 60% while held and restores full opacity on release.
            view.setAlpha(action == MotionEvent.ACTION_DOWN ? 0.6f : 1f);
            int id = view.getId();
            if (id == R.id.btnZoomInTool) {
                listener.onZoomIn(action);
            } else if (id == R.id.btnZoomOutTool) {
                listener.onZoomOut(action);
            } else if (id == R.id.btnRotateLeftTool) {
                listener.onRotateLeft(action);
            } else {
                // Any other view using this listener is taken as rotate right.
                listener.onRotateRight(action);
            }
            return true;
        }
    };

    public ToolsBottom(PhotoEditorActivity activity) {
        this.activity = activity;
        // Both listener fields point at the activity, so PhotoEditorActivity must implement both
        // interfaces.
        listener = activity;
        stickerListener = activity;
    }

    public void attachTo(ViewGroup container) {
        View root = LayoutInflater.from(activity).inflate(R.layout.layout_tools_bottom, container, false);
        container.addView(root);
        rowPhoto = root.findViewById(R.id.rowPhotoToolsBottom);
        rowAlpha = root.findViewById(R.id.rowAlphaToolsBottom);
        rowSticker = root.findViewById(R.id.rowStickerToolsBottom);
        // Picks the rotate controls: the photo editor gets the single rotate button, any other
        // editor type the held left/right pair.
        boolean editor = activity.getEditorType() == PhotoMode.PHOTO_EDITOR;
        root.findViewById(R.id.btnZoomInTool).setOnTouchListener(holdListener);
        root.findViewById(R.id.btnZoomOutTool).setOnTouchListener(holdListener);
        // The photo turns by a quarter per tap; cells turn while held.
        hold(root.findViewById(R.id.btnRotateLeftTool), !editor);
        hold(root.findViewById(R.id.btnRotateRightTool), !editor);
        root.findViewById(R.id.btnRotateTool).setVisibility(editor ? View.VISIBLE : View.GONE);
        // These eight use tap handling through EffectManager, which calls onTouch.
        int[] taps = {R.id.btnRotateTool, R.id.btnFlipVerticalTool, R.id.btnFlipHorizontalTool, R.id.btnReplaceTool,
                R.id.btnCloseToolsBottom, R.id.btnApplySticker, R.id.btnDeleteSticker, R.id.btnCloseSticker};
        for (int id : taps) {
            EffectManager.getInstance().addTouchEffect(root.findViewById(id), this);
        }
        ((SeekBar) root.findViewById(R.id.seekBarAlphaFrame)).setOnSeekBarChangeListener(this);
    }

    private void hold(View button, boolean shown) {
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnTouchListener(holdListener);
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        int id = view.getId();
        if (id == R.id.btnRotateTool) {
            // A tap is sent as ACTION_DOWN alone; no matching ACTION_UP follows.
            listener.onRotate(MotionEvent.ACTION_DOWN);
        } else if (id == R.id.btnFlipVerticalTool) {
            listener.onFlipVertical();
        } else if (id == R.id.btnFlipHorizontalTool) {
            listener.onFlipHorizontal();
        } else if (id == R.id.btnReplaceTool) {
            listener.onReplacePhoto();
        } else if (id == R.id.btnCloseToolsBottom) {
            // Closing hides the photo and fade rows, then tells the listener the bar is gone.
            hide();
            listener.onShowHideToolsBottom(View.GONE);
        } else if (id == R.id.btnApplySticker) {
            stickerListener.onApplySticker();
            // After a sticker is applied every row is closed, the sticker row included.
            resetTools();
        } else if (id == R.id.btnDeleteSticker) {
            stickerListener.onDeleteSticker();
        } else {
            stickerListener.onCloseStickerTools();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Slider progress becomes a fraction, e.g. 50 gives 0.5f.
        listener.onAlphaChanged(progress / 100f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Shows the photo (or selected cell) tools.
     */
    public void show() {
        rowPhoto.setVisibility(View.VISIBLE);
        listener.onToolsBottomOpen();
    }

    /**
     * Hides the photo tools and the fade slider; the sticker tools stay.
     */
    public void hide() {
        rowPhoto.setVisibility(View.GONE);
        rowAlpha.setVisibility(View.GONE);
        listener.onToolsBottomClose();
    }

    /**
     * tool is TOOL_PHOTO, TOOL_STICKER or TOOL_ALPHA.
     */
    public void showTool(int tool) {
        // Any value other than TOOL_PHOTO and TOOL_STICKER opens the fade row.
        if (tool == TOOL_PHOTO) {
            show();
        } else {
            (tool == TOOL_STICKER ? rowSticker : rowAlpha).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes every row.
     */
    public void resetTools() {
        // hide always calls onToolsBottomClose, even when no row was open.
        hide();
        rowSticker.setVisibility(View.GONE);
    }

    /**
     * Closes the open rows; false when none was open. Closing the cell tools also drops the
     * cell selection.
     */
    public boolean handleBackPressed() {
        // Visibility is read before resetTools hides everything, so the return reflects the state
        // at the press.
        boolean photoShown = rowPhoto.getVisibility() == View.VISIBLE;
        boolean shown = photoShown || rowAlpha.getVisibility() == View.VISIBLE
                || rowSticker.getVisibility() == View.VISIBLE;
        resetTools();
        // Only closing the photo row is announced with onShowHideToolsBottom; closing the fade or
        // sticker row alone is not.
        if (photoShown) {
            listener.onShowHideToolsBottom(View.GONE);
        }
        return shown;
    }
}
