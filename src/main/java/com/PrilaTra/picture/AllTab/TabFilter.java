/*
 * Runs the filter tab of the photo editor. It lists one thumbnail per file in assets/filter,
 * reports taps to the activity by index, and lets a seek bar set the alpha of the target image.
 * The tile list is built in a task started from the constructor, and Glide then loads each
 * thumbnail on the UI thread. State lives in three bitmaps: defaultBitmap is the blank fallback,
 * filteredBitmap the pick set through setFilterBitmap, and currentBitmap what
 * getSelectedFilterBitmap returns. hideIfVisible commits the pick to the target image and closes
 * the list, and a tap on the original tile clears it.
 */
package com.PrilaTra.picture.AllTab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.listener.OnAlphaChangeListener;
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

import java.io.IOException;

public class TabFilter implements SeekBar.OnSeekBarChangeListener, TouchListener {
    //<editor-fold desc="Variable">
    @BindView(R.id.layoutListFilter)
    RelativeLayout layoutListFilter;
    @BindView(R.id.txtAlphaFilter)
    TextView txtAlphaFilter;
    @BindView(R.id.txtTitleAlphaFilter)
    TextView txtTitleAlphaFilter;
    @BindView(R.id.filterOriginal)
    RelativeLayout filterOriginal;
    @BindView(R.id.bgOriginFilter)
    ImageView bgOriginFilter;
    @BindView(R.id.seekBarAlphaFilter)
    SeekBar seekBarAlphaFilter;
    @BindView(R.id.loadingListFilter)
    ProgressBar loadingListFilter;
    @BindView(R.id.listFilter)
    LinearLayout listFilter;
    @BindView(R.id.layoutSeekBar)
    LinearLayout layoutSeekBar;

    /**
     * Tile edge as a percentage of screen width. With a 1080 px screen, 1080 / 100 * 10 gives 108
     * px tiles.
     */
    private float scalePercent = 10f;
    private PhotoEditorActivity activity;
    private OnAlphaChangeListener filterListener;
    private ImageView targetImage;

    private ImageLoadTask loadTask;

    private int itemWidth;
    private int itemHeight;
    private int itemSize;
    /**
     * Blank bitmap decoded once from resources. getSelectedFilterBitmap falls back to it, and
     * scaleDefaultBitmap stretches it to the pick's size.
     */
    private Bitmap defaultBitmap;
    /**
     * The pick as set by setFilterBitmap. applyFilter shows a preview only when it is non-null,
     * and setListVisibility reads it to choose the seek bar's start.
     */
    private Bitmap filteredBitmap;
    private Bitmap currentBitmap;
    /**
     * Set only by scaleDefaultBitmap, when it swaps a pick for the scaled blank.
     */
    private boolean isUnmodified = false;
    //</editor-fold>

    public TabFilter(PhotoEditorActivity activity, ImageView target) {
        this.activity = activity;
        this.targetImage = target;
        defaultBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.mylibsutil_bg_null);
        // The activity receives filter picks through onFilterSelected.
        setFilterListener(activity);
        initViews();
    }

    //<editor-fold desc="initViews">
    private void initViews() {
        View root = activity.getWindow().getDecorView();
        // Views are bound from the decor view here, so every view field is null until this line
        // runs.
        ButterKnife.bind(this, root);

        EffectManager.getInstance().addTouchEffect(filterOriginal, this);
        seekBarAlphaFilter.setOnSeekBarChangeListener(this);

        itemSize = (int) (ScreenInfo.screenWidth / 100f * scalePercent);
        // The chained assignment also sets the list's height to the tile edge, and tiles are
        // square.
        itemHeight = listFilter.getLayoutParams().height = itemSize;
        itemWidth = itemHeight;

        filterOriginal.getLayoutParams().width = itemWidth;
        filterOriginal.getLayoutParams().height = itemHeight;

        // INVISIBLE rather than GONE keeps the seek bar's space in the layout until a filter is
        // tapped.
        layoutSeekBar.setVisibility(View.INVISIBLE);

        loadFilters();
    }

    private void loadFilters() {
        EffectManager.getInstance().runTask(new LoadCallback() {
            // Shared between the two callbacks. onRunInBackground fills it and onComplete attaches
            // it to listFilter, so the tiles appear all at once.
            LinearLayout filterContainer;

            @Override
            public void onRunInBackground(boolean pFirstLoad) {
                int count = getFilterCount();
                filterContainer = (LinearLayout) View.inflate(activity, R.layout.layout_linearlayout, null);

                for (int i = 0; i < count; i++) {
                    RelativeLayout relativeLayout = (RelativeLayout) View.inflate(activity, R.layout.item_filter_mainactivity, null);
                    // Indices start at 1 to match the asset names filter1.png, filter2.png and so
                    // on, and the value given to onFilterSelected.
                    bindFilterClick(relativeLayout, i + 1);
                    filterContainer.addView(relativeLayout);
                    // Tiles are added before their thumbnails arrive. loadFilterThumbnail sizes
                    // each one later, when Glide delivers its bitmap.
                    loadFilterThumbnail(relativeLayout, i + 1);
                }
            }

            @Override
            public void onComplete(ImageLoadTask pTask) {
                loadingListFilter.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                loadingListFilter.startAnimation(anim);

                listFilter.addView(filterContainer);

                anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                listFilter.startAnimation(anim);
            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask p_task) {
                // Kept so cancelLoading can stop the list build.
                loadTask = p_task;
            }
        });
    }

    private void loadFilterThumbnail(final RelativeLayout itemLayout, final int index) {
        // Glide requests must start on the main thread, so the load is posted there even when this
        // is called from the background build.
        EffectManager.getInstance().runOnUiThread(new RunnableTask() {
            @Override
            public void run() {
                final ImageView imgFrame = itemLayout.findViewById(R.id.image_frame);
                final ImageView imgSelected = itemLayout.findViewById(R.id.image_selected);
                final ImageView imgCheck = itemLayout.findViewById(R.id.image_icon_check);
                final LinearLayout imageBg = itemLayout.findViewById(R.id.image_bg);

                Glide.with(activity).load(Uri.parse("file:///android_asset/filter/filter" + index + ".png"))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(final Bitmap p_bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The full-size asset is scaled down to the tile edge before
                                // display, and every layer of the tile gets the same size.
                                Bitmap resizedBitmap = EffectManager.getInstance().scaleBitmap(p_bitmap, itemHeight, itemHeight);
                                // Set size ImageView
                                imgFrame.getLayoutParams().width = itemWidth;
                                imgFrame.getLayoutParams().height = itemHeight;
                                imgFrame.setImageBitmap(resizedBitmap);

                                imageBg.getLayoutParams().width = itemWidth;
                                imageBg.getLayoutParams().height = itemHeight;

                                imgSelected.getLayoutParams().width = itemWidth;
                                imgSelected.getLayoutParams().height = itemHeight;

                                itemLayout.getLayoutParams().width = itemWidth;
                                itemLayout.getLayoutParams().height = itemHeight;

                                // The check mark is a quarter of the tile: 108 px tiles give a 27
                                // px icon, which is hidden here.
                                int imgCheckWidth = (int) (itemWidth / 100f * 25f);
                                imgCheck.getLayoutParams().width = imgCheckWidth;
                                imgCheck.getLayoutParams().height = imgCheckWidth;
                                imgCheck.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // On failure the tile keeps no image and its inflated sizes, since
                                // sizing happens only in onResourceReady.
                                super.onLoadFailed(e, errorDrawable);
                            }
                        });
            }
        });
    }

    private void bindFilterClick(final RelativeLayout itemLayout, final int index) {
        EffectManager.getInstance().addTouchEffect(itemLayout, new TouchListener() {
            @Override
            public void onTouch(View pView, MotionEvent pEvent) {
                // The pick is reported on the UI thread, and the seek bar is revealed even when no
                // listener is set.
                EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                    @Override
                    public void run() {
                        if (filterListener != null) {
                            filterListener.onFilterSelected(index);
                        }

                        layoutSeekBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private int getFilterCount() {
        try {
            String[] fileList = activity.getAssets().list("filter");
            // Every file in the folder counts, and tiles look for filter1.png up to filterN.png,
            // so the folder must hold only those.
            return fileList.length;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed listing gives zero tiles, so the list ends up empty.
        return 0;
    }
    //</editor-fold>

    private void setFilterListener(OnAlphaChangeListener p_filterListener) {
        this.filterListener = p_filterListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (targetImage != null) {
            // Maps progress to an image alpha: 50 gives (int) 127.5 = 127, and 100 gives 255.
            // Calls to setProgress also land here, whatever fromUser says.
            int toAlpha = (int) (progress * 2.55f);
            AppLog.debug("PHOTOFILTER", "ALPHA: " + toAlpha);
            targetImage.setImageAlpha(toAlpha);
            txtAlphaFilter.setText(progress + "");
        }
    }

    @Override
    public void onTouch(View pView, MotionEvent pEvent) {
        // Tapping the original tile drops the chosen filter, shows the blank overlay and hides the
        // seek bar.
        if (pView.getId() == R.id.filterOriginal) {
            // Clears both fields, so getSelectedFilterBitmap falls back to the blank and a later
            // applyFilter only hides the preview.
            currentBitmap = filteredBitmap = null;
            activity.showFilterPreview(false);
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    private void applyFilter() {
        // With no pick the preview is hidden. Otherwise the pick becomes currentBitmap and the
        // target image. Either way the list closes.
        if (filteredBitmap == null) {
            activity.showFilterPreview(false);
        } else {
            currentBitmap = filteredBitmap;
            targetImage.setImageBitmap(currentBitmap);
            activity.updateFilterPreview();
            activity.showFilterPreview(true);
        }
        setListVisibility(View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setPreviewBackground(final Bitmap background) {
        EffectManager.getInstance().runOnUiThread(new RunnableTask() {
            @Override
            public void run() {
                // Only backgrounds wider than a tile are scaled, and the aspect is kept: 1080 x
                // 720 with 108 px tiles gives a height of 108 * 720 / 1080 = 72. Multiplying first
                // keeps integer division from losing that value.
                if (background != null && background.getWidth() > itemWidth) {
                    int height = itemWidth * background.getHeight() / background.getWidth();
                    Bitmap scaledBackground = EffectManager.getInstance().scaleBitmap(background, height, itemWidth);
                    bgOriginFilter.setImageBitmap(scaledBackground);
                    return;
                }
                // Images no wider than a tile go in as they are, and null clears the preview.
                bgOriginFilter.setImageBitmap(background);
            }
        });
    }

    public boolean hideIfVisible() {
        if (layoutListFilter.getVisibility() == View.VISIBLE) {
            // applyFilter closes the list itself, so true means the call both committed the pick
            // and hid the list.
            applyFilter();
            return true;
        }
        return false;
    }

    public void setListVisibility(final int p_visibility) {
        // Checked on the caller's thread before posting. An unchanged visibility does nothing,
        // with no fade and no seek bar reset.
        if (layoutListFilter == null || layoutListFilter.getVisibility() == p_visibility) {
            return;
        }

        EffectManager.getInstance().runOnUiThread(new RunnableTask() {
            @Override
            public void run() {
                layoutListFilter.setVisibility(p_visibility);
                if (p_visibility == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    layoutListFilter.startAnimation(anim);

                    if (targetImage == null) {
                        return;
                    }

                    // Reopening restores the seek bar from the image's alpha when a pick exists,
                    // else from 127.5, which yields about 50. Because both directions truncate,
                    // alpha 127 reads back as 49.
                    if (filteredBitmap != null) {
                        setAlphaProgress(targetImage.getImageAlpha());
                    } else {
                        setAlphaProgress(255f / 2f);
                    }
                }
            }
        });
    }

    private void setAlphaProgress(float alpha) {
        // Inverse of onProgressChanged: 255 maps to 100. When the value changes, setProgress fires
        // onProgressChanged, which applies the alpha and label again.
        int progress = (int) (alpha / 2.55f);
        AppLog.debug("PHOTOFILTER", "PROGRESS: " + progress);
        seekBarAlphaFilter.setProgress(progress);
    }

    public void scaleDefaultBitmap() {
        if (filteredBitmap != null) {
            // Swaps the pick for the blank, stretched with filtering to the pick's size.
            // filteredBitmap stays non-null, so applyFilter still shows it.
            currentBitmap = Bitmap.createScaledBitmap(defaultBitmap, filteredBitmap.getWidth(), filteredBitmap.getHeight(), true);
            filteredBitmap = currentBitmap;

            isUnmodified = true;
        }
    }

    /**
     * A filter picked in the list; it shows at once and closing the list commits it.
     */
    public void setFilterBitmap(Bitmap filterBitmap) {
        filteredBitmap = currentBitmap = filterBitmap;
    }

    /**
     * The chosen filter, or the blank default when there is none.
     */
    public Bitmap getSelectedFilterBitmap() {
        return currentBitmap != null ? currentBitmap : defaultBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        // Touches only currentBitmap. applyFilter overwrites it with filteredBitmap when a pick
        // exists.
        this.currentBitmap = currentBitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public boolean isUnmodified() {
        return isUnmodified;
    }

    public Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    public void cancelLoading() {
        // No-op until onTaskCreated has stored the task, so a cancel before then leaves the build
        // running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}
