/*
 * Shows the collage layouts a user can pick from, grouped into one row per photo count, and
 * returns the chosen frame to the calling screen. Startup binds views, sets up the top toolbar and
 * asks for storage read permission. Frames load only once that permission is held. Frame
 * definitions are parsed from a built-in JSON config, bucketed by slot count, and each bucket
 * becomes a titled grid row. Adapter callbacks come back through the listener methods. One
 * callback records a frame position on the parsed model. The other sends that model and a path
 * back as the activity result.
 */
package com.PrilaTra.picture.ActivityAndroid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.Adapter.PhotoFrameAdapter;
import com.PrilaTra.picture.AllTab.ToolsTop;
import com.PrilaTra.picture.CustomViewAndroid.CustomGridView;
import com.PrilaTra.picture.CollageConfig;
import com.PrilaTra.picture.Other.DeviceUtils;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.PrilaTra.picture.listener.OnTextChangeListener;
import com.PrilaTra.picture.listener.OnSwipeListener;
import com.PrilaTra.picture.model.FrameDefine;
import com.PrilaTra.picture.model.FrameItem;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.NativeAdSize;
import com.CustomLib.callback.RunnableTask;
import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.ToastHelper;
import com.CustomLib.utils.EffectManager;
import com.ads.NativeAdManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoFrameActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, OnTextChangeListener, OnSwipeListener {

    private final static String TAG = "PhotoFrameActivity";
    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * reply.
     */
    private final static int REQUEST_STORAGE_PERMISSION = 1111;
    private ToolsTop toolsTop;
    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;
    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;
    private FrameItem frameModel;
    /**
     * Milliseconds at construction turned into text. It gives each instance its own key, so
     * onDestroy releases the same native ad that onCreate showed.
     */
    public final String adKey = System.currentTimeMillis() + "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        ButterKnife.bind(this);

        toolsTop = new ToolsTop(this);
        toolsTop.setListener(this);
        String title = getResources().getString(R.string.text_title_photo_frames);
        toolsTop.setTitle(title);
        toolsTop.getRightButton().setVisibility(View.GONE);

        // When permission is already held, frames load at once. Otherwise they load later, from
        // the permission callback.
        if (DeviceUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadFrames();
        } else {
            requestStoragePermission();
        }

        // The native ad is requested whether or not frames load, as long as EffectManager allows
        // ads.
        if (EffectManager.getInstance().shouldShowAds(this)) {
            MenuNative.showNativeAd(this, NativeAdSize.HEIGHT_LARGER, layoutAds, adKey);
        }
    }

    private void requestStoragePermission() {
        DeviceUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_STORAGE_PERMISSION);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                if (DeviceUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // permission was granted
                    loadFrames();
                } else {
                    // After a denial, Android returns false here when it will not show a rationale
                    // (for example after "don't ask again"). In that case a denied dialog is shown
                    // instead of asking again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        DeviceUtils.showPermissionDeniedDialog(this);
                    } else {
                        showPermissionRationale();
                    }
                }
                break;
        }
    }

    private void showPermissionRationale() {
        // Confirming the rationale dialog sends the permission request again, so the request–deny
        // cycle can repeat.
        DeviceUtils.showPermissionRationaleDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();
            }
        });
    }

    private void loadFrames() {
        // Any exception while building rows is shown as a toast with its message instead of
        // crashing the activity.
        try {
            populateFrameRows();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show("" + e.getMessage());
        }
    }

    @SuppressLint("UseSparseArrays")
    private void populateFrameRows() {
        // Guards against running before the views are bound or after they are cleared.
        if (layoutContainer == null) {
            return;
        }
        layoutContainer.removeAllViews();
        Gson gson = new Gson();
        // frameModel is kept in a field because the listener callbacks later update it and return
        // it as the result.
        frameModel = gson.fromJson(CollageConfig.DEFAULT_COLLAGE_CONFIG, FrameItem.class);
        AppLog.e("ModelFrames", "modelFrames = " + frameModel.getTotalImage());

        // Group the frame definitions by their number of photo slots
        List<FrameDefine> frames = frameModel.getDefines();
        HashMap<Integer, List<FrameDefine>> listHashMap = new HashMap<>();
        for (int i = 0; i < frames.size(); i++) {
            FrameDefine define = frames.get(i);
            int numberOfFrameItems = define.getTotalCollageItemContainer();
            // A new list is created for the first define with a given slot count. Putting it back
            // each pass is harmless, since later passes find and extend the same list.
            List<FrameDefine> defines = listHashMap.get(numberOfFrameItems);
            if (defines == null) {
                defines = new ArrayList<>();
            }
            defines.add(define);
            listHashMap.put(numberOfFrameItems, defines);
        }
        AppLog.e("ModelFrames", "listHashMap.size() = " + listHashMap.size());

        // Only groups with 1 to 8 slots are shown, in ascending order. A define with any other
        // slot count is parsed but never gets a row.
        for (int i = 1; i < 9; i++) {
            final List<FrameDefine> defines = listHashMap.get(i);
            if (defines == null || defines.size() == 0) {
                continue;
            }

            // Each grid cell is a third of the screen width. For example, 1080 px gives cells of
            // 360 px.
            int itemWidth = (int) (ScreenInfo.screenWidth / 3f);
            final PhotoFrameAdapter adapter = new PhotoFrameAdapter(this, defines, itemWidth);
            adapter.setListener(PhotoFrameActivity.this);
            final LinearLayout row = (LinearLayout) View.inflate(this, R.layout.row_photo_gallery, null);
            CustomGridView gridView = row.findViewById(R.id.gridView);
            gridView.setAdapter(adapter);
            // All defines in this group share the same slot count, so the first one's count (equal
            // to i) fills the row title.
            String rowTitle = String.format(getResources().getString(R.string.text_title_row_photo_frames), defines.get(0).getTotalCollageItemContainer());
            TextView title = row.findViewById(R.id.titleRow);
            title.setText(rowTitle);

            // Adding the row is posted through EffectManager's UI-thread runner, so rows appear in
            // the order the loop queued them.
            EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                @Override
                public void run() {
                    layoutContainer.addView(row);
                    AppLog.e(TAG, "Add row_photo_gallery ");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ad registered under this instance's key.
        NativeAdManager.getInstance().destroy(adKey);
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onSaveClick() {

    }

    @Override
    public void onTextChanged(String framePath) {
        // The adapter reports a chosen frame through this callback, which ends the screen with
        // that path as the result.
        returnFrameResult(framePath);
    }

    @Override
    public void onColorChanged(int frameNumber) {
        // Stores the index the adapter reports on the shared frame model. A later selection then
        // returns the model with that position set.
        frameModel.setPhotoFramePosition(frameNumber);
    }

    private void returnFrameResult(String framePath) {
        Intent intent = new Intent();
        // The caller reads these two extras by key. They carry the path passed in and the whole
        // parsed frame model, returned with RESULT_OK before the activity closes.
        intent.putExtra("BUNDLE_KEY_FRAME_PATH", framePath);
        intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", frameModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
