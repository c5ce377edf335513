/*
 * Shows a horizontal, scrollable strip of frame thumbnails read from numbered asset images and
 * reports a tapped frame to the owning activity. The constructor binds the views, sizes thumbnails
 * from the screen height, and posts adapter setup onto the list so it runs later on that view's
 * queue. FrameAdapter builds one item per image counted by the FrameItem, loads each asset, fits
 * it to the thumbnail height and forwards a tap as an asset path plus a 1-based number. The
 * visibility methods fade the panel in when it is shown and hide it without animation.
 */
package com.PrilaTra.picture.AllTab;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.listener.OnItemValueListener;
import com.PrilaTra.picture.model.FrameItem;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.callback.ImageLoadListener;
import com.CustomLib.callback.RunnableTask;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.ColorResources;
import com.CustomLib.utils.EffectManager;
import com.PrilaTra.picture.Other.ScreenInfo;

import java.util.Locale;

public class TabFrame {
    @BindView(R.id.layoutListFrame)
    RelativeLayout layoutListFrame;
    @BindView(R.id.loadingListFrame)
    ProgressBar loadingListFrame;
    @BindView(R.id.horizontal_recycler_view)
    RecyclerView recyclerViewListFrame;
    /**
     * Thumbnail height as a percentage of screen height.
     */
    private float sizePercent = 12;

    private int thumbnailSize;
    private PhotoEditorActivity activity;
    private OnItemValueListener listener;


    public TabFrame(final PhotoEditorActivity activity, View view, final FrameItem frameItem) {
        this.activity = activity;
        // The activity is also the listener that receives tapped frames.
        listener = activity;
        bindViews(view);

        // Posting defers layout manager and adapter setup to a later pass on the list's message
        // queue. By then bindViews has already set thumbnailSize.
        recyclerViewListFrame.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewListFrame.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                FrameAdapter frameAdapter = new FrameAdapter(activity, frameItem, thumbnailSize, listener);
                recyclerViewListFrame.setAdapter(frameAdapter);
            }
        });
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
        // For a 1920-pixel screen height: 1920 / 100 * 12 = 230.4, truncated to 230 pixels.
        thumbnailSize = (int) (ScreenInfo.screenHeight / 100.0f * sizePercent);
    }

    public void setFrameVisibility(final int value) {
        // Skips the post when the panel already has the requested state, so repeated calls do not
        // restart the fade.
        if (layoutListFrame.getVisibility() != value) {
            EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                @Override
                public void run() {
                    layoutListFrame.setVisibility(value);
                    if (value == View.VISIBLE) {
                        Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                        layoutListFrame.startAnimation(animationFadeIn);
                    }
                }
            });
        }
    }

    private void hideFrame() {
        setFrameVisibility(View.GONE);
    }

    /**
     * Returns true only when the panel was visible and a hide was requested, so the caller knows
     * something was hidden.
     */
    public boolean hideIfVisible() {
        if (layoutListFrame.getVisibility() == View.VISIBLE) {
            hideFrame();
            return true;
        }
        return false;
    }
    public OnItemValueListener getListener() {
        return listener;
    }
    static class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        private PhotoEditorActivity activity;
        private FrameItem imageSource;
        private int thumbSize;
        private OnItemValueListener listener;

        FrameAdapter(PhotoEditorActivity activity, FrameItem imageSource, int thumbSize, OnItemValueListener listener) {
            this.activity = activity;
            this.imageSource = imageSource;
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_list_frame, viewGroup, false);
            return new FrameViewHolder(v);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int i) {
            // Asset files are numbered from 1, so adapter position 0 shows frame_1.png and reports
            // 1.
            final int position = i + 1;
            final String path = String.format(Locale.US, "file:///android_asset/frame/frame_%d.png", position);
            final String src = String.format(Locale.US, "frame/frame_%d.png", position);
            ColorResources.loadImage(activity, holder.thumbnail, path, new ImageLoadListener() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // Keeps the aspect ratio at the fixed height: a 400x800 bitmap with thumbSize
                    // 230 gives 230 * 400 / 800 = 115 wide. Multiplying before dividing avoids
                    // losing precision to integer division.
                    int width = thumbSize * bitmap.getWidth() / bitmap.getHeight();
                    holder.thumbnail.getLayoutParams().width = width;
                    holder.thumbnail.getLayoutParams().height = thumbSize;
                    Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    holder.thumbnail.startAnimation(animationFadeIn);
                }

                @Override
                public void onLoadFailed() {

                }
            });
            // Each bind registers a touch effect on the recycled thumbnail that captures this
            // item's path and number.
            EffectManager.getInstance().addTouchEffect(holder.thumbnail, new TouchListener() {
                @Override
                public void onTouch(View view, MotionEvent motionEvent) {
                    if (listener != null) {
                        listener.onValueSelected(src, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count comes from the FrameItem, so it must match the number of frame_N.png
            // assets for every path to exist.
            return imageSource.getTotalImage();
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            FrameViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.image_thumb_frame);
            }
        }
    }
}
