/*
 * Drives an editing screen in one of three modes given by the PhotoMode extra: a single photo, a
 * collage of picked photos, or a photo inside a frame. onCreate runs the mode's setup in an
 * EffectManager task, and when that task completes it initialises managerCollage and builds the
 * sticker view and tool bars. Tool bars, tabs, stickers and the collage call back through the
 * listener interfaces; editor-mode actions change photoBitmap and the filter overlay, and the
 * other modes hand them to managerCollage. Tasks are kept in runningTasks so onDestroy can cancel
 * them. Saving captures views to a JPEG, shows a full-screen ad, then opens the saved photo.
 */
package com.PrilaTra.picture.ActivityAndroid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.AllTab.BlurUtils;
import com.PrilaTra.picture.AllTab.ImageLoaderHelper;
import com.PrilaTra.picture.AllTab.ImageLoadingCallback;
import com.PrilaTra.picture.AllTab.TabBackground;
import com.PrilaTra.picture.AllTab.TabBorder;
import com.PrilaTra.picture.AllTab.TabColorPhotoEditor;
import com.PrilaTra.picture.AllTab.TabFilter;
import com.PrilaTra.picture.AllTab.TabFrame;
import com.PrilaTra.picture.AllTab.TabLayout;
import com.PrilaTra.picture.AllTab.TabSticker;
import com.PrilaTra.picture.AllTab.ToolsBottom;
import com.PrilaTra.picture.AllTab.ToolsMasterBottom;
import com.PrilaTra.picture.AllTab.ToolsTop;
import com.PrilaTra.picture.AppConstants;
import com.PrilaTra.picture.CustomViewAndroid.FrameView;
import com.PrilaTra.picture.Other.DeviceUtils;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.PrilaTra.picture.dialog.DialogHelper;
import com.PrilaTra.picture.dialog.ExitConfirmDialog;
import com.PrilaTra.picture.type.PhotoMode;
import com.PrilaTra.picture.type.ToolTab;
import com.PrilaTra.picture.type.TransformType;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.listener.OnLevelChangeListener;
import com.PrilaTra.picture.listener.OnAlphaChangeListener;
import com.PrilaTra.picture.listener.OnItemValueListener;
import com.PrilaTra.picture.listener.OnImageSelectedListener;
import com.PrilaTra.picture.listener.OnIndexSelectedListener;
import com.PrilaTra.picture.listener.OnToolsBottomListener;
import com.PrilaTra.picture.listener.OnToolsMasterBottomListener;
import com.PrilaTra.picture.listener.OnToolsStickerListener;
import com.PrilaTra.picture.listener.OnSwipeListener;
import com.PrilaTra.picture.model.FrameDefine;
import com.PrilaTra.picture.model.FrameItem;
import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.CustomLib.callback.ImageLoadTask;
import com.CustomLib.callback.FullAdListener;
import com.CustomLib.callback.LoadCallback;
import com.CustomLib.callback.ProgressCallback;
import com.CustomLib.callback.RunnableTask;
import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.ColorResources;
import com.CustomLib.utils.EffectManager;
import com.CustomLib.utils.PrefsHelper;
import com.CustomLib.utils.FileUtils;
import com.CustomLib.utils.ToastHelper;
import com.ads.reward.RewardedCallback;
import com.MyCollage.ManagerCollage;
import com.MyCollage.listener.OnCollageTouchListener;
import com.MyCollage.type.CollageType;
import com.MyCollage.type.RotateType;
import com.MyCollage.type.ZoomType;
import com.StickerView.BitmapStickerIcon;
import com.StickerView.DeleteIconEvent;
import com.StickerView.DrawableSticker;
import com.StickerView.FlipHorizontallyEvent;
import com.StickerView.ScaleImageView;
import com.StickerView.Sticker;
import com.StickerView.StickerView;
import com.StickerView.ZoomIconEvent;
import com.StickerView.ZoomLayout;
import com.StickerView.ZoomLayoutListener;
import com.ads.AdsManager;
import com.ads.RewardedVideoAd;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One activity instance is the listener for the top and bottom tool bars, the tabs, the sticker
 * panel and the collage. Each handler branches on editorType where the modes differ.
 */
public class PhotoEditorActivity extends BaseActivity implements
        View.OnClickListener,
        OnSwipeListener,
        OnToolsMasterBottomListener,
        OnToolsBottomListener,
        OnToolsStickerListener,
        OnAlphaChangeListener,
        OnIndexSelectedListener,
        OnItemValueListener,
        OnLevelChangeListener,
        OnCollageTouchListener {

    private static final String TAG = "PhotoEditorActivity";
    /**
     * Views bound by ButterKnife.bind in onCreate; none of them can be used before that call.
     */
    @BindView(R.id.root_collage)
    FrameLayout rootCollage;
    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;
    @BindView(R.id.mainView)
    FrameLayout mainView;
    @BindView(R.id.viewBackgroundCollage)
    RelativeLayout viewBackgroundCollage;
    @BindView(R.id.photo_main)
    ScaleImageView photoMain;
    @BindView(R.id.photo_filter_overlay)
    ScaleImageView photoFilter;
    /**
     * Overlay that shows the frame bitmap in frame mode. Once a collage is ready it is removed
     * from mainView and set to null, so code that can run in collage mode has to check it first,
     * as onAlphaChanged does.
     */
    @BindView(R.id.frameView)
    FrameView frameView;
    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;
    @BindView(R.id.layoutLoadingAdsPhotoEditor)
    LinearLayout layoutLoadingAdsPhotoEditor;
    @BindView(R.id.sticker_view)
    StickerView stickerView;
    @BindView(R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;
    @BindView(R.id.root_layout_sticker_view)
    RelativeLayout layoutRootSticker;

    /**
     * Sticker last selected in stickerView. The touch, add, click and drag callbacks refresh it,
     * deletion clears it, and onDeleteSticker removes it in editor mode.
     */
    private Sticker currentSticker;

    /**
     * Tabs are created per mode: frame in frame setup, layout and border in collage setup,
     * background and colour when the collage is ready, and filter and sticker by initTools in
     * every mode. The rest stay null, which is why onBackPressed, hideAllTabs and onDestroy test
     * each one before use.
     */
    private TabColorPhotoEditor tabColorPhotoEditor;
    private TabBackground tabBackground;
    private TabBorder tabBorder;
    private TabFilter tabFilter;
    private TabFrame tabFrame;
    private TabLayout tabLayout;
    private TabSticker tabSticker;

    /**
     * Created by initTools after the mode setup finishes, with toolsBottom placed inside
     * toolsMasterBottom's container. toolsTop is made earlier in onCreate, before the background
     * task starts.
     */
    public ToolsMasterBottom toolsMasterBottom;
    private ToolsBottom toolsBottom;
    private ToolsTop toolsTop;
    /**
     * Null until loadVideoAds runs with a network connection; onResume, onPause and onDestroy
     * forward to it only when it is set.
     */
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Mode read from the intent in onCreate. It selects the setup path and the branch taken by
     * most tool callbacks.
     */
    private PhotoMode editorType;
    /**
     * Photo paths picked for a collage. Only collage setup fills it, and a single entry switches
     * on the blurred-background layout.
     */
    private ArrayList<String> pathList;
    private String pathFileFrame;
    private String pathFileEditor;
    private FrameItem frameModel;
    /**
     * Cell count and layout index passed to managerCollage. Both hold -1 until a setup or
     * findFrameDefine sets them, and editor mode uses 1 and 0. onValueSelected compares old and
     * new values to decide what managerCollage must rebuild.
     */
    private int indexDefineCollage = -1;
    private int totalCollageItemContainer = -1;
    private boolean isPhotoLoading = false;
    /**
     * Action passed to the chooser. It is kept here because onActivityResult only gets request
     * code 1002 back and needs the action to route the result.
     */
    private int pendingRequestAction = 0;
    /**
     * Names of the last frame and background asset applied. Picking the same name again is
     * ignored, unless setBackgroundFromAsset is forced.
     */
    private String currentFrameName = "";
    private String currentBackgroundName = "";
    /**
     * False while a tool image is loading through loadImageForTool; onValueSelected ignores taps
     * until it is true again.
     */
    private boolean isFrameReady = true;
    /**
     * Editor-mode photo as shown in photoMain. loadPhotoBitmap replaces it after a load, a
     * transform or applying stickers. It is the saved image when no filter is chosen and the size
     * reference for the filter overlay.
     */
    private Bitmap photoBitmap;
    /**
     * Frame-mode content size worked out by setFrameBitmap; updateFilterPreview crops the filter
     * to it.
     */
    private int photoWidth = 0, photoHeight = 0;
    // true while there is nothing unsaved, back then leaves without confirmation
    private boolean isSaved = true;
    /**
     * Tasks started through EffectManager.runTask. Each ProgressCallback adds its task and each
     * onComplete removes it, so onDestroy can cancel whatever is left.
     */
    private ArrayList<ImageLoadTask> runningTasks = new ArrayList<>();
    /**
     * Creation time in milliseconds as text, passed to AdsManager.loadBanner together with the
     * banner container.
     */
    private final String sessionId = "" + System.currentTimeMillis();
    private Handler hideAdLoadingHandler = new Handler();
    /**
     * Runs when a rewarded video has not loaded within timeOutRewardedVideoAd milliseconds. It
     * hides the loading overlay, shows a message and detaches the ad's listener, so a load that
     * finishes afterwards does not start playback.
     */
    private Runnable hideAdLoadingPhotoEditor = new Runnable() {
        @Override
        public void run() {
            layoutLoadingAdsPhotoEditor.setVisibility(View.GONE);
            Toast.makeText(PhotoEditorActivity.this, R.string.message_loading_video_ads, Toast.LENGTH_LONG).show();
            if (rewardedVideoAd != null) {
                rewardedVideoAd.listener = null;
            }
            Log.d("loadVideoAds", "Hết " + timeOutRewardedVideoAd + "s không load được quảng cáo, tắt loading và show message");
        }
    };
    /**
     * Delay in milliseconds before hideAdLoadingPhotoEditor fires.
     */
    private int timeOutRewardedVideoAd = 5000;

    /**
     * Blurred background made from one collage photo. It is built in a background step and used on
     * completion, by the ready listener or by the pick result; the ready listener then drops the
     * reference.
     */
    private Bitmap bitmapForCollage = null;
    /**
     * Set only by collage setup. The completion step in onCreate calls it after
     * managerCollage.initCollage and initTools.
     */
    private OnCollageReadyListener collageReadyListener;
    /**
     * State shared between the UI part and the background part of saveCollageImage: the border
     * view's scale before it is hidden, the capture of the whole collage, and the capture of the
     * border alone.
     */
    private float saveScaleX, saveScaleY;
    private Bitmap fullBitmap;
    private Bitmap borderBitmap;
    /**
     * In editor mode the touch, add and delete callbacks refit the filter overlay through
     * showFilterPreviewIfEditor. Touch, add, click and drag-finish select the current sticker,
     * show its icons and border, and hide the bottom tools. Touch and add do nothing while the
     * sticker view is locked.
     */
    private StickerView.OnStickerOperationListener onStickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerTouchedDown(@NonNull Sticker sticker) {
            AppLog.d(TAG, "onStickerTouchDown");
            if (!stickerView.isLocked()) {
                AppLog.d(TAG, "SHOW STICKER TOOLS");
                showFilterPreviewIfEditor(true);
                currentSticker = stickerView.getCurrentSticker();
                showStickerTools(true);
                showMainTools(false);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerAdded(@NonNull Sticker sticker) {
            AppLog.d(TAG, "onStickerAdded");
            if (!stickerView.isLocked()) {
                if (editorType == PhotoMode.PHOTO_EDITOR) {
                    showFilterPreview(false);
                }

                showFilterPreviewIfEditor(true);
                currentSticker = stickerView.getCurrentSticker();
                showStickerTools(true);
                showMainTools(false);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerClicked(@NonNull Sticker sticker) {
            currentSticker = stickerView.getCurrentSticker();
            showStickerTools(true);
            showMainTools(false);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerDeleted(@NonNull Sticker sticker) {
            // Clears the selection. A locked view only refreshes the editor overlay; an unlocked
            // one turns off the icons and border.
            currentSticker = null;
            if (stickerView.isLocked()) {
                showFilterPreviewIfEditor(false);
            } else {
                showStickerTools(false);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onStickerDragFinished(@NonNull Sticker sticker) {
            AppLog.d(TAG, "onStickerDragFinished: ");
            currentSticker = stickerView.getCurrentSticker();
            showStickerTools(true);
            showMainTools(false);
        }

        @Override
        public void onStickerZoomFinished(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(@NonNull Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(@NonNull Sticker sticker) {

        }
    };

    /**
     * zoomDx and zoomDy record the layout's offset after a pinch ends. zoomScale follows the last
     * scale set by pinch or by the buttons, and applyTransform resets the zoom when it is above 1.
     */
    private float zoomDx = 0, zoomDy = 0, zoomScale = 0;
    /**
     * 1 zooms in and any other value zooms out. onZoomIn sets 1 and onZoomOut sets 0 before the
     * runnable is posted.
     */
    private int zoomType = 1;
    float zoomStep = 0.05f;
    private Handler zoomCollageHandler = new Handler();
    /**
     * Zoom-button step that runs every 30 ms while a button is held, changing the content view's
     * scale by 0.05 per step between 1 and 8. Starting at 1, reaching 8 takes 140 steps, about 4.2
     * seconds. The runnable reposts itself each time, so it runs until onZoomIn or onZoomOut on
     * ACTION_UP, or onDestroy, removes it from the handler.
     */
    private Runnable zoomCollageRunnable = new Runnable() {
        @Override
        public void run() {
            zoomStep = (zoomType == 1) ? 0.05f : -0.05f;

            View zoomTargetView = getZoomTargetView();
            float currentScaleX = zoomTargetView.getScaleX();
            float currentScaleY = zoomTargetView.getScaleY();
            AppLog.i(TAG, "ZOOM X:" + currentScaleX);
            AppLog.i(TAG, "ZOOM TYPE:" + zoomType);

            // Zoom in: an X scale of 7.98 goes to 8.03, and the next step sets it back to 8. At
            // exactly 8 a step changes nothing. Only X is reset; Y keeps its value.
            if (zoomType == 1) {
                if (currentScaleX > 8) {
                    applyZoomScale(zoomTargetView, 8, currentScaleY);
                } else if (currentScaleX < 8) {
                    applyZoomScale(zoomTargetView, currentScaleX + zoomStep, currentScaleY + zoomStep);
                }
            } else {
                // Zoom out mirrors this with 1 as the floor: at or below 1, each step sets X to 1.
                if (currentScaleX <= 1) {
                    applyZoomScale(zoomTargetView, 1, currentScaleY);
                } else if (currentScaleX > 1) {
                    applyZoomScale(zoomTargetView, currentScaleX + zoomStep, currentScaleY + zoomStep);
                }
            }

            postZoomStep();
        }
    };
    /**
     * Set by requestPhotoPick so the next pick result becomes the collage background instead of
     * replacing a photo. onActivityResult clears it after every result, cancelled ones included.
     */
    private boolean isPickingCollagePhoto = false;

    /**
     * Binds views, reads the mode and starts the mode setup in the background; without extras the
     * activity finishes at once. The tools and tabs built by initTools stay null until the task
     * completes, so callbacks that arrive earlier find them missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        setContentView(R.layout.activity_photo_editor);
        ButterKnife.bind(this);
        PrefsHelper.putBoolean("isShowFullWhenActivityResult", true);
        editorType = PhotoMode.PHOTO_EDITOR;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initAds();
            // A missing key leaves editorType null, and then none of the three setup branches
            // runs.
            editorType = (PhotoMode) bundle.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
            toolsTop = new ToolsTop(this);
            toolsTop.setListener(this);
            if (editorType == PhotoMode.PHOTO_COLLAGE) {
                String titleCollage = getResources().getString(R.string.title_photo_collage);
                toolsTop.setTitle(titleCollage);
            }
            EffectManager
                    .getInstance()
                    .showLoading(PhotoEditorActivity.this);

            // Setup runs in the task's background step. Completion then initialises the collage
            // and builds the tools, in that order, before the collage-ready callback runs and the
            // loader is hidden.
            EffectManager.getInstance().runTask(new LoadCallback() {
                @Override
                public void onRunInBackground(boolean bool) {
                    if (editorType == PhotoMode.PHOTO_EDITOR) {
                        setupEditorMode(bundle);
                    } else if (editorType == PhotoMode.PHOTO_COLLAGE) {
                        setupCollageMode(bundle);
                    } else if (editorType == PhotoMode.PHOTO_FRAME) {
                        setupFrameMode(bundle);
                    }
                    AppLog.e(TAG, "typePhotoEditor = " + editorType);
                    AppLog.e(TAG, "totalCollageItemContainer = " + totalCollageItemContainer);
                    AppLog.e(TAG, "indexDefineCollage = " + indexDefineCollage);
                }

                @Override
                public void onComplete(ImageLoadTask task) {
                    managerCollage.initCollage();
                    initTools();
                    if (collageReadyListener != null) {
                        collageReadyListener.onCollageReady();
                    }
                    EffectManager.getInstance().hideLoading();
                    runningTasks.remove(task);
                }
            }, new ProgressCallback() {
                @Override
                public void onTaskCreated(ImageLoadTask task) {
                    runningTasks.add(task);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Loads a banner only with network access. The container height follows the screen height in
     * dp: 400 or less gives 32, above 720 gives 90, and anything else gives 50. A 640 dp screen
     * therefore gets a 50 dp banner, converted back to pixels. Without network the container is
     * hidden. The rotating icon of the ad loading overlay is started in both cases.
     */
    private void initAds() {
        if (EffectManager.getInstance().isNetworkAvailable(this)) {
            AdsManager.getInstance().init(PhotoEditorActivity.this);

            float screenHeightDp = ColorResources.pxToDp(ScreenInfo.screenHeight, this);
            AppLog.e("loadAds", "loadAds screenHeightDP = " + screenHeightDp);
            int heightAds;

            if (screenHeightDp <= 400) {
                heightAds = 32;
            } else if (screenHeightDp > 720) {
                heightAds = 90;
            } else {
                heightAds = 50;
            }
            int layoutHeight = (int) ColorResources.dpToPx(heightAds, this);

            layoutAds.getLayoutParams().height = layoutHeight;

            AdsManager
                    .getInstance()
                    .loadBanner(PhotoEditorActivity.this, layoutAds, sessionId);

        } else {
            layoutAds.setVisibility(View.GONE);
        }

        // loadingAds
        ImageView iconLoadingAds = (ImageView) layoutLoadingAdsPhotoEditor.findViewById(R.id.iconLoadingLoadAdsDefaultPhotoEditor);
        Animation animRotateSlow = AnimationUtils.loadAnimation(this, R.anim.anin_rotate_icon_loading_ads_default);
        iconLoadingAds.startAnimation(animRotateSlow);
    }

    /**
     * Shows a rewarded video behind the loading overlay, passing callback to show(). An ad that is
     * already loaded is shown at once, with a listener that hides the overlay on close. Otherwise
     * a new ad object replaces the field, and its listener shows the ad when it loads. If neither
     * a load nor a failure comes in time, hideAdLoadingPhotoEditor fires after the timeout.
     * Without network only a toast appears.
     */
    public void loadVideoAds(final RewardedCallback callback) {
        if (EffectManager.getInstance().isNetworkAvailable(PhotoEditorActivity.this)) {
            layoutLoadingAdsPhotoEditor.setVisibility(View.VISIBLE);

            // Registering a click listener makes the overlay clickable, so it takes taps while it
            // is shown; onClick itself does nothing. onBackPressed also ignores back while the
            // overlay is visible.
            layoutLoadingAdsPhotoEditor.setOnClickListener(this);

            if (rewardedVideoAd != null) {
                if (rewardedVideoAd.isLoaded()) {
                    Log.d("loadVideoAds", "Có sẵn video để show");
                    rewardedVideoAd.listener = new RewardedVideoAd.Listener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {

                        }

                        @Override
                        public void onRewardedVideoAdOpened() {

                        }

                        @Override
                        public void onRewardedVideoStarted() {

                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            hideAdLoading();
                        }

                        @Override
                        public void onRewarded() {

                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {

                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad() {

                        }
                    };
                    rewardedVideoAd.show(callback);
                    return;
                }
            }

            // The ad unit is chosen by AdsManager's test mode.
            if (AdsManager.getInstance().isTestMode()) {
                rewardedVideoAd = new RewardedVideoAd(PhotoEditorActivity.this, "ca-app-pub-3940256099942544/5224354917");
            } else {
                rewardedVideoAd = new RewardedVideoAd(PhotoEditorActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            }

            Log.d("loadVideoAds", "Load quảng cáo");
            rewardedVideoAd.listener = new RewardedVideoAd.Listener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Cancels the pending timeout so the overlay and listener stay in place while
                    // the video plays.
                    hideAdLoadingHandler.removeCallbacks(hideAdLoadingPhotoEditor);
                    rewardedVideoAd.show(callback);
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    hideAdLoading();
                }

                @Override
                public void onRewarded() {
                    hideAdLoading();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad() {
                    hideAdLoading();
                    Toast.makeText(PhotoEditorActivity.this, R.string.message_loading_video_ads, Toast.LENGTH_SHORT).show();
                }
            };

            // Removing first leaves at most one timeout pending when this method is called again.
            hideAdLoadingHandler.removeCallbacks(hideAdLoadingPhotoEditor);
            hideAdLoadingHandler.postDelayed(hideAdLoadingPhotoEditor, timeOutRewardedVideoAd);

        } else {
            Toast.makeText(PhotoEditorActivity.this, R.string.message_not_connect_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels the timeout and hides the overlay. The ad listeners call it on close, reward and
     * failure.
     */
    public void hideAdLoading() {
        hideAdLoadingHandler.removeCallbacks(hideAdLoadingPhotoEditor);
        layoutLoadingAdsPhotoEditor.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Editor mode flattens the stickers into the photo in a background task, then shows the
     * overlay again. In the other modes the stickers stay live and only their icons and border are
     * turned off.
     */
    @Override
    public void onApplySticker() {
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            EffectManager
                    .getInstance()
                    .runOnUiThread(new RunnableTask() {
                        @Override
                        public void run() {
                            EffectManager.getInstance().showLoading(PhotoEditorActivity.this);
                            EffectManager.getInstance().runTask(new LoadCallback() {
                                @Override
                                public void onRunInBackground(boolean bool) {
                                    applyStickerToPhoto();
                                }

                                @Override
                                public void onComplete(ImageLoadTask task) {
                                    showFilterPreview(true);
                                    EffectManager.getInstance().hideLoading();
                                    runningTasks.remove(task);
                                }
                            }, new ProgressCallback() {
                                @Override
                                public void onTaskCreated(ImageLoadTask task) {
                                    runningTasks.add(task);
                                }
                            });
                        }
                    });
            resetZoom();
        } else {
            setStickerEditMode(false);
        }
    }

    public ToolsTop getToolsTop() {
        return toolsTop;
    }

    /**
     * Frame mode setup. The frame item comes from the intent extras, and without it the activity
     * finishes. findFrameDefine turns the frame position into a cell count and layout index before
     * managerCollage.setup uses them. The frame image is decoded here and applied on the UI
     * thread, where a failed decode shows an error and finishes.
     */
    private void setupFrameMode(final Bundle bundle) {
        isSaved = false;
        setZoomEnabled(false);
        pathFileFrame = bundle.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");

        frameModel = (FrameItem) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        if (frameModel == null) {
            finish();
            return;
        }

        if (frameModel.getDefines().size() < 0) {
            finish();
        }
        findFrameDefine();
        tabFrame = new TabFrame(this, mainView, frameModel);
        AppLog.e(TAG, "pathFileFrame = " + pathFileFrame);

        // Decoded on the calling thread; only the view work below is posted to the UI thread.
        final Bitmap frameBitmap = EffectManager.getInstance().loadBitmapFromAsset(getAssets(), pathFileFrame);
        EffectManager.getInstance().runOnUiThread(new RunnableTask() {
            @Override
            public void run() {
                managerCollage.setup(PhotoEditorActivity.this, ScreenInfo.screenWidth, pathList, totalCollageItemContainer, indexDefineCollage, CollageType.PHOTO_FRAME, PhotoEditorActivity.this);

                if (frameBitmap == null) {
                    String errorMess = getResources().getString(R.string.text_message_load_frame_error);
                    ToastHelper.show(errorMess);
                    finish();
                    return;
                }
                setFrameBitmap(frameBitmap);
            }
        });

        AppLog.e(TAG, "modelFrames = " + frameModel.getDefines().toString());
        if (frameBitmap != null) {
            AppLog.e(TAG, "bitmap.getWidth() = " + frameBitmap.getWidth());
            AppLog.e(TAG, "bitmap.getHeight() = " + frameBitmap.getHeight());
        }

    }

    /**
     * Picks the first define whose inclusive start-to-end range holds the frame's position, and
     * copies its cell count and layout index into the fields. For example, position 5 with ranges
     * 0–3 and 4–9 selects the second. With no match the activity finishes and both fields keep
     * their old values.
     */
    private void findFrameDefine() {
        int defineNumber = frameModel.getPhotoFramePosition();

        FrameDefine frameDefineSelected = null;
        for (FrameDefine frameDefine : frameModel.getDefines()) {
            if (frameDefine.getStart() <= defineNumber && defineNumber <= frameDefine.getEnd()) {
                frameDefineSelected = frameDefine;
                break;
            }
        }
        if (frameDefineSelected == null) {
            finish();
            return;
        }

        totalCollageItemContainer = frameDefineSelected.getTotalCollageItemContainer();
        indexDefineCollage = frameDefineSelected.getIndexDefineCollage();
    }

    /**
     * Collage mode setup from the bundle: cell count, layout index and the picked paths. It
     * creates the layout and border tabs, sets managerCollage up at screen width, and leaves the
     * background to the ready listener. A single photo gets a blurred background and a corner
     * maximum of 200 instead of 100.
     */
    private void setupCollageMode(Bundle bundle) {
        isSaved = false;
        setZoomEnabled(false);

        totalCollageItemContainer = bundle.getInt("BUNDLE_KEY_GRID_STYLE");
        indexDefineCollage = bundle.getInt("BUNDLE_KEY_IMAGE_INDEX");
        pathList = bundle.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
        tabLayout = new TabLayout(this, mainView, totalCollageItemContainer);

        managerCollage.setup(this, ScreenInfo.screenWidth, pathList, 0, 1, CollageType.PHOTO_COLLAGE, this);

        tabBorder = new TabBorder(this, mainView);

        int maxCorner = 100;
        if (pathList.size() == 1) {
            maxCorner = 200;

            // Decoded, scaled to half the screen width, then blurred; setBackgroundImage later
            // scales it back up to the full screen square. On a 1080 px screen, for example, the
            // blur works on a 540 by 540 target.
            bitmapForCollage = BitmapFactory.decodeFile(pathList.get(0));

            bitmapForCollage = EffectManager.getInstance().scaleBitmap(bitmapForCollage, (ScreenInfo.screenWidth / 2), (ScreenInfo.screenWidth / 2));
            bitmapForCollage = BlurUtils.blur(bitmapForCollage, 1.0f, 50);

            tabBorder.setSinglePhotoMode();
        }

        // The border sliders start at the collage's current corner and space, with 100 for the
        // third slider. Their maximums come from managerCollage, with maxCorner as the third
        // maximum.
        tabBorder.setProgress(managerCollage.getCorner(),
                managerCollage.getSpace(), 100);
        tabBorder.setMaxProgress(managerCollage.getMaxProgressCorner(),
                managerCollage.getMaxProgressSpace(), maxCorner);

        AppLog.e(TAG, "managerCollage.getCorner() = " + managerCollage.getCorner());
        AppLog.e(TAG, "managerCollage.getSpace() = " + managerCollage.getSpace());
        AppLog.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>");

        // Runs after initCollage and initTools. The frame overlay is dropped, the background and
        // colour tabs are created, and the zoom, background and sticker views are sized to a
        // screen-width square. One photo gets the blurred image as background and bitmapForCollage
        // is released; several photos get white.
        collageReadyListener = new OnCollageReadyListener() {
            @Override
            public void onCollageReady() {
                mainView.removeView(frameView);
                frameView = null;

                tabBackground = new TabBackground(PhotoEditorActivity.this);
                tabColorPhotoEditor = new TabColorPhotoEditor(PhotoEditorActivity.this);
                AppLog.e(TAG, "pathList = " + pathList.toString());

                setLayoutZoomSize(ScreenInfo.screenWidth, ScreenInfo.screenWidth);
                setBackgroundSize(ScreenInfo.screenWidth, ScreenInfo.screenWidth);
                setStickerViewSize(ScreenInfo.screenWidth, ScreenInfo.screenWidth);

                if (pathList.size() == 1) {
                    setBackgroundImage(bitmapForCollage, true);

                    bitmapForCollage = null;
                } else {
                    setCollageBackgroundColor(Color.WHITE);
                }
            }
        };
    }

    /**
     * Editor mode starts as saved, with zoom on and a single cell. The photo is loaded through
     * setupZoomListener.
     */
    private void setupEditorMode(final Bundle bundle) {
        isSaved = true;
        setZoomEnabled(true);

        totalCollageItemContainer = 1;
        indexDefineCollage = 0;

        pathFileEditor = bundle.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
        AppLog.e(TAG, "pathFileEditor = " + pathFileEditor);

        setupZoomListener();
    }

    /**
     * Resizes the zoomable area and asks for a new layout and a redraw.
     */
    private void setLayoutZoomSize(int w, int h) {
        layoutZoom.getLayoutParams().width = w;
        layoutZoom.getLayoutParams().height = h;
        layoutZoom.requestLayout();
        layoutZoom.invalidate();
    }

    /**
     * Sizes the frame to screen width while keeping its aspect, then shrinks it to the frame
     * view's height if it is taller, using integer arithmetic. For example, a 1000x1500 frame on a
     * 1080 px screen gives 1080x1620, and with a view height of 1400 it becomes 933x1400. The
     * zoom, sticker and background views, photoWidth and photoHeight, the filter overlay and
     * managerCollage all take the result.
     */
    private void setFrameBitmap(Bitmap photo) {
        AppLog.e("FRAME_VIEW", "SET FRAME");
        frameView.setImageBitmap(photo);

        int widthNew = ScreenInfo.screenWidth;
        int heightNew = photo.getHeight() * widthNew / photo.getWidth();

        AppLog.e("FRAME_VIEW", "widthNew = " + widthNew);
        AppLog.e("FRAME_VIEW", "heightNew = " + heightNew);

        AppLog.e("FRAME_VIEW", "frameView.getHeightFrameView() = " + frameView.getHeightFrameView());

        // A frame view height of 0 skips the limit.
        if (heightNew > frameView.getHeightFrameView() && frameView.getHeightFrameView() != 0) {
            heightNew = frameView.getHeightFrameView();
            widthNew = photo.getWidth() * heightNew / photo.getHeight();
        }

        AppLog.e("FRAME_VIEW", " ");
        AppLog.e("FRAME_VIEW", "widthNew = " + widthNew);
        AppLog.e("FRAME_VIEW", "heightNew = " + heightNew);
        AppLog.e("FRAME_VIEW", " ");
        AppLog.e("FRAME_VIEW", " ");

        setLayoutZoomSize(widthNew, heightNew);
        setStickerViewSize(widthNew, heightNew);
        setBackgroundSize(widthNew, heightNew);

        photoWidth = widthNew;
        photoHeight = heightNew;

        updateFilterPreview();

        managerCollage.setSize(widthNew, heightNew);
    }

    /**
     * toolsMasterBottom is built first because toolsBottom is attached into its container.
     * tabFilter is given the overlay view.
     */
    private void initTools() {
        initStickerView();
        tabSticker = new TabSticker(PhotoEditorActivity.this);
        toolsMasterBottom = new ToolsMasterBottom(PhotoEditorActivity.this);
        toolsBottom = new ToolsBottom(PhotoEditorActivity.this);
        toolsBottom.attachTo(toolsMasterBottom.getContainer());
        tabFilter = new TabFilter(PhotoEditorActivity.this, photoFilter);
    }

    /**
     * Pinch callbacks: touch-down brings back the bottom tools, each scale change is passed to the
     * sticker view, and the end of a pinch records the offset and scale. The photo is loaded
     * afterwards, in reduced form.
     */
    private void setupZoomListener() {
        layoutZoom.setListener(new ZoomLayoutListener() {
            @Override
            public void onScale(float x) {
                AppLog.d(TAG, "SCALE FACTOR X: " + x);
            }

            @Override
            public void onScaleFinished(float x) {
                AppLog.d(TAG, "onScaleFinished: " + x);

                zoomDx = layoutZoom.getPrevDx();
                zoomDy = layoutZoom.getPrevDy();
                zoomScale = x;
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onTouchDown() {
                AppLog.d(TAG, "onTouchDown");
                showMainTools(true);
            }

            @Override
            public void onZoomScaleChanged(float factor) {
                stickerView.setZoomLayoutScale(factor);
            }

            @Override
            public void onTouchUp() {

            }
        });
        loadPhoto(pathFileEditor, true);
    }

    private void setZoomEnabled(boolean isEnable) {
        layoutZoom.setEnableTouch(isEnable);
    }

    /**
     * Returns the layout to its unzoomed state and tells the sticker view the scale is 1 again, so
     * both agree.
     */
    private void resetZoom() {
        layoutZoom.reset();
        stickerView.setZoomLayoutScale(1);
    }

    /**
     * Stores the bitmap on the calling thread, then posts the view update to the UI thread.
     * tabFilter is built by initTools after setup, so the first editor-mode load can run before it
     * exists; in that case the overlay update is skipped.
     */
    private void loadPhotoBitmap(final Bitmap photo) {
        AppLog.d(TAG, "loadPhotoBitmap");
        photoBitmap = photo;

        EffectManager.getInstance().runOnUiThread(new RunnableTask() {
            @Override
            public void run() {
                photoMain.setImageBitmap(photoBitmap);
                if (tabFilter != null) {
                    AppLog.d(TAG, "LIST FILTER IS SHOW >>>>>");
                    updateFilterPreview();
                }
            }
        });
    }

    /**
     * The target size is photoBitmap's size in editor mode, photoWidth by photoHeight in frame
     * mode, and a screen-width square in collage mode. Without a chosen filter the method returns
     * and changes nothing.
     */
    public void updateFilterPreview() {
        if (tabFilter == null) {
            return;
        }

        int imgWidth;
        int imgHeight;

        if (editorType == PhotoMode.PHOTO_EDITOR) {
            imgWidth = photoBitmap.getWidth();
        } else {
            imgWidth = ScreenInfo.screenWidth;
        }
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            imgHeight = photoBitmap.getHeight();
        } else {
            imgHeight = ScreenInfo.screenWidth;
        }

        if (editorType == PhotoMode.PHOTO_FRAME) {
            imgWidth = photoWidth;
            imgHeight = photoHeight;
        }

        Bitmap bitmapFilter = tabFilter.getCurrentBitmap();
        if (bitmapFilter == null) {
            return;
        }

        AppLog.e(TAG, "bitmapFilter  [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");
        // scale to cover the photo, then crop the center
        float newW = imgWidth;
        float newH = bitmapFilter.getHeight() * newW / bitmapFilter.getWidth();
        if (newH < imgHeight) {
            newH = imgHeight;
            newW = bitmapFilter.getWidth() * newH / bitmapFilter.getHeight();
        }
        AppLog.e(TAG, "new  [" + newW + "][" + newH + "]");
        // For example, a 500x500 filter on a 1000x800 photo: newW 1000 and newH 1000 already cover
        // 800, so the filter is scaled to a 1000 square and then cut at x 0, y 100 to 1000x800.
        // The offsets use the scaled bitmap's real size.
        bitmapFilter = EffectManager.getInstance().scaleBitmap(bitmapFilter, (int) newH, (int) newW);

        float x = (bitmapFilter.getWidth() - imgWidth) / 2.0f;
        float y = (bitmapFilter.getHeight() - imgHeight) / 2.0f;

        AppLog.e(TAG, "Position  [" + x + "][" + y + "]");
        bitmapFilter = Bitmap.createBitmap(bitmapFilter, (int) x, (int) y, imgWidth, imgHeight);
        AppLog.e(TAG, "bitmapFilter final [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");
        AppLog.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
        photoFilter.setImageBitmap(bitmapFilter);
    }

    /**
     * With isReduce, the photo is downscaled to the screen, written as a quality-85 JPEG to a temp
     * file and loaded from there; the field pathFileEditor then names that temp file. If that runs
     * out of memory or the temp file can't be written, the file named by the parameter is decoded
     * at full size instead, with its EXIF orientation applied.
     */
    private void loadPhoto(final String pathFileEditor, boolean isReduce) {
        if (isReduce) {
            String path = AppConstants.IMAGE_FOLDER_PATH;
            FileUtils.createFolder(path);
            // Every reduced load writes the same file name, replacing the previous reduced copy.
            // From here on the field, not the parameter, names the file.
            this.pathFileEditor = path + "photo_main.jpg";
            try {
                decodeAndSaveResized(pathFileEditor, this.pathFileEditor, 85);
                Bitmap reducedBitmap = BitmapFactory.decodeFile(this.pathFileEditor);
                loadPhotoBitmap(reducedBitmap);
                AppLog.d(TAG, "PHOTO IS REDUCE DONE");
                return;
            } catch (OutOfMemoryError | IOException exception) {
                exception.printStackTrace();
            }
        }

        // Full-size fallback, and the only path when isReduce is false.
        Bitmap finalBitmap = ColorResources.fixOrientation(BitmapFactory.decodeFile(pathFileEditor), pathFileEditor);
        loadPhotoBitmap(finalBitmap);

        AppLog.e(TAG, "FIX ORIGIN SIZE: " + finalBitmap.getByteCount());
    }

    /**
     * Decodes inFilePath scaled to fit the screen and writes it as JPEG. The screen's long side is
     * matched against the image width, so the image is fitted as if the screen were landscape.
     * E.g. a 4000x3000 photo on a 1080x1920 screen becomes 1440x1080. Images within those bounds
     * keep their size. An OutOfMemoryError, or an IOException from writing, is passed to the caller.
     */
    public void decodeAndSaveResized(String inFilePath, String outFileFullPath,
                                     int jpegQuality) throws OutOfMemoryError, IOException {

        float scaleX;
        float scaleY;
        float midpointX;
        float midpointY;

        // Image bounds
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inJustDecodeBounds = true; // Just calculate image dimensions
        BitmapFactory.decodeFile(inFilePath, bmpOptions);

        int widthNew = bmpOptions.outWidth;
        int heightNew = bmpOptions.outHeight;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthScreenReal = displayMetrics.widthPixels;
        float heightScreenReal = displayMetrics.heightPixels;

        float factor;
        float rImage = (float) widthNew / heightNew;
        float rScreen = heightScreenReal / widthScreenReal;
        // The image is resized only when it is taller than the screen width or wider than the
        // screen height. A wide image such as 4000x1000 on a 1080x1920 screen has a ratio of 4
        // against 1.78, so it takes the second branch: factor 0.48, giving 1920x480.
        if (heightNew > widthScreenReal || widthNew > heightScreenReal) {
            if (rImage < rScreen) {
                factor = widthScreenReal / heightNew;
                widthNew = (int) (factor * widthNew);
                heightNew = (int) widthScreenReal;

            } else if (rImage > rScreen) {
                factor = heightScreenReal / widthNew;
                heightNew = (int) (factor * heightNew);
                widthNew = (int) heightScreenReal;
            } else {
                // Equal ratios give exactly the screen size with sides swapped, for example
                // 1920x1080.
                widthNew = (int) heightScreenReal;
                heightNew = (int) widthScreenReal;
            }
        }

        // The decoder first subsamples by a whole factor, so the full image is never held in
        // memory. The matrix below then scales the sampled bitmap to the exact target.
        bmpOptions.inSampleSize = calculateSampleSize(bmpOptions, widthNew, heightNew);
        bmpOptions.inJustDecodeBounds = false;
        bmpOptions.inPurgeable = true;
        bmpOptions.inInputShareable = true;
        // 16 KB scratch buffer for the decoder.
        bmpOptions.inTempStorage = new byte[16 * 1024];
        Bitmap sampledSrcBitmap = BitmapFactory.decodeFile(inFilePath, bmpOptions);

        Bitmap dstBitmap = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);

        // After the real decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // scales map it onto widthNew by heightNew.
        scaleX = (float) widthNew / bmpOptions.outWidth;
        scaleY = (float) heightNew / bmpOptions.outHeight;

        midpointX = widthNew / 2f;
        midpointY = heightNew / 2f;

        Matrix m = new Matrix();
        m.setScale(scaleX, scaleY, midpointX, midpointY);

        Canvas canvas = new Canvas(dstBitmap);
        canvas.setMatrix(m);
        // The sampled bitmap is drawn centred on the midpoint and scaled around that point, so it
        // fills the destination.
        canvas.drawBitmap(
                sampledSrcBitmap,
                midpointX - sampledSrcBitmap.getWidth() / 2,
                midpointY - sampledSrcBitmap.getHeight() / 2, new Paint(
                        Paint.FILTER_BITMAP_FLAG));
        int exifOrient;
        try {
            // The pixels are turned because the JPEG written by compress carries no orientation
            // tag. Without a readable EXIF block the image is saved unrotated.
            ExifInterface exif = new ExifInterface(inFilePath);
            exifOrient = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            AppLog.d(TAG, "Exif: " + exifOrient);
            Matrix mat = new Matrix();
            if (exifOrient == ExifInterface.ORIENTATION_ROTATE_90) {
                mat.postRotate(90);
                AppLog.d(TAG, "Exif: " + exifOrient);
            } else if (exifOrient == ExifInterface.ORIENTATION_ROTATE_180) {
                mat.postRotate(180);
                AppLog.d(TAG, "Exif: " + exifOrient);
            } else if (exifOrient == ExifInterface.ORIENTATION_ROTATE_270) {
                mat.postRotate(270);
                AppLog.d(TAG, "Exif: " + exifOrient);
            }
            dstBitmap = Bitmap.createBitmap(dstBitmap, 0, 0,
                    dstBitmap.getWidth(), dstBitmap.getHeight(), mat, true);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try (FileOutputStream out = new FileOutputStream(outFileFullPath)) {
            // Write to storage.
            dstBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        }
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, or 1 when the image fits,
     * then raises the factor until the decoded pixel count is at most twice the requested area.
     * For example, 4000x3000 requested as 1440x1080: both ratios round to 3, and 12,000,000 / 9 is
     * 1,333,333, under the cap of 3,110,400, so 3 is returned.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize;
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        } else {
            inSampleSize = 1;
        }

        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each pass raises the factor by one, not to the next power of two.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Puts the delete, zoom and flip icons at three corners. Each is a square 7% of the screen
     * width, so 75 px on a 1080 px screen. The minimum sticker width is set to 1.3 times the close
     * icon's width. Stickers start unlocked and constrained, on a transparent background.
     */
    private void initStickerView() {
        stickerView.setOnStickerOperationListener(onStickerListener);

        int strokeColor = ColorResources.getColor(this, R.color.colorStrokeToolSticker);
        int size = (int) (ScreenInfo.screenWidth / 100f * 7);
        Drawable drawableClose = scaleDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close), size, size);
        BitmapStickerIcon iconClose = new BitmapStickerIcon(drawableClose, BitmapStickerIcon.LEFT_TOP);
        iconClose.setIconEvent(new DeleteIconEvent());

        Drawable drawableZoom = scaleDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale), size, size);
        BitmapStickerIcon iconZoom = new BitmapStickerIcon(drawableZoom, BitmapStickerIcon.RIGHT_BOTTOM);
        iconZoom.setIconEvent(new ZoomIconEvent());

        Drawable drawableFlip = scaleDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip), size, size);
        BitmapStickerIcon iconFlip = new BitmapStickerIcon(drawableFlip, BitmapStickerIcon.LEFT_BOTTOM);
        iconFlip.setIconEvent(new FlipHorizontallyEvent());

        List<BitmapStickerIcon> icons = Arrays.asList(iconClose, iconZoom, iconFlip);

        stickerView.setIcons(icons);
        stickerView.setMinScaleWidth(iconClose.getWidth() * 1.3f);
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setStrokeBorderLinePaint(strokeColor);
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws. The bitmap is resized without
     * filtering. On Android P the new drawable is built with null resources; elsewhere it uses
     * this activity's resources.
     */
    private Drawable scaleDrawable(Drawable drawable, int newWidth, int newHeight) {

        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        Bitmap newBitmap;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            return new BitmapDrawable(null, newBitmap);
        } else {
            newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            return new BitmapDrawable(getResources(), newBitmap);
        }
    }

    private void setStickerViewSize(int w, int h) {
        stickerView.getLayoutParams().width = w;
        stickerView.getLayoutParams().height = h;
    }

    /**
     * Text bitmaps are used as given. Other images are centred on a transparent canvas 1.5 times
     * their size; for example, 200x100 becomes 300x150, drawn at 50, 25. The sticker gets the
     * given alpha, from 0 to 255, and the sticker icons are turned on.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void addSticker(Bitmap bitmap, int alpha, boolean isText) {
        Bitmap addedSticker;
        if (isText) {
            addedSticker = bitmap;
        } else {
            int widthSticker = (int) (bitmap.getWidth() * 1.5f);
            int heightSticker = (int) (bitmap.getHeight() * 1.5f);

            float coordinateX = widthSticker / 2f - bitmap.getWidth() / 2f;
            float coordinateY = heightSticker / 2f - bitmap.getHeight() / 2f;
            addedSticker = Bitmap.createBitmap(widthSticker, heightSticker, Bitmap.Config.ARGB_8888);
            new Canvas(addedSticker).drawBitmap(bitmap,
                    coordinateX,
                    coordinateY,
                    null);
        }

        Drawable stickerDrawable = ColorResources.bitmapToDrawable(getResources(),
                addedSticker);
        DrawableSticker sticker = new DrawableSticker(stickerDrawable).setAlpha(alpha);

        stickerView.addSticker(sticker);
        showStickerTools(true);
    }

    /**
     * Posted to the UI thread because sticker and zoom callbacks call it. toolsBottom must already
     * exist, which holds once initTools has run.
     */
    private void showMainTools(final boolean isShow) {
        AppLog.d(TAG, "showMainPhotoTools: " + isShow);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    toolsBottom.show();
                } else {
                    toolsBottom.hide();
                }
            }
        });
    }

    /**
     * Turns the selected sticker's icons and border on or off.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showStickerTools(boolean isShow) {

        setStickerEditMode(isShow);

        if (isShow) {
            Sticker selectedSticker = stickerView.getCurrentSticker();
            if (selectedSticker != null) {
                if (ColorResources.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
                    selectedSticker.getDrawable().getAlpha();
                } else {
                    DeviceUtils.getAlphaCompat(selectedSticker.getDrawable());
                }
            }
        }
    }

    /**
     * Uses postInvalidate, which may be called from any thread; captureStickerBitmap calls this
     * method during a task's background step.
     */
    private void setStickerEditMode(boolean isEdit) {
        stickerView.setShowIcons(isEdit);
        stickerView.setShowBorder(isEdit);
        stickerView.postInvalidate();
    }

    /**
     * Back first closes the first open panel, checked in the order background, border, frame,
     * bottom tools, layout, filter, sticker, colour, and brings back the master tool bar. With no
     * panel open it leaves the screen: straight to the menu when isSaved is set, otherwise through
     * the exit confirmation dialog. While the ad loading overlay is up, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (layoutLoadingAdsPhotoEditor.getVisibility() == View.VISIBLE) {
            return;
        }

        if (tabBackground != null &&
                tabBackground.handleBackPressed()) {
            toolsMasterBottom.show();
            AppLog.e("BACK", "tabBackground");
            return;
        } else if (tabBorder != null &&
                tabBorder.handleBackPressed()) {
            toolsMasterBottom.show();
            AppLog.e("BACK", "borderLayout");
            return;
        } else if (tabFrame != null &&
                tabFrame.hideIfVisible()) {
            toolsMasterBottom.show();
            AppLog.e("BACK", "tabFrame");
            return;
        } else if (toolsBottom != null &&
                toolsBottom.handleBackPressed()) {
            toolsMasterBottom.show();
            AppLog.e("BACK", "toolsBottom");
            return;
        } else if (tabLayout != null &&
                tabLayout.hideIfVisible()) {
            toolsMasterBottom.show();
            AppLog.e("BACK", "tabLayout");
            return;
        } else if (tabFilter != null &&
                tabFilter.hideIfVisible()) {
            toolsMasterBottom.show();
            AppLog.e("BACK", "tabFilter");
            return;
        } else if (tabSticker != null &&
                tabSticker.hideIfShown()) {
            toolsMasterBottom.show();
            AppLog.e("BACK", "tabSticker");
            return;
        } else if (tabColorPhotoEditor != null &&
                tabColorPhotoEditor.hideIfVisible()) {
            toolsMasterBottom.show();
            AppLog.e("BACK", "tabColorPhotoEditor");
            return;
        }

        if (isSaved) {
            goToMenu();
        } else {
            new ExitConfirmDialog(PhotoEditorActivity.this,
                    R.style.AppCompatAlertDialogStyle).show();
        }
    }

    /**
     * Forwards resume to the rewarded ad when one exists; onPause and onDestroy do the same for
     * pause and destroy.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (rewardedVideoAd != null)
            rewardedVideoAd.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause();
    }

    /**
     * Cancels the background tasks still listed so none completes against a destroyed activity,
     * stops a zoom whose button is still held, then releases tab resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy();
        for (ImageLoadTask task : runningTasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
        runningTasks.clear();
        zoomCollageHandler.removeCallbacks(zoomCollageRunnable);
        if (tabColorPhotoEditor != null) {
            tabColorPhotoEditor.releaseAdapter();
        }
        if (tabFilter != null) {
            tabFilter.cancelLoading();
        }
        if (tabLayout != null) {
            tabLayout.cancelLoading();
        }
    }

    @Override
    public void onSaveToolClick() {
        saveCurrentImage();
    }

    /**
     * Adds the image at the temp text path as a sticker at full opacity, without the padding other
     * stickers get. A missing or undecodable file adds nothing, but the screen is still marked
     * unsaved.
     */
    @SuppressLint("NewApi")
    private void createStickerFromText() {
        Bitmap b = BitmapFactory.decodeFile(AppConstants.TEMP_TEXT_EDITOR_PATH);
        if (b != null) {
            addSticker(b, 255, true);
            resetZoom();
            AppLog.e(TAG, "createSticker done from text done");
        }
        isSaved = false;
    }

    /**
     * Rotates photoBitmap a quarter turn or mirrors it in a background task, then loads the result
     * as the new photo; used in editor mode only. A zoom above 1 is reset first. For example,
     * rotating a 1000x800 photo gives 800x1000. Any other TransformType value keeps an identity
     * matrix and yields an unchanged copy.
     */
    private void applyTransform(final TransformType type) {
        isPhotoLoading = true;

        if (zoomScale > 1) {
            resetZoom();
            zoomScale = 0;
        }

        EffectManager.getInstance().runTask(new LoadCallback() {
            private Bitmap imgTransform;

            @Override
            public void onRunInBackground(boolean bool) {
                Bitmap originImg = photoBitmap.copy(photoBitmap.getConfig(), true);

                Matrix matrix = new Matrix();
                switch (type) {
                    case ROTATE:

                        matrix.setRotate(90);

                        break;

                    case FLIP_H:

                        matrix.postScale(-1, 1);

                        break;

                    case FLIP_V:

                        matrix.postScale(1, -1);

                        break;

                    default:

                        break;
                }

                imgTransform = Bitmap.createBitmap(originImg, 0, 0, originImg.getWidth(), originImg.getHeight(),
                        matrix, true);
            }

            @Override
            public void onComplete(ImageLoadTask task) {
                // Completion swaps in the new bitmap and refits the filter overlay to its size,
                // which changes after a rotation.
                loadPhotoBitmap(imgTransform);

                showFilterPreviewIfEditor(false);

                runningTasks.remove(task);
            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask task) {
                runningTasks.add(task);
            }
        });
    }

    /**
     * Tool bar taps open the matching tab. The frame, layout, border, background and colour tabs
     * exist only in the modes that create them, so each tap must come from a mode where its tab
     * was made.
     */
    @Override
    public void onFrameToolClick() {
        tabFrame.setFrameVisibility(View.VISIBLE);
    }

    @Override
    public void onStickerToolClick() {
        tabSticker.setPanelVisibility(View.VISIBLE);
    }

    @Override
    public void onLayoutToolClick() {
        tabLayout.setLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onBorderToolClick() {
        tabBorder.setTabVisibility(View.VISIBLE);
    }

    @Override
    public void onFilterToolClick() {
        resetZoom();
        tabFilter.setListVisibility(View.VISIBLE);
    }

    @Override
    public void onTextToolClick() {
        // Request code 1003 makes onActivityResult add the text as a sticker.
        startActivityForResult(new Intent(this, TextEditorActivity.class), 1003);
    }

    @Override
    public void onBackgroundToolClick() {
        tabBackground.setTabVisibility(View.VISIBLE);
    }

    @Override
    public void onColorToolClick() {
        tabColorPhotoEditor.setTabVisibility(View.VISIBLE);
    }

    @Override
    public void onShowToolsBottom(int tool) {
        if (toolsBottom != null) {
            toolsBottom.showTool(tool);
        }
    }

    /**
     * Opens the chooser with action 1, the only action handleActivityPickResult handles.
     */
    @Override
    public void onPickPhotoToolClick() {
        openPhotoChooser(1);
    }

    /**
     * Sets both scales on the view, and records X both in zoomScale and as the layout's last
     * scale.
     */
    private void applyZoomScale(View zoomTarget, float scaleX, float scaleY) {
        zoomScale = scaleX;
        zoomTarget.setScaleX(scaleX);
        zoomTarget.setScaleY(scaleY);
        layoutZoom.setLastScale(scaleX);
    }

    private void postZoomStep() {
        zoomCollageHandler.postDelayed(zoomCollageRunnable, 30);
    }

    private View getZoomTargetView() {
        return layoutZoom.getContentView();
    }

    private void stopZoomAnimation() {
        layoutZoom.finishZoom();
    }

    /**
     * Editor mode drives the 30 ms zoom runnable: any action other than ACTION_UP posts a step,
     * while ACTION_UP removes pending steps and ends the layout's zoom. Other modes pass start and
     * stop to managerCollage. In either case the screen becomes unsaved.
     */
    @Override
    public void onZoomIn(int action) {
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            zoomType = 1;
            isSaved = false;
            if (action == MotionEvent.ACTION_UP) {
                zoomCollageHandler.removeCallbacks(zoomCollageRunnable);

                AppLog.d(TAG, "ZOOM IN >> TOUCH UP");
                stopZoomAnimation();

            } else {
                postZoomStep();
            }
        } else {
            isSaved = false;

            if (action == MotionEvent.ACTION_UP) {
                managerCollage.stopZoom();
            } else {
                managerCollage.startZoom(ZoomType.ZOOM_IN);
            }
        }
    }

    /**
     * Same as onZoomIn, but with zoomType 0, or ZOOM_OUT for the collage.
     */
    @Override
    public void onZoomOut(int action) {
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            zoomType = 0;
            isSaved = false;
            if (action == MotionEvent.ACTION_UP) {
                zoomCollageHandler.removeCallbacks(zoomCollageRunnable);

                AppLog.d(TAG, "ZOOM OUT >> TOUCH UP");

                stopZoomAnimation();
            } else {
                postZoomStep();
            }
        } else {
            isSaved = false;
            if (action == MotionEvent.ACTION_UP) {
                managerCollage.stopZoom();
            } else {
                managerCollage.startZoom(ZoomType.ZOOM_OUT);
            }
        }

    }

    /**
     * A collage rotates one step per ACTION_DOWN. Frame mode rotates continuously from any non-up
     * action until ACTION_UP. In editor mode the call only marks the screen unsaved.
     */
    @Override
    public void onRotateLeft(int action) {
        isSaved = false;
        if (editorType != PhotoMode.PHOTO_EDITOR) {
            if (action == MotionEvent.ACTION_DOWN && editorType == PhotoMode.PHOTO_COLLAGE) {
                managerCollage.rotateLeft();
            }

            if (editorType == PhotoMode.PHOTO_FRAME) {
                if (action == MotionEvent.ACTION_UP) {
                    managerCollage.stopRotate();
                } else {
                    managerCollage.startRotate(RotateType.ROTATE_L);
                }
            }
        }
    }

    @Override
    public void onRotateRight(int action) {
        isSaved = false;
        if (editorType != PhotoMode.PHOTO_EDITOR) {
            if (action == MotionEvent.ACTION_DOWN && editorType == PhotoMode.PHOTO_COLLAGE) {
                managerCollage.rotateRight();
            }

            if (editorType == PhotoMode.PHOTO_FRAME) {
                if (action == MotionEvent.ACTION_UP) {
                    managerCollage.stopRotate();
                } else {
                    managerCollage.startRotate(RotateType.ROTATE_R);
                }
            }
        }
    }

    @Override
    public void onToolsBottomOpen() {

    }

    @Override
    public void onToolsBottomClose() {

    }

    /**
     * Editor mode mirrors photoBitmap through applyTransform; the other modes ask managerCollage
     * to flip.
     */
    @Override
    public synchronized void onFlipVertical() {
        isSaved = false;
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            applyTransform(TransformType.FLIP_V);
        } else {
            managerCollage.flipVertical();
        }
    }

    @Override
    public synchronized void onFlipHorizontal() {
        isSaved = false;
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            applyTransform(TransformType.FLIP_H);
        } else {
            managerCollage.flipHorizontal();
        }
    }

    /**
     * Editor mode turns the photo a quarter turn. Collage and frame modes reuse onRotateRight with
     * the same action, so a collage rotates only on ACTION_DOWN.
     */
    @Override
    public synchronized void onRotate(int action) {
        isSaved = false;
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            applyTransform(TransformType.ROTATE);
        } else {
            onRotateRight(action);
        }
    }

    /**
     * View.GONE: in collage mode it clears the cell selection. Any other value closes all
     * tabs and brings back the master tool bar.
     */
    @Override
    public synchronized void onShowHideToolsBottom(int visibility) {
        AppLog.d(TAG, " ======>> OnShowHideLayoutToolsBottom: " + visibility);
        if (visibility == View.GONE) {
            if (managerCollage != null && editorType == PhotoMode.PHOTO_COLLAGE) {
                managerCollage.setSelectionVisibility(View.GONE);
                managerCollage.setCollageItemContainerIsSelected(null);
            }
        } else {
            if (toolsMasterBottom != null) {
                hideAllTabs();
                toolsMasterBottom.show();
            }
        }
    }

    /**
     * Hides the bottom tools, then picks a single replacement photo through the chooser with
     * action 1.
     */
    @Override
    public void onReplacePhoto() {
        showMainTools(false);
        openPhotoChooser(1);
    }

    /**
     * Only the frame overlay fades. Once a collage is ready the view is null and the call does
     * nothing.
     */
    @Override
    public void onAlphaChanged(float alpha) {
        if (frameView != null) {
            frameView.setAlpha(alpha);
        }
    }

    @Override
    public void onCloseStickerTools() {
        toolsBottom.resetTools();
    }

    /**
     * Editor mode removes the selected sticker, if there is one; other modes only hide the icons
     * and border and keep the sticker.
     */
    @Override
    public void onDeleteSticker() {
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            if (currentSticker != null) {
                stickerView.remove(currentSticker);
            }
        } else {
            setStickerEditMode(false);
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Unlike onSaveToolClick, checks that managerCollage is bound before saving.
     */
    @Override
    public void onSaveClick() {
        if (managerCollage == null) {
            ToastHelper.show(
                    getResources().getString(R.string.text_message_manager_collage_null));
            return;
        }
        saveCurrentImage();
    }

    /**
     * Captures the sticker view, then posts to photoMain so the capture becomes the new photo and
     * the stickers are redrawn. The capture is also written to a dot-named temp file, which
     * pathFileEditor then names. A locked sticker view gives no bitmap, and nothing changes.
     */
    private void applyStickerToPhoto() {
        final Bitmap bitmap = captureStickerBitmap();
        if (bitmap == null) {
            return;
        }

        photoMain.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoBitmap(bitmap);
                refreshSticker();
            }
        });

        pathFileEditor = AppConstants.IMAGE_FOLDER_PATH + ".tmp_photo_sticker.jpg";
        if (ColorResources.saveBitmap(bitmap, pathFileEditor)) {
            AppLog.d("OnApplyToolsSticker", "pathFileEditor = " + pathFileEditor);
        }
    }

    /**
     * Icons and border are turned off first so they do not appear in the capture.
     */
    private Bitmap captureStickerBitmap() {
        Bitmap bitmap = null;

        if (!stickerView.isLocked()) {
            setStickerEditMode(false);
            bitmap = getStickerBitmap();
        }
        return bitmap;
    }

    /**
     * Filter assets are numbered by list position; position 3, for example, loads
     * filter/filter3.png.
     */
    @Override
    public void onFilterSelected(int position) {
        String pathPNG = "filter/filter" + position + ".png";

        applyFilterBitmap(EffectManager.getInstance().loadBitmapFromAsset(getAssets(), pathPNG));
    }

    /**
     * tabFilter gets the bitmap before updateFilterPreview runs, since that method takes its
     * source from tabFilter.getCurrentBitmap. showFilterPreview(true) then only makes the overlay
     * visible and marks the screen unsaved.
     */
    private void applyFilterBitmap(final Bitmap finalFilterBitmap) {
        tabFilter.setFilterBitmap(finalFilterBitmap);
        photoFilter.setImageBitmap(finalFilterBitmap);
        updateFilterPreview();
        showFilterPreview(true);
    }

    /**
     * With skipResize false, the selected filter is stretched to the photo size in editor mode, or
     * to the zoom layout size otherwise, and shown. With true, the current overlay is only made
     * visible and the screen marked unsaved.
     */
    public void showFilterPreview(boolean skipResize) {
        // This path stretches the filter without keeping its aspect, unlike the crop in
        // updateFilterPreview.
        if (photoFilter != null && !skipResize) {
            Bitmap resizeFilterBitmap;
            if (editorType == PhotoMode.PHOTO_EDITOR) {
                resizeFilterBitmap = Bitmap.createScaledBitmap(tabFilter.getSelectedFilterBitmap(), photoBitmap.getWidth(),
                        photoBitmap.getHeight(), true);
            } else {
                resizeFilterBitmap = Bitmap.createScaledBitmap(tabFilter.getSelectedFilterBitmap(), layoutZoom.getLayoutParams().width, layoutZoom.getLayoutParams().height, true);
            }
            photoFilter.setImageBitmap(resizeFilterBitmap);
            photoFilter.setVisibility(View.VISIBLE);
        } else {
            isSaved = false;
            photoFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True once tabFilter exists and reports a current filter bitmap; saveEditorImage uses it to
     * choose what to save.
     */
    public boolean isFilterSelected() {
        return tabFilter != null && tabFilter.getCurrentBitmap() != null;
    }

    /**
     * Blocks frame selection until the image has loaded or failed.
     */
    private void loadImageForTool(String currentPath, final ToolTab typeValue) {
        isFrameReady = false;

        loadImageWithProgress(currentPath, new OnImageSelectedListener() {
            @Override
            public void onLoadStarted(String imagePath) {
                EffectManager.getInstance().showProgress(PhotoEditorActivity.this);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The tool type decides where the image goes: the filter overlay, the tiled
                // background, or the frame.
                if (typeValue == ToolTab.FILTER) {
                    applyFilterBitmap(bitmap);
                } else if (typeValue == ToolTab.BACKGROUND) {
                    setBackgroundImage(bitmap, false);
                } else if (typeValue == ToolTab.FRAME) {
                    setFrameBitmap(bitmap);
                }

                EffectManager.getInstance().hideProgress();
                isFrameReady = true;
            }

            @Override
            public void onLoadFailed() {
                EffectManager.getInstance().hideProgress();
                isFrameReady = true;

                EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                    @Override
                    public void run() {
                        DialogHelper.showLoadErrorDialog(PhotoEditorActivity.this);
                    }
                });
            }

            @Override
            public void onProgress(int value) {
                EffectManager.getInstance().updateProgress(value);
            }
        }, typeValue);
    }

    /**
     * Wraps ImageLoaderHelper. The start is reported before the request, completion and failure go
     * to the listener, and progress is turned into a percentage. A cancelled load is started again
     * for the same path and tool, so isFrameReady stays false until that load finishes or fails.
     */
    private void loadImageWithProgress(String imagePath, final OnImageSelectedListener listener, final ToolTab typeValue) {
        listener.onLoadStarted(imagePath);

        ImageLoaderHelper.loadImage(this, imagePath,
                new ImageLoadingCallback(ImageLoaderHelper.getTargetSize(this, imagePath)) {
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        listener.onLoadFailed();
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        listener.onBitmapLoaded(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        loadImageForTool(s, typeValue);
                    }

                    @Override
                    public void onLoadingStarted(String currentPath, View v) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // For example, 512 of 2048 gives 25.
                        int percent = (int) (((float) current / (float) total) * 100);
                        listener.onProgress(percent);
                    }
                });
    }

    /**
     * The chooser gets the app's minimum and maximum selection counts and the action. Its result
     * comes back in onActivityResult under request code 1002.
     */
    private void openPhotoChooser(int action) {
        pendingRequestAction = action;

        Intent chooseIntent = new Intent(this, ChoosePhotoOnDeviceActivity.class);
        chooseIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConstants.MAX_IMAGE_SELECTION);
        chooseIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConstants.MIN_IMAGE_SELECTION);
        chooseIntent.putExtra("KEY_ACTION", pendingRequestAction);
        startActivityForResult(chooseIntent, 1002);
    }

    /**
     * Only RESULT_OK results are acted on: 1002 is a photo pick and 1003 the text editor's result.
     * The collage background flag is cleared for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:

                    handleActivityPickResult(data, pendingRequestAction);
                    break;
                case 1003:

                    createStickerFromText();

                    break;
                default:
                    break;
            }

        }

        isPickingCollagePhoto = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the asset, adds it as a padded sticker at full opacity and resets the zoom. An
     * unreadable asset adds nothing, yet the screen is still marked unsaved.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void createStickerFromAsset(String assetPath) {
        Bitmap bitmap = loadAssetBitmap(assetPath);

        AppLog.e(TAG, "createSticker bitmap = " + bitmap);

        if (bitmap != null) {
            addSticker(bitmap, 255, false);
            resetZoom();
            AppLog.e(TAG, "createSticker done");
        }

        isSaved = false;
    }

    /**
     * Returns null when the asset cannot be opened or decoded. The stream is closed whenever it
     * was opened, and errors while closing are ignored.
     */
    public Bitmap loadAssetBitmap(String assetName) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = getAssets().open(assetName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }

    /**
     * Adds the sticker file named in the result intent. Paths containing Tattoo are added at alpha
     * 125, about half opacity; all others are fully opaque.
     */
    @SuppressLint("NewApi")
    private void applyStickerFromPath(Intent data) {
        if (data != null) {
            String stickerPath = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
            AppLog.d(TAG, "STICKER PATH >>" + stickerPath);

            int alpha = 255;

            if (stickerPath.contains("Tattoo")) {
                alpha = 125;
            }

            AppLog.d(TAG, "STICKER ALPHA >>" + alpha);
            Bitmap b = BitmapFactory.decodeFile(stickerPath);
            if (b != null) {
                addSticker(b, alpha, false);
                resetZoom();
            }
            isSaved = false;
        }
    }

    /**
     * Handles action 1 only. Editor mode makes the picked file the new photo and resets the
     * filter's default bitmap, the zoom and the overlay. Frame mode hands the path to
     * managerCollage. Collage mode builds a new blurred background from the file when
     * requestPhotoPick started the pick; otherwise it replaces a photo through managerCollage.
     */
    private void handleActivityPickResult(Intent data, int action) {
        if (action == 1) {
            isSaved = false;
            final String currentPath = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");

            if (editorType == PhotoMode.PHOTO_EDITOR) {
                this.pathFileEditor = currentPath;
                isPhotoLoading = false;
                tabFilter.scaleDefaultBitmap();

                loadPhoto(pathFileEditor, true);
                resetZoom();
                showFilterPreviewIfEditor(false);

                AppLog.d(TAG, "NEW PHOTO LOADED" + pathFileEditor);
            } else if (editorType == PhotoMode.PHOTO_FRAME) {
                this.pathFileFrame = currentPath;
                managerCollage.replacePhoto(currentPath);
            } else if (editorType == PhotoMode.PHOTO_COLLAGE) {
                AppLog.d(TAG, "NEW PHOTO LOADED" + currentPath);
                if (isPickingCollagePhoto) {
                    isPickingCollagePhoto = false;
                    EffectManager.getInstance().showLoading(this);

                    EffectManager.getInstance().runTask(new LoadCallback() {
                        @Override
                        public void onRunInBackground(boolean bool) {
                            // Same steps as the single-photo collage setup, with an EXIF
                            // orientation fix added; the result is shown as the background on
                            // completion.
                            bitmapForCollage = BitmapFactory.decodeFile(currentPath);
                            bitmapForCollage = ColorResources.fixOrientation(bitmapForCollage, currentPath);
                            bitmapForCollage = EffectManager.getInstance().scaleBitmap(bitmapForCollage, (ScreenInfo.screenWidth / 2), (ScreenInfo.screenWidth / 2));
                            bitmapForCollage = BlurUtils.blur(bitmapForCollage, 1.0f, 50);
                        }

                        @Override
                        public void onComplete(ImageLoadTask task) {
                            setBackgroundImage(bitmapForCollage, true);
                            EffectManager.getInstance().hideLoading();
                            runningTasks.remove(task);
                        }
                    }, new ProgressCallback() {
                        @Override
                        public void onTaskCreated(ImageLoadTask task) {
                            runningTasks.add(task);
                        }
                    });
                } else {
                    managerCollage.replacePhoto(currentPath);
                }
            }
        }
    }

    private Bitmap getStickerBitmap() {
        return DeviceUtils.captureView(stickerView);
    }

    /**
     * Handles, the cell selection and the tabs are hidden first; the 100 ms delay
     * lets the views redraw before capture. The file name is unique per millisecond.
     */
    private void saveCurrentImage() {
        // The name is image, then the current millisecond count, then .jpg, under SD_ROOT_FOLDER.
        final String fileName = "image" + System.currentTimeMillis() + ".jpg";
        final String currentPath = AppConstants.SD_ROOT_FOLDER + fileName;

        setStickerEditMode(false);
        managerCollage.setSelectionVisibility(View.GONE);
        hideAllTabs();
        toolsMasterBottom.show();
        EffectManager.getInstance().runDelayed(new RunnableTask() {
            @Override
            public void run() {
                if (editorType == PhotoMode.PHOTO_EDITOR) {
                    saveEditorImage(currentPath);
                } else {
                    saveCollageImage(currentPath);
                }
            }
        }, 100);
    }

    /**
     * Collage mode captures in two passes on the calling thread: first the whole collage with the
     * border view squashed to zero width, then the border view alone after its scale is restored.
     * The background step scales the border by its saved scale and the collage's own scale,
     * centres it on the full capture, and draws the sticker capture over the top-left corner.
     * Frame mode just captures the zoom layout. A successful write opens the share flow;
     * completion hides the loader and passes the path to DeviceUtils.scanFile.
     */
    private void saveCollageImage(final String currentPath) {
        if (editorType == PhotoMode.PHOTO_COLLAGE) {
            saveScaleX = managerCollage.getViewBorder().getScaleX();
            saveScaleY = managerCollage.getViewBorder().getScaleY();
            // hide the border while capturing the collage
            managerCollage.getViewBorder().setScaleX(0.0f);

            fullBitmap = DeviceUtils.captureView(rootCollage);

            managerCollage.getViewBorder().setScaleX(saveScaleX);
            borderBitmap = DeviceUtils.captureView(managerCollage.getViewBorder());
        }

        EffectManager.getInstance().showLoading(PhotoEditorActivity.this);
        EffectManager.getInstance().runTask(new LoadCallback() {
            @Override
            public void onRunInBackground(boolean bool) {
                if (editorType == PhotoMode.PHOTO_COLLAGE) {

                    Matrix matrix = new Matrix();
                    matrix.postScale(saveScaleX, saveScaleY);
                    float scale = managerCollage.getScaleX();

                    borderBitmap = Bitmap.createBitmap(borderBitmap, 0, 0, borderBitmap.getWidth(), borderBitmap.getHeight(), matrix, true);

                    borderBitmap = EffectManager.getInstance().scaleBitmap(borderBitmap, (int) (borderBitmap.getHeight() * scale), (int) (borderBitmap.getWidth() * scale));

                    Bitmap sticker = DeviceUtils.captureView(stickerView);

                    Canvas canvas = new Canvas(fullBitmap);
                    Paint paint = new Paint();

                    // Uses integer halves: a 1080 px capture with a 1000 px border gives x 40.
                    float x = fullBitmap.getWidth() / 2 - borderBitmap.getWidth() / 2;
                    float y = fullBitmap.getHeight() / 2 - borderBitmap.getHeight() / 2;
                    canvas.drawBitmap(borderBitmap, x, y, paint);
                    canvas.drawBitmap(sticker, 0, 0, paint);

                } else {
                    fullBitmap = DeviceUtils.captureView(layoutZoom);
                }

                if (ColorResources.saveBitmap(fullBitmap, currentPath)) {
                    openShareDialog(currentPath);
                }
            }

            @Override
            public void onComplete(ImageLoadTask task) {
                EffectManager.getInstance().hideLoading();
                DeviceUtils.scanFile(PhotoEditorActivity.this, currentPath);
                runningTasks.remove(task);
            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask task) {
                runningTasks.add(task);
            }
        });
    }

    /**
     * While a filter is chosen, the sticker view capture (photo, filter and stickers) is saved.
     * Otherwise photoBitmap is saved, which includes stickers only once they have been applied.
     */
    private void saveEditorImage(final String currentPath) {

        EffectManager.getInstance().showLoading(PhotoEditorActivity.this);

        EffectManager.getInstance().runTask(new LoadCallback() {
            @Override
            public void onRunInBackground(boolean bool) {
                if (isFilterSelected()) {
                    if (ColorResources.saveBitmap(getStickerBitmap(), currentPath)) {
                        openShareDialog(currentPath);
                    }
                } else if (ColorResources.saveBitmap(photoBitmap, currentPath)) {
                    openShareDialog(currentPath);
                }
            }

            // Completion hides the loader and scans the path whether or not the write succeeded.
            @Override
            public void onComplete(ImageLoadTask task) {
                EffectManager.getInstance().hideLoading();

                DeviceUtils.scanFile(PhotoEditorActivity.this, currentPath);

                runningTasks.remove(task);
            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask task) {
                runningTasks.add(task);
            }
        });

    }

    /**
     * Called from save tasks in the background, so it moves to the UI thread. The saved photo
     * opens only after the interstitial is closed, or has failed to show.
     */
    private void openShareDialog(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // block touches until the interstitial is closed
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                AdsManager.getInstance().showFullAd(new FullAdListener() {
                    @Override
                    public void onAdClosed() {
                        openSavedPhoto(path);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                    @Override
                    public void onAdFailed() {
                        // A failed ad takes the same path as a closed one, so either outcome lifts
                        // the touch block and opens the saved photo.
                        onAdClosed();
                    }

                    @Override
                    public void onAdShown() {

                    }
                });
            }
        });
    }

    /**
     * Marks the screen saved, so back afterwards goes straight to the menu, and opens the
     * saved-photo screen with the path.
     */
    private void openSavedPhoto(String path) {
        isSaved = true;
        Intent intent = new Intent(PhotoEditorActivity.this, SavedPhotoActivity.class);
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path);
        startActivity(intent);
    }

    /**
     * Changes the collage layout in the background, marks the screen unsaved, and refreshes the
     * layout on completion.
     */
    @Override
    public void onIndexSelected(final int index) {
        AppLog.e(TAG, "OnItemLayoutClick index = " + index);
        EffectManager.getInstance().showLoading(PhotoEditorActivity.this);
        EffectManager.getInstance().runTask(new LoadCallback() {
            @Override
            public void onRunInBackground(boolean bool) {
                isSaved = false;
                managerCollage.changeLayout(index);
            }

            @Override
            public void onComplete(ImageLoadTask task) {
                EffectManager.getInstance().hideLoading();
                managerCollage.refreshLayout();

                runningTasks.remove(task);
            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask task) {
                runningTasks.add(task);
            }
        });
    }

    /**
     * A touch on the collage hides the sticker icons and refits the editor overlay. Unless the
     * collage is animating, it also brings back the bottom tools and closes an open layout or
     * frame tab, showing the master bar again.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCollageTouched(boolean isAnimate) {
        AppLog.d(TAG, "COLLAGE TOUCHED!");
        showFilterPreviewIfEditor(false);
        showStickerTools(false);
        if (!isAnimate) {
            toolsBottom.show();
            if (tabLayout != null && tabLayout.hideIfVisible()) {
                toolsMasterBottom.show();
            }
            if (tabFrame != null && tabFrame.hideIfVisible()) {
                toolsMasterBottom.show();
            }
        }
    }

    /**
     * Frame picker callback. It is ignored while a tool image is loading or when the same frame
     * name is picked again. The new frame asset is applied, the position is stored, and
     * findFrameDefine recomputes the cell count and layout index. A changed count is passed to
     * changeTotalItems along with the new index, and a changed index to changeDefineIndex; when
     * both differ, both calls run, count first.
     */
    @Override
    public void onValueSelected(String frameName, int position) {
        if (!isFrameReady) {
            return;
        }
        if (!currentFrameName.equals(frameName)) {
            currentFrameName = frameName;
            Bitmap bitmap = EffectManager.getInstance().loadBitmapFromAsset(getAssets(), currentFrameName);
            setFrameBitmap(bitmap);
            frameModel.setPhotoFramePosition(position);
            int saveIndexDefineCollage;
            int saveTotalCollageItemContainer;

            saveIndexDefineCollage = indexDefineCollage;
            saveTotalCollageItemContainer = totalCollageItemContainer;

            findFrameDefine();

            AppLog.e("TAG_FRAME", "");
            AppLog.e("TAG_FRAME", "saveIndexDefineCollage = " + saveIndexDefineCollage);
            AppLog.e("TAG_FRAME", "saveTotalCollageItemContainer = " + saveTotalCollageItemContainer);
            AppLog.e("TAG_FRAME", "indexDefineCollage = " + indexDefineCollage);
            AppLog.e("TAG_FRAME", "totalCollageItemContainer = " + totalCollageItemContainer);
            AppLog.e("TAG_FRAME", "=============================================================");

            if ((saveIndexDefineCollage != indexDefineCollage) || (saveTotalCollageItemContainer != totalCollageItemContainer)) {
                if (saveTotalCollageItemContainer != totalCollageItemContainer) {
                    managerCollage.changeTotalItems(totalCollageItemContainer, indexDefineCollage);
                }
                if (saveIndexDefineCollage != indexDefineCollage) {
                    managerCollage.changeDefineIndex(indexDefineCollage);
                }
            }
        }
    }

    @Override
    public void onRadiusChanged(int value) {
        isSaved = false;
        managerCollage.setCorner(value);
    }

    @Override
    public void onSpacingChanged(int value) {
        isSaved = false;
        managerCollage.setSpace(value);
    }

    @Override
    public void onBorderSizeChanged(int value) {
        isSaved = false;
        managerCollage.setBorderSize(value);
    }

    /**
     * Accepts any string Color.parseColor understands, such as #RRGGBB; other strings make it
     * throw IllegalArgumentException.
     */
    public void onColorSelected(String pathColor) {
        isSaved = false;
        setCollageBackgroundColor(Color.parseColor(pathColor));
    }

    /**
     * Keeps the background view and managerCollage's own background colour in step.
     */
    public void setCollageBackgroundColor(int color) {
        viewBackgroundCollage.setBackgroundColor(color);
        managerCollage.setBackgroundColorCollage(color);
    }

    /**
     * Blurred images are scaled to a screen-width square and used as they are. Other images are
     * tiled in both directions on the background view, and also drawn into a bitmap of the view's
     * current size for managerCollage. The view therefore needs a non-zero laid-out size, because
     * Bitmap.createBitmap rejects zero.
     */
    private void setBackgroundImage(Bitmap bitmap, boolean isBlur) {
        isSaved = false;
        if (isBlur) {
            bitmap = EffectManager.getInstance().scaleBitmap(bitmap, ScreenInfo.screenWidth, ScreenInfo.screenWidth);
            managerCollage.setBackgroundBitmapCollage(bitmap);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            viewBackgroundCollage.setBackground(bd);
            AppLog.e(TAG, "Blur for background");
        } else {
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            bd.setTileModeX(Shader.TileMode.REPEAT);
            bd.setTileModeY(Shader.TileMode.REPEAT);
            viewBackgroundCollage.setBackground(bd);

            int w = viewBackgroundCollage.getWidth();
            int h = viewBackgroundCollage.getHeight();

            Bitmap imgCanvas = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(imgCanvas);
            bd.setBounds(0, 0, w, h);
            bd.draw(c);

            managerCollage.setBackgroundBitmapCollage(imgCanvas);
        }
    }

    /**
     * Also makes the background view visible.
     */
    private void setBackgroundSize(int w, int h) {
        viewBackgroundCollage.getLayoutParams().width = w;
        viewBackgroundCollage.getLayoutParams().height = h;
        viewBackgroundCollage.setVisibility(View.VISIBLE);
    }

    /**
     * Skips reloading when the same asset name is requested again, unless isForce is set.
     */
    public void setBackgroundFromAsset(String pathImage, boolean isForce) {
        if (isForce || !currentBackgroundName.equals(pathImage)) {
            currentBackgroundName = pathImage;
            Bitmap bitmapBackground = EffectManager.getInstance().loadBitmapFromAsset(getAssets(), currentBackgroundName);
            setBackgroundImage(bitmapBackground, false);
        }
    }

    public PhotoMode getEditorType() {
        return editorType;
    }

    public ToolsTop getToolsTopView() {
        return toolsTop;
    }

    /**
     * Acts only in editor mode, where the overlay is stretched to the photo again and shown
     * through showFilterPreview(false).
     */
    private void showFilterPreviewIfEditor(boolean editMode) {
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            showFilterPreview(false);
        }
    }

    /**
     * Redraws stickers in editor mode only.
     */
    public void refreshSticker() {
        if (editorType == PhotoMode.PHOTO_EDITOR) {
            stickerView.invalidateStickers();
        }
    }

    /**
     * Closes every tab that exists and also hides the master bar. Callers such as saveCurrentImage
     * and onShowHideToolsBottom show the bar again afterwards.
     */
    public void hideAllTabs() {
        if (tabLayout != null) {
            tabLayout.setLayoutVisibility(View.GONE);
        }
        if (tabFrame != null) {
            tabFrame.setFrameVisibility(View.GONE);
        }
        if (tabBorder != null) {
            tabBorder.setTabVisibility(View.GONE);
        }
        if (tabBackground != null) {
            tabBackground.setTabVisibility(View.GONE);
        }
        if (tabFilter != null) {
            tabFilter.setListVisibility(View.GONE);
        }
        if (tabSticker != null) {
            tabSticker.setPanelVisibility(View.GONE);
        }
        if (toolsMasterBottom != null) {
            toolsMasterBottom.hide();
        }
        if (tabColorPhotoEditor != null) {
            tabColorPhotoEditor.setTabVisibility(View.GONE);
        }
    }

    /**
     * Starts a pick whose result becomes the collage's blurred background.
     */
    public void requestPhotoPick() {
        isPickingCollagePhoto = true;
        openPhotoChooser(1);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings back an existing menu activity and closes the
     * activities above it; this screen also finishes.
     */
    public void goToMenu() {
        Intent intent = new Intent(PhotoEditorActivity.this, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Lets collage setup attach work that must wait until the task started in onCreate has
     * completed.
     */
    interface OnCollageReadyListener {
        void onCollageReady();
    }
}
