/*
 * Fills the collage's horizontal background strip with square items. The first is a "Photo" text
 * tile that asks the activity to pick a photo; the rest are one thumbnail per entry in the assets
 * folder "background". Tapping a thumbnail passes its asset path to the activity. The strip is
 * built once in the constructor; after that the class only shows and hides the panel and reports
 * its visibility for Back.
 */
package com.PrilaTra.picture.AllTab;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CustomLib.utils.EffectManager;
import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;

import java.io.IOException;
import java.util.Locale;

/**
 * Background tab of the collage: a "Photo" item that picks a photo to blur into the background,
 * then the tiles in assets background/background<k>.png.
 */
public class TabBackground {
    private View layoutTabBackground;

    public TabBackground(final PhotoEditorActivity activity) {
        layoutTabBackground = activity.findViewById(R.id.layoutTabBackground);
        LinearLayout listBackground = (LinearLayout) activity.findViewById(R.id.listBackground);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.collage_tab_item_size);

        TextView photo = new TextView(activity);
        photo.setText(R.string.collage_background_photo);
        photo.setGravity(Gravity.CENTER);
        photo.setTextColor(Color.BLACK);
        photo.setBackgroundColor(Color.WHITE);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.requestPhotoPick();
            }
        });
        listBackground.addView(photo, itemParams(size));

        int count = 0;
        // If listing the folder fails, count stays 0 and only the Photo item appears.
        try {
            count = activity.getAssets().list("background").length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Names run from 1 up to the number of entries in the folder, so the files must be
        // numbered background1.png onward without gaps; e.g. three entries give background1.png to
        // background3.png.
        for (int k = 1; k <= count; k++) {
            final String path = String.format(Locale.US, "background/background%d.png", k);
            ImageView item = new ImageView(activity);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setImageBitmap(EffectManager.getInstance().loadBitmapFromAsset(activity.getAssets(), path));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.setBackgroundFromAsset(path, false);
                }
            });
            listBackground.addView(item, itemParams(size));
        }
    }

    private static LinearLayout.LayoutParams itemParams(int size) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // The gap after each item is an eighth of its side, e.g. a 96-pixel item gets 12 pixels.
        params.rightMargin = size / 8;
        return params;
    }

    public void setTabVisibility(int visibility) {
        layoutTabBackground.setVisibility(visibility);
    }

    /**
     * Returns true when the tab was visible and is now hidden.
     */
    public boolean handleBackPressed() {
        // Only a visible panel consumes Back; otherwise the caller handles it.
        if (layoutTabBackground.getVisibility() == View.VISIBLE) {
            setTabVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
