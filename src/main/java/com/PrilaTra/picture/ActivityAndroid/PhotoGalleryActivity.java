/*
 * Lists saved images from the app's storage folder, newest first, in rows of files last modified
 * on the same calendar day. Tapping one opens the detail screen with the full list. Startup asks
 * for storage read permission, and loading starts only once it is held. The file scan, sort and
 * grouping run inside EffectManager's background task. Finished rows are posted to the UI thread
 * for adding to the container. A static flag lets other code request a reload, which onResume
 * performs. onDestroy cancels the running load task and releases the native ad.
 */
package com.PrilaTra.picture.ActivityAndroid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

import com.PrilaTra.picture.AppConstants;
import com.PrilaTra.picture.Adapter.PhotoGalleryAdapter;
import com.PrilaTra.picture.AllTab.ToolsTop;
import com.PrilaTra.picture.CustomViewAndroid.CustomGridView;
import com.PrilaTra.picture.Other.DeviceUtils;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.PrilaTra.picture.listener.OnTextChangeListener;
import com.PrilaTra.picture.listener.OnSwipeListener;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.NativeAdSize;
import com.CustomLib.callback.ImageLoadTask;
import com.CustomLib.callback.LoadCallback;
import com.CustomLib.callback.ProgressCallback;
import com.CustomLib.callback.RunnableTask;
import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.ToastHelper;
import com.CustomLib.utils.EffectManager;
import com.ads.NativeAdManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PhotoGalleryActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, OnTextChangeListener,
        OnSwipeListener {

    private final static String TAG = "PhotoGalleryActivity";
    private final static int REQUEST_STORAGE_PERMISSION = 1111;
    /**
     * Static, so any code can set it to true. The next onResume of this screen then reloads the
     * list and clears the flag.
     */
    public static boolean fileChanged = false;
    private ToolsTop toolsTop;
    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;
    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;
    /**
     * Maps row index 0, 1, 2, … to the files of one day. fillRows relies on these keys being
     * consecutive from 0.
     */
    private HashMap<Integer, ArrayList<File>> imageRows;
    /**
     * Handle received from the ProgressCallback, kept so onDestroy can cancel the load.
     */
    private ImageLoadTask loadTask;
    /**
     * Per-instance ad key taken from the construction time, paired between showNativeAd and
     * destroy.
     */
    public final String adKey = System.currentTimeMillis() + "";
    /**
     * The sorted file list from the latest load. It is passed as a whole to the detail screen, so
     * tapping before a load finishes sends a null or older list.
     */
    private List<File> imageFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        ButterKnife.bind(this);

        toolsTop = new ToolsTop(this);
        toolsTop.setListener(this);
        String title = getResources().getString(R.string.text_title_gallery);
        toolsTop.setTitle(title);
        toolsTop.getRightButton().setVisibility(View.GONE);

        // This load already sees any change, so onResume must not start a second one.
        fileChanged = false;
        if (DeviceUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadPhotos();
        } else {
            requestStoragePermission();
        }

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
                    loadPhotos();
                } else {
                    // A false result after a denial means Android will not show a rationale, so
                    // the denied dialog is shown. Otherwise the rationale dialog offers to ask
                    // again.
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
        DeviceUtils.showPermissionRationaleDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();
            }
        });
    }

    private void loadPhotos() {
        // Exceptions thrown while starting the load become a toast rather than a crash. Failures
        // inside the background task are not caught here.
        try {
            showPhotoList();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show("" + e.getMessage());
        }
    }

    @SuppressLint("UseSparseArrays")
    private void showPhotoList() {
        if (layoutContainer == null) {
            return;
        }
        AppLog.e(TAG, "call showListPhoto");
        // Each load starts with a fresh map and an empty container. A reload from onResume
        // therefore replaces rows instead of appending to them.
        imageRows = new HashMap<>();
        layoutContainer.removeAllViews();

        // onRunInBackground does the scan, sort and grouping off the main thread. onComplete does
        // nothing, and progress is used only to capture the task handle.
        EffectManager.getInstance().runTask(new LoadCallback() {
            @Override
            public void onRunInBackground(boolean success) {
                final File[] files = listPhotoFiles();
                // A missing folder gives null and an empty folder gives length 0. Both lead to the
                // no-photo toast and closing the screen.
                if (files != null && files.length > 0) {
                    imageFiles = new ArrayList<>(Arrays.asList(files));
                    // Newest files first
                    Collections.sort(imageFiles, new Comparator() {
                        @Override
                        public int compare(Object firstFile, Object secondFile) {
                            return compareFiles((File) firstFile, (File) secondFile);
                        }

                        public int compareFiles(File firstFile, File secondFile) {
                            // If either file has vanished, the pair compares as equal.
                            // Collections.sort is stable, so such pairs keep their relative order.
                            if (!firstFile.exists() || !secondFile.exists())
                                return 0;
                            // Larger lastModified sorts first, giving descending time order.
                            if (firstFile.lastModified() > secondFile.lastModified())
                                return -1;
                            else if (firstFile.lastModified() < secondFile.lastModified())
                                return 1;
                            else
                                return 0;
                        }
                    });
                    // Consecutive files modified on the same day share one row
                    ArrayList<File> filesOfRow = new ArrayList<>();
                    // Because files are newest first, each break in the day starts a new row. For
                    // example, A (day 5, 10:00), B (day 5, 08:00) and C (day 3) give rows 0 = [A,
                    // B] and 1 = [C].
                    File previousFile = null;
                    int index = 0;
                    for (final File photoFile : imageFiles) {
                        if (previousFile == null) {
                            filesOfRow.add(photoFile);
                        } else {
                            Date photoDate = new Date(photoFile.lastModified());
                            Date previousDate = new Date(previousFile.lastModified());
                            if (isSameDay(photoDate, previousDate)) {
                                filesOfRow.add(photoFile);
                            } else {
                                // The finished row is stored under the current index before the
                                // index advances and a new list begins with this file.
                                imageRows.put(index, filesOfRow);
                                ++index;
                                filesOfRow = new ArrayList<>();
                                filesOfRow.add(photoFile);
                            }
                        }
                        previousFile = photoFile;
                    }
                    // The last row is never closed inside the loop, so it is stored here. With at
                    // least one file, the map always gets at least one entry.
                    imageRows.put(index, filesOfRow);
                    fillRows(imageRows);
                } else {
                    EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                        @Override
                        public void run() {
                            ToastHelper.show(R.string.message_no_photo);
                        }
                    });
                    // finish() is called right after the toast is queued, so the screen closes
                    // without showing an empty list.
                    finish();
                }
            }

            @Override
            public void onComplete(ImageLoadTask task) {

            }
        }, new ProgressCallback() {
            @Override
            public void onTaskCreated(ImageLoadTask task) {
                // Stores the task as soon as it exists, so onDestroy can cancel even a load that
                // has not finished.
                loadTask = task;
            }
        });
    }

    private boolean isSameDay(Date firstDate, Date secondDate) {
        // Compares day, month and year from the default-zone Calendar, not elapsed time. Times of
        // 23:59 and 00:01 on the next day are therefore different days and land in separate rows.
        Calendar cal = Calendar.getInstance();
        cal.setTime(firstDate);
        int date = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        cal = Calendar.getInstance();
        cal.setTime(secondDate);
        int date2 = cal.get(Calendar.DATE);
        int month2 = cal.get(Calendar.MONTH);
        int year2 = cal.get(Calendar.YEAR);

        AppLog.e(TAG, " ");
        AppLog.e(TAG, "Date 1 : day1 = " + date + "\t month = " + month + "\tyear = " + year);
        AppLog.e(TAG, "Date 2 : day2 = " + date2 + "\t month = " + month2 + "\tyear = " + year2);
        AppLog.e(TAG, " ");
        AppLog.e(TAG, " ");

        return (date == date2 && month == month2 && year == year2);
    }

    public String formatFileDate(File file) {
        Date lastModified = new Date(file.lastModified());
        // The title is the full month name in the default locale, a space, the day of month, a
        // comma and space, then the year, all from the file's lastModified in the default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("MMMM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastModified);
        String title = format.format(lastModified);
        title += " " + calendar.get(Calendar.DATE) + ", " + calendar.get(Calendar.YEAR);
        return title;
    }

    private void fillRows(final HashMap photosHashMap) {
        if (photosHashMap == null || photosHashMap.size() == 0) {
            return;
        }
        AppLog.e(TAG, "fillData 1");
        // Reads keys 0 to size()-1 in order. This matches the consecutive indices built in
        // showPhotoList, so rows are added newest day first.
        for (int rowIndex = 0; rowIndex < photosHashMap.size(); rowIndex++) {
            final ArrayList<File> rowFiles = (ArrayList<File>) photosHashMap.get(rowIndex);

            if (rowFiles == null || rowFiles.size() <= 0) {
                continue;
            }
            AppLog.e(TAG, "fillData 2");

            // Three cells per screen width. For example, 1080 px gives 360 px per cell.
            int itemWidth = (int) (ScreenInfo.screenWidth / 3f);
            final PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(this, rowFiles, itemWidth);
            adapter.setListener(PhotoGalleryActivity.this);
            final LinearLayout row = (LinearLayout) View.inflate(this, R.layout.row_photo_gallery, null);
            CustomGridView gridView = row.findViewById(R.id.gridView);
            gridView.setAdapter(adapter);
            // Every file in the row falls on the same day, so the first file's date names the
            // whole row.
            String rowTitle = formatFileDate(rowFiles.get(0));
            TextView title = row.findViewById(R.id.titleRow);
            title.setText(rowTitle);

            // Called from the background task, so only the addView step is handed to the UI
            // thread. Rows are queued in row order.
            EffectManager.getInstance().runOnUiThread(new RunnableTask() {
                @Override
                public void run() {
                    layoutContainer.addView(row);
                    AppLog.e(TAG, "Add row_photo_gallery ");
                }
            });
        }
    }

    private File[] listPhotoFiles() {
        File[] files;
        // The scan covers only files directly in this folder whose names end with one of the
        // listed extensions. The match is case-sensitive, as endsWith is.
        final File folder = new File(AppConstants.SD_ROOT_FOLDER);
        if (folder.exists()) {
            FilenameFilter fileFilter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    for (String extension : AppConstants.IMAGE_EXTENSIONS)
                        if (name.endsWith(extension))
                            return true;
                    return false;
                }
            };
            // listFiles returns null if the folder cannot be read. The null check below passes
            // that on to the caller.
            files = folder.listFiles(fileFilter);
        } else {
            return null;
        }

        if (files != null) {
            // Reverses the array in place through the list view. The later stable sort then keeps
            // files with equal timestamps in this reversed listing order.
            Collections.reverse(Arrays.asList(files));
        }

        return files;
    }

    private void openPhotoDetail(String imagePath) {
        Bundle extras = new Bundle();
        extras.putString("KEY_IMAGE_PHOTO_GALLERY_SELECT", imagePath);
        // The whole sorted list is sent alongside the tapped path, so the detail screen can page
        // through every photo.
        extras.putSerializable("KEY_LIST_FILE_PHOTO_GALLERY", (Serializable) imageFiles);
        Intent showPhotoDetail = new Intent(this, PhotoDetailActivity.class);
        showPhotoDetail.putExtras(extras);
        startActivity(showPhotoDetail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.d(TAG, "FILE CHANGED: " + fileChanged);
        // The reload comes before the flag is cleared, and loadPhotos starts a background task, so
        // the flag resets as soon as the load is queued.
        if (fileChanged) {
            loadPhotos();
            fileChanged = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeAdManager.getInstance().destroy(adKey);
        if (loadTask != null) {
            // true lets the task be interrupted if it is running.
            loadTask.cancel(true);
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onSaveClick() {

    }

    @Override
    public void onTextChanged(String imagePath) {
        // The gallery adapter reports a tapped image's path through this callback.
        openPhotoDetail(imagePath);
    }

    @Override
    public void onColorChanged(int color) {

    }
}
