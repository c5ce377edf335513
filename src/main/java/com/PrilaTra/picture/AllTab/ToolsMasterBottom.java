/*
 * Builds the editor's main tool bar from the activity's views, shows each tool button only in the
 * editor modes that use it, and sends every button press to the activity as an
 * OnToolsMasterBottomListener. The constructor looks up the button row and the tools container
 * once. bind sets each button's visibility and registers this object with EffectManager, so
 * onTouch receives every press. onTouch dispatches by view id; most tools first close all tabs
 * through the activity, while a few call the listener directly. show, hide and refresh toggle only
 * the button row; the container stays as it is.
 */
package com.PrilaTra.picture.AllTab;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.listener.OnToolsMasterBottomListener;
import com.PrilaTra.picture.type.PhotoMode;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.EffectManager;

/**
 * The main tool bar of layout_tools_bottom_master, with the buttons of the editor mode. A button
 * that opens a tab first closes the other tabs and this bar (back brings the bar again).
 */
public class ToolsMasterBottom implements TouchListener {
    private final PhotoEditorActivity activity;
    private final OnToolsMasterBottomListener listener;
    private final View layoutButtons;
    private final ViewGroup container;

    public ToolsMasterBottom(PhotoEditorActivity activity) {
        this.activity = activity;
        // The activity serves both for view lookups and as the callback target, so
        // PhotoEditorActivity has to implement OnToolsMasterBottomListener.
        listener = activity;
        layoutButtons = activity.findViewById(R.id.scrollToolsMasterBottom);
        container = (ViewGroup) activity.findViewById(R.id.containerToolsBottom);
        PhotoMode mode = activity.getEditorType();
        // The four collage tools appear only in PHOTO_COLLAGE, frame and alpha only in
        // PHOTO_FRAME, adjust only in PHOTO_EDITOR, and photo in every mode except collage. In
        // PHOTO_FRAME, for example, the bar shows frame, alpha, photo, filter, sticker, text and
        // save.
        boolean collage = mode == PhotoMode.PHOTO_COLLAGE;
        boolean frame = mode == PhotoMode.PHOTO_FRAME;
        bind(R.id.btnLayoutTool, collage);
        bind(R.id.btnBorderTool, collage);
        bind(R.id.btnBackgroundTool, collage);
        bind(R.id.btnColorTool, collage);
        bind(R.id.btnFrameTool, frame);
        bind(R.id.btnAlphaTool, frame);
        bind(R.id.btnAdjustTool, mode == PhotoMode.PHOTO_EDITOR);
        bind(R.id.btnPhotoTool, !collage);
        bind(R.id.btnFilterTool, true);
        bind(R.id.btnStickerTool, true);
        bind(R.id.btnTextTool, true);
        bind(R.id.btnSaveTool, true);
        // Called last so the bar starts visible whatever the layout's initial state.
        show();
    }

    private void bind(int id, boolean shown) {
        // Every id passed here must exist in the activity's layout, or the next line throws a
        // NullPointerException.
        View button = activity.findViewById(id);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        EffectManager.getInstance().addTouchEffect(button, this);
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        int id = view.getId();
        // These five branches do not call hideAllTabs. Text reports its own click and then opens
        // the sticker tools of ToolsBottom.
        if (id == R.id.btnAlphaTool) {
            listener.onShowToolsBottom(ToolsBottom.TOOL_ALPHA);
        } else if (id == R.id.btnAdjustTool) {
            listener.onShowToolsBottom(ToolsBottom.TOOL_PHOTO);
        } else if (id == R.id.btnPhotoTool) {
            listener.onPickPhotoToolClick();
        } else if (id == R.id.btnTextTool) {
            listener.onTextToolClick();
            listener.onShowToolsBottom(ToolsBottom.TOOL_STICKER);
        } else if (id == R.id.btnSaveTool) {
            listener.onSaveToolClick();
        } else {
            // Runs before the callback, so a tab that the callback opens is not closed straight
            // away.
            activity.hideAllTabs();
            if (id == R.id.btnLayoutTool) {
                listener.onLayoutToolClick();
            } else if (id == R.id.btnBorderTool) {
                listener.onBorderToolClick();
            } else if (id == R.id.btnBackgroundTool) {
                listener.onBackgroundToolClick();
            } else if (id == R.id.btnColorTool) {
                listener.onColorToolClick();
            } else if (id == R.id.btnFrameTool) {
                listener.onFrameToolClick();
            } else if (id == R.id.btnFilterTool) {
                listener.onFilterToolClick();
            } else {
                listener.onStickerToolClick();
                listener.onShowToolsBottom(ToolsBottom.TOOL_STICKER);
            }
        }
    }

    public void show() {
        layoutButtons.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Hides only the button row; rows already in the container stay visible.
        layoutButtons.setVisibility(View.GONE);
    }

    /**
     * Brings the bar back after a tab closed it.
     */
    public void refresh() {
        show();
    }

    /**
     * Where ToolsBottom puts its rows, above the buttons; it stays when the buttons hide.
     */
    public ViewGroup getContainer() {
        return container;
    }
}
