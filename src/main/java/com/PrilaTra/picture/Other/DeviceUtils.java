/*
 * Stateless static helpers used by the screens: a runtime permission check and request through the
 * support library, two alert dialogs for the permission flow, a view-to-bitmap capture, a
 * media-scanner request for a saved file, an alpha read for drawables and a one-line device log.
 * Each method works only on the Activity, Context, View or Drawable passed in.
 */
package com.PrilaTra.picture.Other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;

import com.CustomLib.utils.AppLog;
import com.PrilaTra.picture.grid.collage.frame.R;

/**
 * Permission, dialog, capture and media-scanner helpers shared by the screens.
 */
public class DeviceUtils {

    public static boolean hasPermission(Activity activity, String permission) {
        // True only when the permission is currently granted to the app.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Requests a single permission; the answer reaches the activity's
        // onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Tells that the permission was refused for good; the positive button opens the app's settings.
     */
    public static void showPermissionDeniedDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.customlib_permission_denied)
                .setPositiveButton(R.string.customlib_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details screen for this app, addressed by a package:
                        // URI built from the activity's own package name.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Explains why the permission is needed; onAllow runs on the positive button.
     */
    public static void showPermissionRationaleDialog(Activity activity, DialogInterface.OnClickListener onAllow) {
        // The dialog passes onAllow the dialog and the button that was pressed; cancel only
        // dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.customlib_permission_rationale)
                .setPositiveButton(android.R.string.ok, onAllow)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The view drawn into a new bitmap of its size.
     */
    public static Bitmap captureView(View view) {
        // createBitmap rejects a zero width or height, so a view that has not been laid out yet
        // gives a 1x1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // draw paints the view and its children at its own origin, whatever its position in the
        // parent; ARGB_8888 keeps the pixels it leaves transparent.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void scanFile(Context context, String path) {
        // With null MIME types the scanner judges the type from the file itself, and with a null
        // callback nobody is told when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Drawable.getAlpha for platforms before API 19, where only a BitmapDrawable tells its alpha.
     */
    public static int getAlphaCompat(Drawable drawable) {
        // A drawable that is not a BitmapDrawable always reads as 255 (opaque), whatever alpha it
        // was given. A BitmapDrawable after setAlpha(128) reads as 128.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getPaint().getAlpha() : 255;
    }

    public static void logDeviceInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example line: manufacturer and model, then ", SDK 28, 720x1280 @2.0".
        AppLog.d("DEVICE", Build.MANUFACTURER + " " + Build.MODEL + ", SDK " + Build.VERSION.SDK_INT
                + ", " + metrics.widthPixels + "x" + metrics.heightPixels + " @" + metrics.density);
    }
}
