/*
 * Builds a single row of tappable color swatches from AppConstants.PALETTE_COLORS and hands the
 * chosen color to OnColorSelectedListener. Construction immediately runs the build through
 * EffectManager.runTask: onRunInBackground inflates the row and colors each swatch, and onComplete
 * attaches the row to the container given to the constructor. onTaskCreated supplies the task,
 * which is stored so that cancelLoading can stop it.
 */
package com.PrilaTra.picture.Adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.PrilaTra.picture.ActivityAndroid.TextEditorActivity;
import com.PrilaTra.picture.AppConstants;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.callback.ImageLoadTask;
import com.CustomLib.callback.LoadCallback;
import com.CustomLib.callback.ProgressCallback;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.EffectManager;

public class TextColorPalette {

    private TextEditorActivity activity;
    /**
     * Eight percent of screen width, truncated: 720 / 100 * 8 = 57.6, giving 57.
     */
    private int swatchSize = 0;
    private OnColorSelectedListener listener;
    private LinearLayout container;
    /**
     * Assigned in onTaskCreated; cancelLoading skips it while it is null.
     */
    private ImageLoadTask loadTask;

    public TextColorPalette(TextEditorActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        this.swatchSize = (int) ((ScreenInfo.screenWidth / 100.0f) * 8.0f);
        loadColors();
    }

    private void loadColors() {
        EffectManager.getInstance().runTask(new LoadCallback() {
            // Kept in a field of the callback because it is built in onRunInBackground and used
            // again in onComplete.
            LinearLayout colorRow;

            @Override
            public void onRunInBackground(boolean result) {
                int colorNumber = AppConstants.PALETTE_COLORS.length;
                colorRow = (LinearLayout) View.inflate(activity, R.layout.layout_linearlayout, null);

                for (int i = 0; i < colorNumber; i++) {

                    FrameLayout colorContainer = (FrameLayout) View.inflate(activity, R.layout.item_color, null);

                    colorRow.addView(colorContainer);
                    ImageView colorSwatch = (ImageView) colorContainer.findViewById(R.id.itemColor);
                    // Entries are hex strings without "#"; parseColor takes RRGGBB or AARRGGBB and
                    // throws IllegalArgumentException for other forms.
                    final int color = Color.parseColor("#" + AppConstants.PALETTE_COLORS[i]);

                    //Fill color
                    fillSwatch(colorSwatch, color);

                    // Add listener
                    EffectManager.getInstance().addTouchEffect(colorContainer, new TouchListener() {
                        @Override
                        public void onTouch(View view, MotionEvent event) {
                            // The listener field is read when touched, so setListener can be
                            // called after the swatches are built.
                            if (listener != null) {
                                listener.onColorSelected(color);
                            }
                        }
                    });
                }

            }

            @Override
            public void onComplete(ImageLoadTask loader) {
                // All swatches reach the container together, as one finished row.
                container.addView(colorRow);
            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask loader) {
                loadTask = loader;
            }
        });
    }

    private void fillSwatch(ImageView colorSwatch, int color) {
        if (colorSwatch != null) {
            // Recolors the swatch background in place, on its own copy of the state that all
            // item_color backgrounds share. It must be a GradientDrawable, or the cast throws.
            final GradientDrawable solidColorDrawable = (GradientDrawable) colorSwatch.getBackground();

            // A swatch view without a background is left uncolored.
            if (solidColorDrawable != null) {
                solidColorDrawable.mutate();
                solidColorDrawable.setColor(color);
            }
        }
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void cancelLoading() {
        if (loadTask != null) {
            // Cancels the build task captured in onTaskCreated.
            loadTask.cancel(true);
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

}
