package com.PrilaTra.picture.AllTab;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Loads a full picture through Universal Image Loader with progress. Paths may be plain file
 * paths, "file:///android_asset/..." or any uri the loader knows.
 */
public class ImageLoaderHelper {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * Disk caching is on because the loader reports progress only while copying to its cache.
     */
    public static void loadImage(Activity activity, String path, ImageLoadingCallback callback, ImageLoadingProgressListener progressListener) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        loader.loadImage(toUri(path), callback.getTargetSize(), options, callback, progressListener);
    }

    /**
     * The picture's size scaled down to fit the screen, or the screen size when it cannot be read.
     */
    public static ImageSize getTargetSize(Activity activity, String path) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new ImageSize(metrics.widthPixels, metrics.heightPixels);
        }
        float fit = Math.min(1f, Math.min((float) metrics.widthPixels / options.outWidth,
                (float) metrics.heightPixels / options.outHeight));
        return new ImageSize(Math.max(1, (int) (options.outWidth * fit)), Math.max(1, (int) (options.outHeight * fit)));
    }

    private static String toUri(String path) {
        if (path.startsWith(ASSET_PREFIX)) {
            return "assets://" + path.substring(ASSET_PREFIX.length());
        }
        return path.startsWith("/") ? "file://" + path : path;
    }
}
