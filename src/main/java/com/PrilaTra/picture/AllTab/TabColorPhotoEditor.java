/*
 * Drives a color tab in the photo editor. A palette of swatches and a button that opens a color
 * picker dialog both end in the same step: they store the chosen color and pass it to the
 * activity's collage background. The constructor binds the views before it uses them, then routes
 * the button through EffectManager to onTouch and the palette to onColorSelected. setTabVisibility
 * and hideIfVisible switch the tab and tell the completion listener when it closes, and
 * releaseAdapter stops the palette's loading.
 */
package com.PrilaTra.picture.AllTab;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Adapter.PhotoColorPalette;
import com.PrilaTra.picture.listener.OnCompleteListener;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.ColorPicker.ColorPickerDialog;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.ColorResources;
import com.CustomLib.utils.EffectManager;

public class TabColorPhotoEditor implements PhotoColorPalette.OnColorSelectedListener, TouchListener {
    @BindView(R.id.rootTabColor)
    LinearLayout rootTabColor;
    @BindView(R.id.containerListColor)
    LinearLayout containerListColor;

    @BindView(R.id.btnChooseColorTextEditor)
    ImageView btnChooseColorTextEditor;

    private OnCompleteListener listener;
    private PhotoEditorActivity activity;
    /**
     * Last color chosen, white until a pick. onTouch hands it to showColorPicker, but only the
     * first call uses it to seed the dialog.
     */
    private int color = Color.WHITE;
    private ColorPickerDialog colorPicker;
    private PhotoColorPalette adapter;

    public TabColorPhotoEditor(PhotoEditorActivity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);

        int bg = ColorResources.getColor(activity, R.color.colorBackgroundTab);
        rootTabColor.setBackgroundColor(bg);

        EffectManager.getInstance().addTouchEffect(btnChooseColorTextEditor, this);

        adapter = new PhotoColorPalette(activity, containerListColor);
        adapter.setListener(this);
    }

    public void setTabVisibility(final int p_visibility) {
        // Equal visibility returns early, so hiding an already hidden tab fires no second
        // onComplete.
        if (rootTabColor.getVisibility() == p_visibility) {
            return;
        }
        rootTabColor.setVisibility(p_visibility);
        if (listener != null && p_visibility == View.GONE) {
            listener.onComplete();
        }
    }

    public OnCompleteListener getListener() {
        return listener;
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void showColorPicker(Context context, int color) {
        // The dialog is built once and reused. Later calls ignore the color argument and reopen
        // the dialog with its own state.
        if (colorPicker == null) {
            this.color = color;
            colorPicker = new ColorPickerDialog(context, this.color);
            colorPicker.setOptionEnabled(true);
            colorPicker.setOnColorChangedListener(new ColorPickerDialog.ColorChangeListener() {
                @Override
                public void onColorChanged(int pColor) {
                    TabColorPhotoEditor.this.color = pColor;
                    activity.setCollageBackgroundColor(pColor);
                }
            });
        }

        colorPicker.show();
    }

    @Override
    public void onTouch(View pView, MotionEvent pEvent) {
        showColorPicker(activity, color);
    }

    @Override
    public void onColorSelected(int color) {
        this.color = color;
        activity.setCollageBackgroundColor(color);
    }

    /**
     * Returns true only when the tab was VISIBLE and is now hidden. INVISIBLE or GONE leave it as
     * is and give false.
     */
    public boolean hideIfVisible() {
        if (rootTabColor.getVisibility() == View.VISIBLE) {
            setTabVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.cancelLoading();
        }
    }
}
