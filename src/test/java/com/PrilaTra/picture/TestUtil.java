package com.PrilaTra.picture;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.CustomLib.callback.ImageLoadTask;
import com.CustomLib.callback.LoadCallback;
import com.CustomLib.utils.EffectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared test helpers: background work runs on real threads, the main looper is paused. */
public final class TestUtil {

    private TestUtil() {
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** Lets background tasks and the main looper settle for the given milliseconds. */
    public static void settle(int ms) throws Exception {
        for (int i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Writes a w x h JPEG of one colour into the device's shared storage, as a camera would. */
    public static String photo(String name, int w, int h, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Lets the app's background queue (EffectManager's one worker) run out, three rounds deep for
     * tasks that queue others, then removes what the app wrote into its folder
     * (AppConstants.SD_ROOT_FOLDER is relative). A task still queued when a test ends would post
     * into the next test's setup, before its application exists.
     */
    public static void clearAppFolder() {
        try {
            for (int round = 0; round < 3; round++) {
                final boolean[] done = new boolean[1];
                EffectManager.getInstance().runTask(new LoadCallback() {
                    @Override
                    public void onRunInBackground(boolean b) {
                    }

                    @Override
                    public void onComplete(ImageLoadTask task) {
                        done[0] = true;
                    }
                }, null);
                waitFor(() -> done[0]);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        delete(new File(AppConstants.SD_ROOT_FOLDER));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
