// Stand-in for the com.CustomLib helper library: image loading into views, colours, units and bitmap files.
package com.CustomLib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.CustomLib.callback.ImageLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ColorResources {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final int MAX_SIZE = 1024;
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    /** The last uri asked for each view, so a recycled view does not get an older picture. */
    private static final Map<ImageView, String> pending = new WeakHashMap<>();

    /**
     * Decodes an asset uri ("file:///android_asset/...") or a file path in the background, near the
     * view's size (at most 1024 px), a file turned upright by its EXIF orientation, shows it in the
     * view, then calls the listener on the UI thread.
     */
    public static void loadImage(final Activity activity, final ImageView view, final String uri, final ImageLoadListener listener) {
        synchronized (pending) {
            pending.put(view, uri);
        }
        int size = Math.max(view.getWidth(), view.getHeight());
        if (view.getLayoutParams() != null) {
            size = Math.max(size, Math.max(view.getLayoutParams().width, view.getLayoutParams().height));
        }
        final int want = size <= 0 || size > MAX_SIZE ? MAX_SIZE : size;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(activity, uri, want);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            if (!uri.equals(pending.get(view))) {
                                return;
                            }
                            pending.remove(view);
                        }
                        if (bitmap == null) {
                            listener.onLoadFailed();
                        } else {
                            view.setImageBitmap(bitmap);
                            listener.onLoaded(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(Context context, String uri, int want) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            read(context, uri, options);
            int size = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (size / (options.inSampleSize * 2) >= want) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = read(context, uri, options);
            return uri.startsWith(ASSET_PREFIX) ? bitmap : fixOrientation(bitmap, filePath(uri));
        } catch (IOException | RuntimeException e) {
            AppLog.e("ColorResources", "loadImage " + uri + ": " + e);
            return null;
        }
    }

    private static Bitmap read(Context context, String uri, BitmapFactory.Options options) throws IOException {
        if (!uri.startsWith(ASSET_PREFIX)) {
            return BitmapFactory.decodeFile(filePath(uri), options);
        }
        try (InputStream in = context.getAssets().open(uri.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static String filePath(String uri) {
        return uri.startsWith("file://") ? uri.substring(7) : uri;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float pxToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Rotates the bitmap by the EXIF orientation of the file at path (90, 180 or 270). */
    public static Bitmap fixOrientation(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Drawable bitmapToDrawable(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Writes JPEG (quality 100) for a .jpg/.jpeg path, else PNG, creating the folder; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            AppLog.e("ColorResources", "saveBitmap " + path + ": " + e);
            return false;
        }
    }
}
