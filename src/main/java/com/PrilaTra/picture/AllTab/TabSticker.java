/*
 * Runs the sticker panel: a horizontal row of sticker categories above a grid of the chosen
 * category's stickers, plus an overlay that offers a rewarded ad to unlock a locked pack. The
 * constructor sizes the done button, row, grid and ad button from the screen, wires touches, and
 * loads the first asset category. Picking a category rebuilds the grid adapter. A sticker tap asks
 * the activity to create that sticker, and a lock change stores the pack path and shows or hides
 * the overlay. A granted reward unlocks that stored pack.
 */
package com.PrilaTra.picture.AllTab;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Adapter.DetailTabStickerAdapter;
import com.PrilaTra.picture.Adapter.StickerCategoryAdapter;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.callback.RunnableTask;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.EffectManager;
import com.CustomLib.utils.UnlockManager;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.ads.reward.RewardedCallback;

import java.io.IOException;

public class TabSticker implements View.OnClickListener, StickerCategoryAdapter.OnStickerSelectedListener, TouchListener {
    @BindView(R.id.recycleListCategorySticker)
    RecyclerView recycleListCategorySticker;
    @BindView(R.id.listSticker)
    GridView gridViewDetailSticker;
    @BindView(R.id.btnDoneTabSticker)
    ImageView btnDoneTabSticker;
    @BindView(R.id.layoutWatchAdToUnlock)
    FrameLayout layoutWatchAdToUnlock;
    @BindView(R.id.btnWatchAdToUnlockForSticker)
    ImageView btnWatchAdToUnlockForSticker;
    @BindView(R.id.layoutMainTabSticker)
    RelativeLayout layoutMainTabSticker;

    private final String tag = "TabSticker";
    private PhotoEditorActivity activity;
    private StickerCategoryAdapter categoryAdapter;
    private DetailTabStickerAdapter detailAdapter;
    private int stickerSize = 0;
    private String pendingPath = "";
    private LinearLayoutManager layoutManager;

    public TabSticker(PhotoEditorActivity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);
        // Category thumbnails are the screen width divided by 8.5: 1080 / 8.5 = 127 pixels.
        stickerSize = (int) (ScreenInfo.screenWidth / 8.5f);
        int doneImageHeight = 70;
        int doneImageWidth = 104;
        // Keeps the done image's 104:70 shape: 127 * 70 / 104 = 85 pixels high.
        int doneHeight = stickerSize * doneImageHeight / doneImageWidth;
        int gridHeight;

        btnDoneTabSticker.getLayoutParams().width = stickerSize;
        btnDoneTabSticker.getLayoutParams().height = doneHeight;
        recycleListCategorySticker.getLayoutParams().height = stickerSize;
        // The sticker grid takes 30% of screen height, for example 576 pixels on a 1920-pixel
        // screen.
        gridHeight = (int) (ScreenInfo.screenHeight / 100.0f * 30);

        gridViewDetailSticker.getLayoutParams().height = gridHeight;
        EffectManager.getInstance().addTouchEffect(btnDoneTabSticker, new TouchListener() {
            @Override
            public void onTouch(View view, MotionEvent motionEvent) {
                // Done hides this panel, then every tab, then refreshes the bottom toolbar.
                setPanelVisibility(View.GONE);
                activity.hideAllTabs();
                activity.toolsMasterBottom.refresh();
            }
        });

        int width = (int) (ScreenInfo.screenWidth / 100.0f * 60);
        int widthOriginal = 456;
        int heightOriginal = 80;
        // Keeps the ad button's 456:80 shape at 60% of screen width: 1080 gives 648 wide and 648 *
        // 80 / 456 = 113 high.
        int height = width * heightOriginal / widthOriginal;
        btnWatchAdToUnlockForSticker.getLayoutParams().width = width;
        btnWatchAdToUnlockForSticker.getLayoutParams().height = height;

        EffectManager.getInstance().addTouchEffect(btnWatchAdToUnlockForSticker, this);
        // Setting a click listener makes the overlay clickable, so taps on it are consumed there
        // while onClick does nothing.
        layoutWatchAdToUnlock.setOnClickListener(this);

        setupCategories();
    }

    private void setupCategories() {
        recycleListCategorySticker.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recycleListCategorySticker.setLayoutManager(layoutManager);

        initData();
    }

    private void initData() {
        categoryAdapter = new StickerCategoryAdapter(activity, stickerSize);
        categoryAdapter.setListener(this);
        recycleListCategorySticker.setAdapter(categoryAdapter);

        try {
            // The first entry returned for the sticker asset folder becomes the initial category.
            // An empty folder leaves the grid without an adapter.
            String[] listItem = activity.getAssets().list("sticker");
            if (listItem.length > 0) {
                loadDetailStickers(listItem[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.e(tag, "initData IOException = " + e.toString());
        }
    }

    public boolean hideIfShown() {
        // isShown also requires every ancestor to be visible, unlike the getVisibility check in
        // setPanelVisibility.
        if (layoutMainTabSticker.isShown()) {
            setPanelVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void setPanelVisibility(final int value) {
        if (layoutMainTabSticker.getVisibility() != value) {
            EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                @Override
                public void run() {
                    layoutMainTabSticker.setVisibility(value);
                    if (value == View.VISIBLE) {
                        Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                        layoutMainTabSticker.startAnimation(animationFadeIn);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStickerSelected(String path) {
        loadDetailStickers(path);
    }

    private void loadDetailStickers(String sticker) {
        // A new adapter replaces the old one each time a category is picked.
        detailAdapter = new DetailTabStickerAdapter(activity, sticker, new DetailTabStickerAdapter.OnStickerDetailListener() {
            @Override
            public void onStickerClick(final String path) {
                AppLog.e(tag, "Sticker click path = " + path);
                activity.createStickerFromAsset(path);
            }

            @Override
            public void onStickerLockChanged(boolean isInApp, final String packAssetPath) {
                // The path is stored whether or not the pack is locked, and it is what a later
                // reward will unlock.
                pendingPath = packAssetPath;
                if (isInApp) {
                    layoutWatchAdToUnlock.setVisibility(View.VISIBLE);
                } else {
                    layoutWatchAdToUnlock.setVisibility(View.GONE);
                }
            }
        });
        gridViewDetailSticker.setAdapter(detailAdapter);
        AppLog.e(tag, "loadDetailTabSticker");
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {
        // A tap on the ad button requests a rewarded video, and only the reward callback changes
        // any state.
        activity.loadVideoAds(new RewardedCallback() {
            @Override
            public void onRewarded() {
                layoutWatchAdToUnlock.setVisibility(View.GONE);
                // An empty pendingPath skips unlocking. Clearing it afterwards stops a later
                // reward from unlocking the same pack again.
                if (pendingPath.length() != 0) {
                    UnlockManager.unlockSticker(pendingPath, true);
                    pendingPath = "";
                }
            }
        });
    }
}
