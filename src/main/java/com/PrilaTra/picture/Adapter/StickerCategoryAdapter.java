/*
 * Shows one tab for each subfolder of the assets "sticker" folder, with that folder's icon.png,
 * and highlights the selected tab. The constructor lists the folder names once. Binding colors the
 * tab at selectedIndex with colorBackgroundTab and every other tab with color 0, sizes it, and
 * loads its icon. A touch passes the bare folder name to OnStickerSelectedListener, then moves
 * selectedIndex and rebinds every item, so only one tab stays highlighted.
 */
package com.PrilaTra.picture.Adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.callback.ImageLoadListener;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.ColorResources;
import com.CustomLib.utils.EffectManager;

import java.io.IOException;

public class StickerCategoryAdapter extends RecyclerView.Adapter {

    private PhotoEditorActivity activity;
    private int thumbSize = 0;
    /**
     * Tab width: what remains after one thumbnail, divided by 5.5, e.g. (1080 - 96) / 5.5 = 178.9,
     * giving 178.
     */
    private int itemWidth = 0;
    /**
     * Starts at 0, so the first tab shows as selected before any touch.
     */
    private int selectedIndex = 0;
    private int selectedColor = 0;
    /**
     * ARGB 0 is fully transparent, so unselected tabs show what lies behind them.
     */
    private int normalColor = 0;
    private String[] stickerNames;
    private OnStickerSelectedListener listener;

    /**
     * RecyclerView calls this; it delegates to bindItemViewHolder, with every holder coming from
     * createItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((StickerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public StickerCategoryAdapter(PhotoEditorActivity activity, int thumbSize) {
        this.activity = activity;
        this.thumbSize = thumbSize;
        this.itemWidth = (int) ((ScreenInfo.screenWidth - thumbSize) / 5.5f);
        this.normalColor = 0;
        this.selectedColor = ColorResources.getColor(this.activity, R.color.colorBackgroundTab);
        //load sticker
        try {
            // Names are bare folder names without the "sticker/" prefix; their index is the tab
            // position.
            this.stickerNames = this.activity.getAssets().list("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public StickerViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        // Create view for item.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_sticker, parent, false);
        // Using a custom view holder has the benefit that we do not have to call
        // findViewById() later on in the process.
        return new StickerViewHolder((FrameLayout) itemView);
    }

    public void bindItemViewHolder(final StickerViewHolder holder, final int position) {
        // Both branches set the color, so a recycled holder never keeps an old highlight.
        if (selectedIndex == position) {
            holder.container.setBackgroundColor(selectedColor);

        } else {
            holder.container.setBackgroundColor(normalColor);
        }
        holder.container.getLayoutParams().width = itemWidth;
        holder.icon.getLayoutParams().width = thumbSize;
        holder.icon.getLayoutParams().height = thumbSize;
        // The icon is always the folder's icon.png, loaded by asset URL.
        String url = String.format("file:///android_asset/sticker/%s/icon.png", this.stickerNames[position]);

        ColorResources.loadImage(activity, holder.icon, url, new ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap resource) {

            }

            @Override
            public void onLoadFailed() {

            }
        });
        //Click sticker
        EffectManager.getInstance().addTouchEffect(holder.container, new TouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event) {
                if (listener != null) {
                    // The listener is told first; then the selection moves and
                    // notifyDataSetChanged rebinds all items, so the captured position stays
                    // current.
                    listener.onStickerSelected(stickerNames[position]);
                }
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One item for each listed folder.
        return this.stickerNames.length;
    }

    public void setListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnStickerSelectedListener {
        void onStickerSelected(String filePath);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView icon;

        public StickerViewHolder(FrameLayout itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView.findViewById(R.id.layoutContainerItemSticker);
            this.icon = (ImageView) itemView.findViewById(R.id.iconSticker);
        }
    }
}
