/*
 * Looks up the launcher activity through the package manager, so the run follows whatever the
 * manifest declares, and it takes the first match. The looper then moves in 100 ms steps with
 * short real sleeps between them, so that worker threads can post their results before the screen
 * is read. The view tree under the decor view is walked depth first for the printed texts, and the
 * same decor view is drawn into the PNG.
 */
package com.PrilaTra.picture;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PrilaTra.picture.Other.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app the way a launcher does: the MAIN/LAUNCHER activity from the manifest, past the
 * splash; prints the visible texts and writes target/screenshot.png. Run with `mvn -B test -Dstart`
 * (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before launch, so the app finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // An empty result means the manifest declares no launcher activity, so the run stops with
        // a clear message instead of failing later.
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String name = found.get(0).activityInfo.name;
        System.out.println("Launcher activity: " + name);

        // asSubclass throws if the class named in the manifest is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        // The splash closes after 3.5 s; let the clock run past it, giving background work time too.
        for (int i = 0; i < 50; i++) {
            // Fifty steps of 100 ms move the looper clock 5 s in all, past the 3.5 s splash; each
            // 10 ms real sleep gives background threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // A last idle runs anything that became due at the final step.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Visible texts of " + activity.getClass().getSimpleName() + ":");
        printTexts(decor);

        Bitmap bitmap = DeviceUtils.captureView(decor);
        File out = new File("target/screenshot.png");
        // The path is relative to the working directory, and mkdirs creates target/ if it is
        // missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot (" + bitmap.getWidth() + "x" + bitmap.getHeight() + "): " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                // An id with no resource entry name throws; the catch keeps the id part empty and
                // still prints the text.
                if (view.getId() != View.NO_ID) id = " @" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
            System.out.println("  " + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order, so texts print in layout order.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
