/*
 * Shows a swipeable pager of photo files passed in the intent, opening on the one whose path
 * matches the selection extra. Each page decodes its file into a fresh ImageView when the pager
 * asks for it and removes it when destroyed. Delete, share and wallpaper all find the photo
 * through the pager's current index into the files list, so that list and the pager must stay in
 * step: a delete removes the entry, deletes the file and makes the adapter rebuild.
 */
package com.PrilaTra.picture.ActivityAndroid;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.AppConstants;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.utils.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the gallery's photos, opened at the tapped one. Delete, Share and Wallpaper act on
 * the photo shown.
 */
public class PhotoDetailActivity extends BaseActivity {

    @BindView(R.id.viewPagerPhotoDetail)
    ViewPager viewPagerPhotoDetail;
    @BindView(R.id.btnDeletePhotoDetail)
    LinearLayout btnDeletePhotoDetail;
    @BindView(R.id.btnSharePhotoDetail)
    LinearLayout btnSharePhotoDetail;
    @BindView(R.id.btnPersonalPhotoDetail)
    LinearLayout btnPersonalPhotoDetail;
    @BindView(R.id.layoutAds)
    LinearLayout mLayoutAds;

    /**
     * The activity's own copy of the gallery list; deletes remove entries here, not from the list
     * object held by the intent.
     */
    private List<File> files;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        ButterKnife.bind(this);

        files = new ArrayList<>((List<File>) getIntent().getSerializableExtra(AppConstants.GALLERY_LIST_KEY));
        viewPagerPhotoDetail.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoDetailActivity.this);
                // The file is decoded at full size each time its page is created.
                image.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getAbsolutePath()));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a delete.
                return POSITION_NONE;
            }
        });
        // With no match the pager stays on the first page; with duplicate paths the last match
        // wins. Passing false jumps there without the scroll animation.
        String selected = getIntent().getStringExtra(AppConstants.GALLERY_SELECT_KEY);
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getAbsolutePath().equals(selected)) {
                viewPagerPhotoDetail.setCurrentItem(i, false);
            }
        }

        btnDeletePhotoDetail.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.screens_delete_question)
                .setNegativeButton(R.string.screens_cancel, null)
                .setPositiveButton(R.string.screens_delete, (dialog, which) -> deleteShownPhoto())
                .show());
        btnSharePhotoDetail.setOnClickListener(v -> SavedPhotoActivity.sharePhoto(this, shownPhoto()));
        btnPersonalPhotoDetail.setOnClickListener(v -> setShownPhotoAsWallpaper());
    }

    private File shownPhoto() {
        // Reads the current page index, so the action applies to whatever is on screen at the tap,
        // e.g. page 2 gives files.get(2).
        return files.get(viewPagerPhotoDetail.getCurrentItem());
    }

    private void deleteShownPhoto() {
        // remove returns the removed file, which is then deleted from storage.
        files.remove(viewPagerPhotoDetail.getCurrentItem()).delete();
        // Sets the static PhotoGalleryActivity.fileChanged flag after every delete.
        PhotoGalleryActivity.fileChanged = true;
        // With the last photo gone there is nothing to page through, so the screen closes instead
        // of showing an empty pager.
        if (files.isEmpty()) {
            finish();
        } else {
            // Together with POSITION_NONE in getItemPosition, every page is dropped and rebuilt
            // from the shortened list.
            viewPagerPhotoDetail.getAdapter().notifyDataSetChanged();
        }
    }

    private void setShownPhotoAsWallpaper() {
        try {
            // The file is decoded at full size and handed to the system wallpaper; on IOException
            // the error is only logged and no toast appears.
            WallpaperManager.getInstance(this).setBitmap(BitmapFactory.decodeFile(shownPhoto().getAbsolutePath()));
            ToastHelper.show(R.string.screens_wallpaper_done);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
