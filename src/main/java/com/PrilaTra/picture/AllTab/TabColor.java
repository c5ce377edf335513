/*
 * Binds the colour panel of the text editor, fills it with a palette, and opens a colour picker
 * from its choose button. Both routes end in onColorSelected, which stores the colour and applies
 * it to the editor's text. The stored colour, white until the first choice, is the one the picker
 * opens on.
 */
package com.PrilaTra.picture.AllTab;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.TextEditorActivity;
import com.PrilaTra.picture.Adapter.TextColorPalette;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.ColorPicker.ColorPickerDialog;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.EffectManager;

/**
 * Text editor tab that sets the text colour, either from the palette or from the picker dialog,
 * which opens on the current colour.
 */
public class TabColor implements TextColorPalette.OnColorSelectedListener, TouchListener {
    @BindView(R.id.rootTabColor)
    LinearLayout rootTabColor;
    @BindView(R.id.containerListColor)
    LinearLayout containerListColor;
    @BindView(R.id.btnChooseColorTextEditor)
    ImageView btnChooseColorTextEditor;

    private TextEditorActivity activity;
    private int color = Color.WHITE;

    public TabColor(TextEditorActivity activity) {
        this.activity = activity;
        // Views are looked up in the activity's layout, which must already be set before this
        // constructor runs.
        ButterKnife.bind(this, activity);
        EffectManager.getInstance().addTouchEffect(btnChooseColorTextEditor, this);
        new TextColorPalette(activity, containerListColor).setListener(this);
    }

    public void setTabVisibility(int visibility) {
        rootTabColor.setVisibility(visibility);
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        // A new dialog is built on each touch, seeded with the last chosen colour.
        ColorPickerDialog colorPicker = new ColorPickerDialog(activity, color);
        colorPicker.setOptionEnabled(true);
        colorPicker.setOnColorChangedListener(new ColorPickerDialog.ColorChangeListener() {
            @Override
            public void onColorChanged(int pColor) {
                // Picker changes take the same path as palette taps.
                onColorSelected(pColor);
            }
        });
        colorPicker.show();
    }

    @Override
    public void onColorSelected(int color) {
        this.color = color;
        activity.setTextColor(color);
    }
}
