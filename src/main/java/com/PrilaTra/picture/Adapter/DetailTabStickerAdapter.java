/*
 * Lists the sticker images in one asset folder under "sticker/" as square icons and reports which
 * one the user touches. The constructor reads the folder listing once and drops the category's
 * icon.png and lock.png entries. It also tells the listener whether the category is locked, based
 * on whether lock.png is present and on a purchase flag stored in preferences under the category
 * name. getView loads each remaining file from its asset URL, fades it in once loaded, and on
 * touch passes its asset-relative path to onStickerClick.
 */
package com.PrilaTra.picture.Adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Other.ScreenInfo;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.callback.ImageLoadListener;
import com.CustomLib.callback.TouchListener;
import com.CustomLib.utils.AppLog;
import com.CustomLib.utils.ColorResources;
import com.CustomLib.utils.EffectManager;
import com.CustomLib.utils.PrefsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class DetailTabStickerAdapter extends BaseAdapter {
    private final String tag = "DetailTabStickerAdapter";

    private PhotoEditorActivity activity;
    private String folderPath;
    private LayoutInflater inflater;
    /**
     * Set only in the constructor; its order is the grid order, and each entry is appended to
     * folderPath to form a sticker's path.
     */
    private ArrayList<String> stickerFiles;

    /**
     * Icon edge in pixels: screen width divided by 5.5 and truncated, e.g. 1080 / 5.5 = 196.36,
     * giving 196.
     */
    private int stickerSize = 0;
    private OnStickerDetailListener listener;

    public DetailTabStickerAdapter(PhotoEditorActivity activity, String pathFolderCategorySticker, OnStickerDetailListener listener) {
        this.activity = activity;
        // Relative to the assets root; a category "c1" gives "sticker/c1".
        this.folderPath = "sticker/" + pathFolderCategorySticker;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.activity);

        AppLog.e(tag, "pathFolderCategorySticker = " + folderPath);
        try {
            String[] fileNames = activity.getAssets().list(folderPath);
            stickerFiles = new ArrayList<>(Arrays.asList(fileNames));
            // icon.png is the category thumbnail that StickerCategoryAdapter loads, not a sticker;
            // remove(Object) drops only its first occurrence.
            stickerFiles.remove("icon.png");

            // The flag is keyed by the bare category name, not by folderPath; the default false
            // means not purchased.
            boolean isPurchased = PrefsHelper.getBoolean(pathFolderCategorySticker, false);
            // The lock is reported as true only when lock.png exists and the flag is false; every
            // other case reports false, and nothing is reported without a listener.
            if (stickerFiles.contains("lock.png")) {
                stickerFiles.remove("lock.png");
                if (listener != null && !isPurchased) {
                    listener.onStickerLockChanged(true, pathFolderCategorySticker);
                } else if (listener != null) {
                    listener.onStickerLockChanged(false, pathFolderCategorySticker);
                }
            } else {
                if (listener != null)
                    listener.onStickerLockChanged(false, pathFolderCategorySticker);
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.e(tag, "initData IOException = " + e.toString());
        }
        // Computed after the listing, so it is set even when the listing failed.
        stickerSize = (int) (ScreenInfo.screenWidth / 5.5f);
    }

    @Override
    public int getCount() {
        return stickerFiles.size();
    }

    /**
     * Items are not exposed through the adapter; a sticker's path reaches callers only through
     * onStickerClick.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated and bound; a recycled convertView already carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_detail_sticker, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        //Recycler image
        holder.iconDetailSticker.setImageBitmap(null);

        // The existing layout params are mutated, so the new size applies on the next layout pass;
        // the equal width and height make each icon square.
        holder.iconDetailSticker.getLayoutParams().width = stickerSize;
        holder.iconDetailSticker.getLayoutParams().height = stickerSize;
        String iconUrl = "file:///android_asset/" + folderPath + "/" + this.stickerFiles.get(position);

        final String path = folderPath + "/" + this.stickerFiles.get(position);

        ColorResources.loadImage(activity, holder.iconDetailSticker, iconUrl, new ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap resource) {
                // Runs only on a successful load; on failure the icon stays empty because its
                // bitmap was cleared above.
                final Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_lib_sticker);
                holder.iconDetailSticker.startAnimation(animationFadeIn);
            }

            @Override
            public void onLoadFailed() {

            }

        });

        //Touch sticker
        EffectManager.getInstance().addTouchEffect(holder.iconDetailSticker, new TouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event) {
                // The listener field is read at touch time, so a later setListener also applies to
                // icons already on screen.
                if (listener != null)
                    listener.onStickerClick(path);

            }
        });
        return convertView;
    }

    /**
     * This changes only the target for touches; the lock state was reported once, in the
     * constructor, to the listener passed there.
     */
    public void setListener(OnStickerDetailListener listener) {
        this.listener = listener;

    }

    /**
     * Its fields are assigned by the matching ViewBinding class when ButterKnife.bind runs in the
     * constructor.
     */
    static class ViewHolder {
        @BindView(R.id.iconDetailSticker)
        ImageView iconDetailSticker;
        @BindView(R.id.layoutMainItemDetailSticker)
        FrameLayout layoutMainItemDetailSticker;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * onStickerClick gets an asset-relative file path; onStickerLockChanged gets true for a locked
     * category, with the category name that was given to the adapter.
     */
    public interface OnStickerDetailListener {
        void onStickerClick(String filePath);

        void onStickerLockChanged(boolean isShow, String pathFolderSticker);
    }
}
