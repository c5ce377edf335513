/*
 * Runs the main menu screen. onCreate configures the shared ad manager and prepares the image
 * folders, then sets up the more-app panel, a timed loading overlay and the exit popup. Menu
 * buttons go through OnContainerClick to a photo picker, a frame chooser or the saved-photo
 * gallery. Results come back in onActivityResult, which stores the chosen paths in fields.
 * runAfterFullAd can show a full-screen ad, and openEditor then hands those fields to the editor.
 * The window is made untouchable while an ad is pending and is made touchable again after the next
 * screen starts, and pendingPickAction links pickPhotos to onActivityResult across a recreation.
 */
package com.PrilaTra.picture.ActivityAndroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.AppConstants;
import com.PrilaTra.picture.Other.DeviceUtils;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.PrilaTra.picture.type.PhotoMode;
import com.PrilaTra.picture.model.FrameItem;
import com.PrilaTra.picture.moreapp.MoreAppAdapter;
import com.PrilaTra.picture.moreapp.MoreAppProvider;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.CustomLib.callback.RunnableTask;
import com.CustomLib.callback.FullAdListener;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.EffectManager;
import com.CustomLib.utils.FileUtils;
import com.CustomLib.utils.PrefsHelper;
import com.CustomLib.utils.ToastHelper;
import com.admob.AdMobInitializer;
import com.admob.AdMobSettings;
import com.ads.AdMobKeys;
import com.ads.AdsKeys;
import com.ads.AdsManager;
import com.ads.FacebookKeys;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MenuActivity extends BaseActivity implements View.OnClickListener, TouchListener {

    private static final String TAG = "MenuActivity";

    /**
     * Both IDs come from the creation time plus a different suffix, so they never match each
     * other; onDestroy passes both to destroyAd.
     */
    public final String uniqueIdFirst = System.currentTimeMillis() + "1";

    public final String uniqueIdSecond = System.currentTimeMillis() + "2";

    @BindView(R.id.loading_logo)
    ImageView loadingLogo;
    @BindView(R.id.layoutLoadingMenu)
    FrameLayout layoutLoadingMenu;

    @BindView(R.id.btnBackTopMoreApp)
    ImageView btnBackTopMoreApp;

    @BindView(R.id.btnMoreApp)
    ImageView btnMoreApp;

    @BindView(R.id.rootLayoutMoreApp)
    LinearLayout rootLayoutMoreApp;

    @BindView(R.id.listViewMoreApp)
    ListView listViewMoreApp;

    private String imagePathForEditor;

    private ArrayList<String> collageImagePaths;

    private String framePath;

    private FrameItem selectedFrame;

    @BindView(R.id.popupExit)
    FrameLayout popupExit;

    @BindView(R.id.iconExitApp)
    ImageView iconExitApp;

    @BindView(R.id.btnNoExitApp)
    TextView btnNoExitApp;

    @BindView(R.id.btnYesExitApp)
    TextView btnYesExitApp;

    /**
     * Refreshed from the preference each time runAfterFullAd runs, so the log at the end of
     * onCreate prints its initial false.
     */
    private boolean showFullAdOnResult = false;

    /**
     * Makes hideLoadingScreen run its fade and permission request at most once, whether the 3500
     * ms timer or onLoadingTimeout calls it first.
     */
    private boolean loadingFinished = false;

    /**
     * -1 means no pick has been started, so a request 1002 result matches neither the 0 nor the 1
     * branch and is ignored.
     */
    private int pendingPickAction = -1;

    private boolean unusedFlag = false;

    private int loadingDelay = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the action lets a picker result that arrives after the activity was recreated
        // still reach the right branch.
        if (savedInstanceState != null) {
            pendingPickAction = savedInstanceState.getInt("pendingPickAction", -1);
        }
        AppLog.e("RUN", "MenuActivity");
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);
        initAds();
        // On the very first launch the preference read by runAfterFullAd is set to false, so no
        // full ad follows a picker or frame result in that session; every later launch sets it to
        // true.
        if (PrefsHelper.getBoolean("OPEN_FIRST_APP", true)) {
            PrefsHelper.putBoolean("OPEN_FIRST_APP", false);
            PrefsHelper.putBoolean("isShowFullWhenActivityResult", false);
        } else {
            PrefsHelper.putBoolean("isShowFullWhenActivityResult", true);
        }
        // Creates the image folder and its .nomedia marker before any screen saves into it.
        prepareFolders(AppConstants.IMAGE_FOLDER_PATH, AppConstants.NOMEDIA_PATH);
        // This static is assigned only here at runtime from the package name, so code that reads
        // it before this line sees its initial value.
        AppConstants.FILE_PROVIDER_AUTHORITY = getPackageName() + ".fileprovider";
        MenuNative.init(this);
        // initAds has already set the manager's test mode above, so this check follows that
        // setting when picking the app ID.
        if (AdsManager.getInstance().isTestMode()) {
            AdMobInitializer.init(this, "ca-app-pub-3940256099942544~3347511713");
        } else {
            AdMobInitializer.init(this, AppConstants.ADMOB_APP_ID);
        }
        AdsManager.getInstance().bindActivity(this);

        // The listener's onClick is empty, so clicks on the panel background are consumed instead
        // of reaching the menu behind it.
        rootLayoutMoreApp.setOnClickListener(this);
        rootLayoutMoreApp.setVisibility(View.GONE);

        final MoreAppAdapter adapter = new MoreAppAdapter(this);
        listViewMoreApp.setAdapter(adapter);
        listViewMoreApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreAppProvider.MoreAppItem item = (MoreAppProvider.MoreAppItem) adapter.getItem(position);
                EffectManager.getInstance().openAppInStore(MenuActivity.this, item.getPackageName());
            }
        });

        EffectManager.getInstance().addTouchEffect(btnBackTopMoreApp, this);
        EffectManager.getInstance().addTouchEffect(btnMoreApp, this);
        btnMoreApp.setImageResource(R.drawable.cat_ads);
        // The cast requires cat_ads to be an AnimationDrawable and throws ClassCastException
        // otherwise; the 10 ms fades keep frame changes sharp.
        final AnimationDrawable anim = (AnimationDrawable) btnMoreApp.getDrawable();
        if (anim != null) {
            anim.setEnterFadeDuration(10);
            anim.setExitFadeDuration(10);
            anim.start();
        }
        Bundle args = getIntent().getExtras();
        // Reopening after a save skips the loading overlay and requests storage permissions at
        // once; otherwise hideLoadingScreen requests them when the overlay goes away.
        boolean callFromSavePhoto = args != null ? args.getBoolean("CallFromSavePhoto", false) : false;

        if (callFromSavePhoto) {
            layoutLoadingMenu.setVisibility(View.GONE);
            EffectManager.getInstance().requestPermissions(MenuActivity.this, AppConstants.STORAGE_PERMISSIONS);
        } else {
            // The logo is 65% of the screen width with a 417:218 ratio; on a 1080 px screen the
            // width is 702 and the height is (int)(702*218/417) = 366.
            float w = ScreenInfo.screenWidth / 100.0F * 65.0F;
            loadingLogo.getLayoutParams().width = (int) w;
            loadingLogo.getLayoutParams().height = (int) (w * 218 / 417);

            // An empty listener makes the overlay clickable, so taps don't fall through to the
            // menu buttons while it is shown.
            layoutLoadingMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // consume clicks while loading
                }
            });

            // The isFinishing check stops the hide and permission request from running on an
            // activity that is already closing.
            EffectManager.getInstance().runDelayed(new RunnableTask() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        hideLoadingScreen();
                    }
                }
            }, 3500);
        }

        // The exit icon is 35% of the width with a 417:160 ratio; on 1080 px that gives 378 by
        // (int)(378*160/417) = 145.
        float w = ScreenInfo.screenWidth / 100.0F * 35.0F;
        iconExitApp.getLayoutParams().width = (int) w;
        iconExitApp.getLayoutParams().height = (int) (w * 160 / 417);

        // Any click on the popup container that a child does not consume dismisses the popup.
        popupExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExitPopup();
            }
        });

        EffectManager.getInstance().addTouchEffect(btnNoExitApp, this);
        EffectManager.getInstance().addTouchEffect(btnYesExitApp, this);

        AppLog.e(TAG, "isShowFullWhenActivityResult = " + showFullAdOnResult);
    }

    public void onLoadingTimeout() {
        hideLoadingScreen();
    }

    /**
     * Visibility is set to GONE before the 300 ms fade starts, and permissions are requested after
     * the same 300 ms. If the overlay was already hidden, only the flag is set and no permission
     * request is made here.
     */
    public void hideLoadingScreen() {
        if (loadingFinished) {
            return;
        }
        loadingFinished = true;
        if (layoutLoadingMenu.getVisibility() == View.VISIBLE) {
            Log.d("LOADING", "HIDE LOADING");
            layoutLoadingMenu.setVisibility(View.GONE);
            AlphaAnimation animation = new AlphaAnimation(1f, 0);
            animation.setDuration(300);
            layoutLoadingMenu.startAnimation(animation);
            EffectManager.getInstance().runDelayed(new RunnableTask() {
                @Override
                public void run() {
                    EffectManager.getInstance().requestPermissions(MenuActivity.this, AppConstants.STORAGE_PERMISSIONS);
                }
            }, 300);
        }
    }

    /**
     * Configures the shared AdsManager: it turns test mode off, chooses unit keys by the resulting
     * mode, wraps them in AdsKeys, enables banner, native and full ads and starts loading.
     * onCreate calls this before binding the manager to the activity.
     */
    private void initAds() {
        if (AppLog.isDebug()) {
            DeviceUtils.logDeviceInfo(this);
        }
        AdsManager.init();
        AdsManager.getInstance().setTestMode(false);
        AdsManager.getInstance().setAdMobEnabled(true);
        AdMobSettings.getInstance().setEnabled(true);
        AdMobKeys adMobConfig = new AdMobKeys();
        // Test and live unit IDs for both networks are chosen from the mode set just above.
        if (AdsManager.getInstance().isTestMode()) {
            adMobConfig.setKeyAdMobBanner("ca-app-pub-3940256099942544/6300978111");
            adMobConfig.setKeyAdMobFull("ca-app-pub-3940256099942544/1033173712");
            adMobConfig.setKeyAdMobAdvanced("ca-app-pub-3940256099942544/2247696110");
        } else {
            adMobConfig.setKeyAdMobBanner(AppConstants.ADMOB_BANNER_UNIT_ID);
            adMobConfig.setKeyAdMobFull(AppConstants.ADMOB_FULL_UNIT_ID);
            adMobConfig.setKeyAdMobAdvanced(AppConstants.ADMOB_ADVANCED_UNIT_ID);
        }
        FacebookKeys facebookConfig = new FacebookKeys();
        if (AdsManager.getInstance().isTestMode()) {
            facebookConfig.setKeyFacebookBanner("YOUR_PLACEMENT_ID");
            facebookConfig.setKeyFacebookFull("YOUR_PLACEMENT_ID");
            facebookConfig.setKeyFacebookAdvanced("YOUR_PLACEMENT_ID");
        } else {
            facebookConfig.setKeyFacebookBanner(AppConstants.FACEBOOK_BANNER_ID);
            facebookConfig.setKeyFacebookFull(AppConstants.FACEBOOK_FULL_ID);
            facebookConfig.setKeyFacebookAdvanced(AppConstants.FACEBOOK_ADVANCED_ID);
        }
        AdsKeys adsConfig = new AdsKeys(adMobConfig, facebookConfig);
        AdsManager.getInstance().setAdsKeys(adsConfig);
        AdsManager.getInstance().setBannerEnabled(true);
        AdsManager.getInstance().setNativeEnabled(true);
        AdsManager.getInstance().setFullEnabled(true);
        AdsManager.getInstance().loadAds();
    }

    /**
     * isShown also needs every parent to be visible. The list is scrolled back to the top even
     * when the panel was already showing.
     */
    private void showMoreAppPanel() {
        if (rootLayoutMoreApp != null && ! rootLayoutMoreApp.isShown()) {
            rootLayoutMoreApp.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_show_bottom_to_top);
            rootLayoutMoreApp.startAnimation(anim);
        }
        listViewMoreApp.setSelection(0);
    }

    /**
     * Sets GONE before the slide-down animation, so the panel stops taking touches at once.
     */
    private void hideMoreAppPanel() {
        if (rootLayoutMoreApp != null && rootLayoutMoreApp.isShown()) {
            rootLayoutMoreApp.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_hide_top_to_bottom);
            rootLayoutMoreApp.startAnimation(anim);
        }
    }

    /**
     * The back button and both more-app buttons use this to flip the panel.
     */
    private void toggleMoreAppPanel() {
        if (rootLayoutMoreApp != null && rootLayoutMoreApp.isShown()) {
            hideMoreAppPanel();
        } else {
            showMoreAppPanel();
        }
    }

    /**
     * The .nomedia marker keeps the media scanner from indexing the hidden image folder. A failure
     * to create it is only printed, and the menu carries on without it.
     */
    private void prepareFolders(String imagePath, String noMediaPath) {
        FileUtils.createFolder(imagePath);
        File noMediaFile = new File(noMediaPath);
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Collage picks start the picker with action 0 and single-photo edits with action 1; the frame
     * chooser answers on request 1001.
     */
    public void OnContainerClick(View view) {
        switch (view.getId()) {
            case R.id.btnCollageMenu:
                openEditorFromDevice();
                break;
            case R.id.btnEditPhotoMenu:
                pickPhotos(1);
                break;
            case R.id.btnFrameMenu:
                startActivityForResult(new Intent(this, PhotoFrameActivity.class), 1001);
                break;
            case R.id.btnMyPhotosMenu:
                openPhotoGallery();
                break;
        }
    }

    /**
     * Reads the fields that onActivityResult stored, so it must only run after the matching
     * result. A collage's grid style is the image count, e.g. 4 picked paths give style 4, and the
     * editor starts at index 0. The mode extra is added for every mode, and clearing the flag
     * afterwards undoes the touch block set before an ad.
     */
    public void openEditor(PhotoMode photoMode) {
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        if (photoMode == PhotoMode.PHOTO_EDITOR) {
            intent.putExtra(AppConstants.KEY_PATH_FILE_EDITOR, imagePathForEditor);
        } else if (photoMode == PhotoMode.PHOTO_COLLAGE) {
            intent.putExtra(AppConstants.KEY_GRID_STYLE, collageImagePaths.size());
            intent.putExtra(AppConstants.KEY_IMAGE_INDEX, 0);
            intent.putStringArrayListExtra(AppConstants.KEY_LIST_IMG_PICK, collageImagePaths);
        } else if (photoMode == PhotoMode.PHOTO_FRAME) {
            intent.putExtra(AppConstants.KEY_PATH_FILE_FRAME, framePath);
            intent.putExtra(AppConstants.KEY_FRAME_SELECTED, selectedFrame);
        }
        intent.putExtra(AppConstants.KEY_TYPE_PHOTO_EDITOR, photoMode);
        startActivity(intent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onClick(View v) {

    }

    public void openEditorFromDevice() {
        pickPhotos(0);
    }

    /**
     * If no saved image is found, only a toast is shown. Otherwise touches are blocked during the
     * full ad and the gallery opens when the ad closes; onAdFailed reuses onAdClosed so a failure
     * takes the same path.
     */
    public void openPhotoGallery() {
        File[] files = listSavedPhotos();
        if (files == null || files.length <= 0) {
            ToastHelper.show(R.string.message_no_photo);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AdsManager.getInstance().showFullAd(new FullAdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(MenuActivity.this, PhotoGalleryActivity.class);
                    startActivity(intent);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdFailed() {
                    onAdClosed();
                }
            });
        }
    }

    /**
     * Returns null when the folder is missing or listing fails. Extensions are matched
     * case-sensitively with endsWith, so "photo.jpg" matches and "photo.JPG" does not.
     * Arrays.asList is backed by the array, so the reverse reorders the returned array itself.
     */
    private File[] listSavedPhotos() {
        File folder = new File(AppConstants.SD_ROOT_FOLDER);
        File[] listFile = null;
        if (folder.exists()) {
            listFile = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    for (String extension : AppConstants.IMAGE_EXTENSIONS) {
                        if (name.endsWith(extension)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            if (listFile != null) {
                Collections.reverse(Arrays.asList(listFile));
            }
        }
        return listFile;
    }

    private void pickPhotos(final int action) {
        // The picker result does not carry the action back, so onActivityResult relies on this
        // field, kept across a recreation: 0 means a collage list, 1 means a single image.
        pendingPickAction = action;
        // The picker is limited to MIN_IMAGE_SELECTION..MAX_IMAGE_SELECTION images (2 to 9); the
        // action tells it which result to return.
        Intent intent = new Intent(MenuActivity.this, ChoosePhotoOnDeviceActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConstants.MAX_IMAGE_SELECTION);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConstants.MIN_IMAGE_SELECTION);
        intent.putExtra("KEY_ACTION", action);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the pending action so the restore in onCreate can read it back.
        outState.putInt("pendingPickAction", pendingPickAction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and paths stored by earlier results stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            // 1002: photos picked on device, 1001: frame chosen
            if (requestCode == 1002) {
                // A null or empty collage list skips both the ad and the editor.
                if (pendingPickAction == 0) {
                    Bundle bundle = data.getExtras();
                    collageImagePaths = bundle.getStringArrayList("KEY_DATA_RESULT");
                    AppLog.log(TAG, "LIST IMG: "
                            + (collageImagePaths != null ? collageImagePaths.toString() : "ARR NULL"));
                    if (collageImagePaths != null && ! collageImagePaths.isEmpty()) {
                        runAfterFullAd(new FullAdListener() {
                            @Override
                            public void onAdClosed() {
                                openEditor(PhotoMode.PHOTO_COLLAGE);
                            }

                            @Override
                            public void onAdShown() {

                            }

                            @Override
                            public void onAdFailed() {
                                onAdClosed();
                            }

                        });
                    }
                } else if (pendingPickAction == 1) {
                    // Any returned path, even a missing one, leads to the single-photo editor
                    // after the optional ad.
                    Bundle bundle = data.getExtras();
                    imagePathForEditor = bundle.getString("KEY_PATH_IMAGE_RESULT");
                    runAfterFullAd(new FullAdListener() {
                        @Override
                        public void onAdClosed() {
                            openEditor(PhotoMode.PHOTO_EDITOR);
                        }

                        @Override
                        public void onAdShown() {

                        }

                        @Override
                        public void onAdFailed() {
                            onAdClosed();
                        }

                    });
                }
            } else if (requestCode == 1001) {
                // The frame path and the serialized FrameItem are kept in fields for openEditor's
                // PHOTO_FRAME branch.
                framePath = data.getStringExtra(AppConstants.KEY_FRAME_PATH);
                selectedFrame = (FrameItem) data.getSerializableExtra(AppConstants.KEY_FRAME_SELECTED);
                runAfterFullAd(new FullAdListener() {
                    @Override
                    public void onAdClosed() {
                        openEditor(PhotoMode.PHOTO_FRAME);
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdFailed() {
                        onAdClosed();
                    }

                });
            }
        }
    }

    /**
     * When the preference is true (the default, and every launch after the first), touches are
     * blocked and the listener continues after the ad. When it is false, onAdClosed runs directly
     * and the editor opens at once.
     */
    private void runAfterFullAd(FullAdListener action) {
        showFullAdOnResult = PrefsHelper.getBoolean("isShowFullWhenActivityResult", true);
        if (showFullAdOnResult) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AdsManager.getInstance().showFullAd(action);
        } else action.onAdClosed();
    }

    /**
     * Checks run in this order: an open more-app panel closes first. The exit popup appears only
     * when neither the popup nor the loading overlay is visible, after a full ad when the manager
     * allows one. A visible popup is dismissed. Back does nothing while the loading overlay is
     * visible, and it never finishes the activity itself; only the Yes button does.
     */
    @Override
    public void onBackPressed() {
        if (rootLayoutMoreApp.isShown()) {
            toggleMoreAppPanel();
        } else if (popupExit.getVisibility() == View.GONE && layoutLoadingMenu.getVisibility() == View.GONE) {
            if (AdsManager.getInstance().canShowFullAd()) {
                AdsManager.getInstance().showFullAd(new FullAdListener() {
                    @Override
                    public void onAdClosed() {
                        popupExit.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdFailed() {
                        onAdClosed();
                    }

                });
            } else {
                popupExit.setVisibility(View.VISIBLE);
            }
        } else if (popupExit.getVisibility() == View.VISIBLE) {
            hideExitPopup();
        }
    }

    @Override
    public void onTouch(View v, MotionEvent e) {
        if (v.getId() == R.id.btnBackTopMoreApp) {
            toggleMoreAppPanel();
        } else if (v.getId() == R.id.btnMoreApp) {
            toggleMoreAppPanel();
        }
        switch (v.getId()) {
            case R.id.btnNoExitApp:
                hideExitPopup();
                break;
            case R.id.btnYesExitApp:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ads tied to both IDs.
        AdsManager.getInstance().destroyAd(uniqueIdFirst);
        AdsManager.getInstance().destroyAd(uniqueIdSecond);
    }

    /**
     * Sets GONE before the 200 ms fade, so the popup stops taking touches at once.
     */
    private void hideExitPopup() {
        popupExit.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1f, 0);
        animation.setDuration(200);
        popupExit.startAnimation(animation);
    }
}
