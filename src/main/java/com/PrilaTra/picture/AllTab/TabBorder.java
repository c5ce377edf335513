/*
 * Connects the three border sliders of the collage panel to PhotoEditorActivity: every progress
 * change, from any slider, goes straight to one of the activity's callbacks. The activity pushes
 * maxima and current values back through setMaxProgress and setProgress, which post their work to
 * the UI thread. SeekBar.setProgress also calls onProgressChanged when the value changes, so the
 * pushed values are reported back to the activity too. Visibility changes run on the caller's
 * thread.
 */
package com.PrilaTra.picture.AllTab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;

/**
 * Border tab of the collage: sliders for corner, space and border size, each reported to the
 * activity. The activity builds it off the main thread, so view changes are posted there.
 */
public class TabBorder implements SeekBar.OnSeekBarChangeListener {
    private PhotoEditorActivity activity;
    private View layoutTabBorder;
    /**
     * The row holding the space slider; it is hidden as a whole for a single photo.
     */
    private View rowSpaceBorder;
    private SeekBar seekBarCorner;
    private SeekBar seekBarSpace;
    private SeekBar seekBarSize;

    public TabBorder(PhotoEditorActivity activity, FrameLayout mainView) {
        this.activity = activity;
        layoutTabBorder = activity.findViewById(R.id.layoutTabBorder);
        rowSpaceBorder = activity.findViewById(R.id.rowSpaceBorder);
        seekBarCorner = (SeekBar) activity.findViewById(R.id.seekBarCornerBorder);
        seekBarSpace = (SeekBar) activity.findViewById(R.id.seekBarSpaceBorder);
        seekBarSize = (SeekBar) activity.findViewById(R.id.seekBarSizeBorder);
        // All three sliders share this listener; onProgressChanged tells them apart by reference.
        seekBarCorner.setOnSeekBarChangeListener(this);
        seekBarSpace.setOnSeekBarChangeListener(this);
        seekBarSize.setOnSeekBarChangeListener(this);
    }

    /**
     * One photo has no gap between cells, so the space slider is hidden.
     */
    public void setSinglePhotoMode() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rowSpaceBorder.setVisibility(View.GONE);
            }
        });
    }

    public void setProgress(final int corner, final int space, final int borderSize) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekBarCorner.setProgress(corner);
                seekBarSpace.setProgress(space);
                seekBarSize.setProgress(borderSize);
            }
        });
    }

    /**
     * Posts run in call order and SeekBar clamps progress to its current max, so maxima should go
     * out before values; e.g. progress 40 against an old max of 20 stays 20.
     */
    public void setMaxProgress(final int maxCorner, final int maxSpace, final int maxBorderSize) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekBarCorner.setMax(maxCorner);
                seekBarSpace.setMax(maxSpace);
                seekBarSize.setMax(maxBorderSize);
            }
        });
    }

    public void setTabVisibility(int visibility) {
        layoutTabBorder.setVisibility(visibility);
    }

    /**
     * Returns true when the tab was visible and is now hidden.
     */
    public boolean handleBackPressed() {
        // Hides only a visible panel and then consumes Back.
        if (layoutTabBorder.getVisibility() == View.VISIBLE) {
            setTabVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any slider that is neither the corner nor the space slider is taken as border size.
        if (seekBar == seekBarCorner) {
            activity.onRadiusChanged(progress);
        } else if (seekBar == seekBarSpace) {
            activity.onSpacingChanged(progress);
        } else {
            activity.onBorderSizeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
