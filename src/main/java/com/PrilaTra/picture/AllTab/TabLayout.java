/*
 * Builds a horizontal row of layout-template thumbnails for one category, read from numbered PNGs
 * in an asset folder, and reports the chosen template's number to a callback. Construction stores
 * the category and callback, then bindViews sizes the row from the screen height and starts
 * loading. loadLayouts hands EffectManager a task: onRunInBackground counts the category's assets
 * and inflates one item per entry, and onComplete hides the spinner and adds the filled row. Each
 * item's bitmap is fetched with Glide through EffectManager.runOnUiThread and scaled to a square
 * thumbnail. cancelLoading stops the task captured through onTaskCreated.
 */
package com.PrilaTra.picture.AllTab;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.listener.OnIndexSelectedListener;
import com.CustomLib.callback.ImageLoadTask;
import com.CustomLib.callback.LoadCallback;
import com.CustomLib.callback.ProgressCallback;
import com.CustomLib.callback.RunnableTask;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.EffectManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.PrilaTra.picture.Other.ScreenInfo;

import java.io.IOException;
import java.util.Locale;

public class TabLayout implements TouchListener {
    private PhotoEditorActivity activity;

    /**
     * Category number that names the asset folder layout/<id>. The constructor replaces -1 before
     * any asset path is built.
     */
    private int layoutCategory = -1;

    @BindView(R.id.layoutListLayout)
    RelativeLayout layoutListLayout;
    @BindView(R.id.loadingListLayout)
    ProgressBar loadingListLayout;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    /**
     * Handle to the running load. It is null until onTaskCreated fires, and cancelLoading does
     * nothing while it is null.
     */
    private ImageLoadTask loadTask;
    private int itemHeight;
    private int itemWidth;
    private int listHeight;

    private float sizePercent = 12;

    private OnIndexSelectedListener callback;

    public TabLayout(final PhotoEditorActivity activity, FrameLayout panelLayout, int id) {
        this.activity = activity;
        // The category is set before bindViews because bindViews starts loadLayouts, which builds
        // asset paths from layoutCategory.
        layoutCategory = id;
        setCallback(activity);
        bindViews(panelLayout);
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
        // With a 1920-pixel screen height, listHeight is 230 and itemHeight is 230 / 100 * 70 =
        // 161, so items are square 161x161.
        listHeight = (int) (ScreenInfo.screenHeight / 100.0f * sizePercent);

        listLayout.getLayoutParams().height = listHeight;
        itemHeight = (int) (listHeight / 100.0f * 70.0f);
        itemWidth = itemHeight;
        loadLayouts();
    }

    private void loadLayouts() {
        EffectManager.getInstance().runTask(new LoadCallback() {
            // Built in onRunInBackground and read in onComplete, so it stays null until the
            // background step has run.
            LinearLayout layoutContainer;

            @Override
            public void onRunInBackground(boolean isLoadFrame) {
                int count = countLayouts();
                LayoutInflater inflater = LayoutInflater.from(activity);
                layoutContainer = (LinearLayout) inflater.inflate(R.layout.layout_linearlayout, null);
                // Items are numbered from 1 to match the file names, so the first item loads
                // <category>/1.png and reports index 1 when tapped.
                for (int index = 0; index < count; index++) {
                    RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.item_list_layout, null);
                    setupItemClick(relativeLayout, index + 1);
                    layoutContainer.addView(relativeLayout);
                    // The item is added before its image arrives, and the thumbnail fills in
                    // whenever its own load finishes.
                    loadLayoutImage(relativeLayout, index + 1);
                }
            }

            @Override
            public void onComplete(ImageLoadTask task) {
                // Hides the spinner with a fade-out, then attaches the whole container at once
                // with a fade-in.
                loadingListLayout.setVisibility(View.GONE);
                Animation animationFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                loadingListLayout.startAnimation(animationFadeOut);
                listLayout.addView(layoutContainer);
                Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                listLayout.startAnimation(animationFadeIn);
            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask task) {
                loadTask = task;
            }
        });
    }


    private void loadLayoutImage(final RelativeLayout relativeLayout, final int index) {
        EffectManager.getInstance().runOnUiThread(new RunnableTask() {
            @Override
            public void run() {
                final ImageView thumb = (ImageView) relativeLayout.findViewById(R.id.imageLayout);
                String path = String.format(Locale.US, "file:///android_asset/layout/%d/%d.png", layoutCategory, index);
                AppLog.e("TAG", "displayLayouts path = " + path);
                // SIZE_ORIGINAL asks Glide for the full-size bitmap. Scaling to the item size is
                // done in onResourceReady instead.
                Glide.with(activity)
                        .load(Uri.parse(path))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Scaled to itemHeight on both sides, which matches the square
                                // size set on the view.
                                Bitmap bitmap = EffectManager.getInstance().scaleBitmap(resource, itemHeight, itemHeight);
                                thumb.getLayoutParams().width = itemWidth;
                                thumb.getLayoutParams().height = itemHeight;
                                thumb.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A failed load leaves the thumbnail empty, and the item stays
                                // tappable.
                                super.onLoadFailed(e, errorDrawable);
                            }
                        });
            }
        });
    }

    private void setupItemClick(RelativeLayout relativeLayout, final int index) {
        EffectManager.getInstance().addTouchEffect(relativeLayout, new TouchListener() {
            @Override
            public void onTouch(View view, MotionEvent motionEvent) {
                // The selection is routed through runOnUiThread, and the tap is ignored when no
                // callback is set.
                EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onIndexSelected(index);
                        }
                    }
                });
            }
        });
    }

    /**
     * SRC_ATOP recolors only the drawable's visible pixels with the given color and keeps its
     * transparency. Setting the drawable again makes the view show the filtered result.
     */
    private void tintImage(ImageView imageView, int color) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                imageView.setImageDrawable(drawable);
            }
        }
    }

    private int countLayouts() {
        String path = String.format(Locale.US, "layout/%d", layoutCategory);
        try {
            // The number of entries in the category folder sets the item count, so every entry
            // there, image or not, becomes an item.
            return activity.getAssets().list(path).length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed listing returns 0, which leaves the row empty instead of throwing.
        return 0;
    }


    public void setLayoutVisibility(final int value) {
        // Posts only when the state differs, so a repeated show does not replay the fade.
        if (layoutListLayout.getVisibility() != value) {
            EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                @Override
                public void run() {
                    layoutListLayout.setVisibility(value);
                    if (value == View.VISIBLE) {
                        Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                        layoutListLayout.startAnimation(animationFadeIn);
                    }
                }
            });
        }
    }

    private void hideLayout() {
        setLayoutVisibility(View.GONE);
    }

    /**
     * Returns true when a hide was requested because the panel was visible, and false otherwise.
     */
    public boolean hideIfVisible() {
        if (layoutListLayout.getVisibility() == View.VISIBLE) {
            hideLayout();
            return true;
        }
        return false;
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {

    }

    public OnIndexSelectedListener getCallback() {
        return callback;
    }

    public void setCallback(OnIndexSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Does nothing until onTaskCreated has stored a task.
     */
    public void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}
