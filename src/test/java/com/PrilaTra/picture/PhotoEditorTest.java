/*
 * Runs PhotoEditorActivity in single-photo mode on a fixed 360x640 dp xhdpi screen and checks the
 * bitmap in photo_main after each edit. open writes a 400x200 JPEG, red on the left and blue on
 * the right, and starts the editor with the same extras MenuActivity sends. It then waits until
 * the photo and the bottom tool bar are ready. waitPhoto polls the size and two sample colours
 * instead of asserting once, because loading and transforms finish asynchronously; near allows for
 * JPEG loss. tap refuses hidden views, so each step also proves which tool panel is showing.
 */
package com.PrilaTra.picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.type.PhotoMode;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The single-photo editor as MenuActivity opens it: rotate, flip, zoom, filter, replace, back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorTest {
    static final int RED = Color.RED, BLUE = Color.BLUE;

    @Before
    @After
    public void clear() {
        TestUtil.clearAppFolder();
    }

    /** Opens the editor as MenuActivity.openEditor does, on a 400x200 photo: red left, blue right. */
    static PhotoEditorActivity open() throws Exception {
        // The editor loads by path, so a real JPEG file is written first.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/halves.jpg");
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(BLUE);
        Paint p = new Paint();
        p.setColor(RED);
        new Canvas(b).drawRect(0, 0, 200, 200, p);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        PhotoEditorActivity a = start(file.getPath());
        // A red left sample at (50, 100) and a blue right sample at (350, 100) confirm the photo
        // loaded unchanged.
        waitPhoto(a, 400, 200, 50, 100, RED, 350, 100, BLUE);
        // Also waits for toolsMasterBottom to be set, since the tests go on to tap tools.
        TestUtil.waitFor(() -> a.toolsMasterBottom != null);
        return a;
    }

    static PhotoEditorActivity start(String path) {
        // The same extra pair MenuActivity sends for single-photo editing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class).putExtra(AppConstants.KEY_PATH_FILE_EDITOR, path)
                .putExtra(AppConstants.KEY_TYPE_PHOTO_EDITOR, PhotoMode.PHOTO_EDITOR);
        return Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
    }

    static Bitmap bitmap(Activity a, int id) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
        // Null while no drawable is set, which waitPhoto treats as not ready yet.
        return d == null ? null : d.getBitmap();
    }

    /** Near the expected colour (JPEG is lossy). */
    static boolean near(int c, int e) {
        int d = 0;
        // Adds up the absolute differences of the blue, green and red bytes (shifts 0, 8 and 16)
        // and ignores alpha. For example, 0xFFF00A0A against pure red gives 15 + 10 + 10 = 35,
        // which is accepted.
        for (int s = 0; s < 24; s += 8) d += Math.abs((c >> s & 255) - (e >> s & 255));
        return d < 60;
    }

    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails at once if the view is hidden, because performClick would still fire on an
        // invisible view.
        assertTrue(v.isShown());
        v.performClick();
    }

    static void press(Activity a, int id, int action) {
        // Down and up are sent separately so that a test can hold a button for a set time.
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** Waits until the photo is w x h with colour c1 at (x1,y1) and c2 at (x2,y2). */
    static void waitPhoto(Activity a, int w, int h, int x1, int y1, int c1, int x2, int y2, int c2) throws Exception {
        TestUtil.waitFor(() -> {
            Bitmap b = bitmap(a, R.id.photo_main);
            // A null bitmap or a wrong size counts as not ready, so the colour samples are read
            // only inside a bitmap of the expected size.
            return b != null && b.getWidth() == w && b.getHeight() == h && near(b.getPixel(x1, y1), c1) && near(b.getPixel(x2, y2), c2);
        });
    }

    /** Opens the filter tab, picks the first filter and sets the alpha slider. */
    static void pickFilter(Activity a, int alpha) throws Exception {
        tap(a, R.id.btnFilterTool);
        TestUtil.waitFor(() -> a.findViewById(R.id.layoutListFilter).isShown());
        // Opening the filter list hides the main tool bar.
        assertFalse(a.findViewById(R.id.scrollToolsMasterBottom).isShown());
        ViewGroup list = a.findViewById(R.id.listFilter);
        // Waits until the first row has a child before clicking it.
        TestUtil.waitFor(() -> list.getChildCount() > 0 && ((ViewGroup) list.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        TestUtil.waitFor(() -> a.findViewById(R.id.seekBarAlphaFilter).isShown());
        ((SeekBar) a.findViewById(R.id.seekBarAlphaFilter)).setProgress(alpha);
    }

    @Test
    public void transformsAndZoom() throws Exception {
        // Without extras there is nothing to edit: the screen closes.
        assertTrue(Robolectric.buildActivity(PhotoEditorActivity.class).setup().get().isFinishing());
        PhotoEditorActivity a = open();
        tap(a, R.id.btnAdjustTool);
        // A horizontal flip swaps the halves: blue on the left, red on the right.
        tap(a, R.id.btnFlipHorizontalTool);
        waitPhoto(a, 400, 200, 50, 100, BLUE, 350, 100, RED);
        // Rotation turns 400x200 into 200x400 with the former left half, blue, on top, which
        // matches a clockwise turn.
        tap(a, R.id.btnRotateTool);
        waitPhoto(a, 200, 400, 100, 50, BLUE, 100, 350, RED);
        // A vertical flip swaps top and bottom, leaving red on top.
        tap(a, R.id.btnFlipVerticalTool);
        waitPhoto(a, 200, 400, 100, 50, RED, 100, 350, BLUE);

        View content = a.findViewById(R.id.mainView);
        // Holding zoom-in for 300 ms must scale mainView beyond 1.2.
        press(a, R.id.btnZoomInTool, MotionEvent.ACTION_DOWN);
        TestUtil.settle(300);
        press(a, R.id.btnZoomInTool, MotionEvent.ACTION_UP);
        float in = content.getScaleX();
        assertTrue(in > 1.2f);
        // The scale stays the same after release, so growth stops on ACTION_UP.
        TestUtil.settle(200);
        assertEquals(in, content.getScaleX(), 0.001f);
        // A shorter zoom-out hold lowers the scale, but never below 1.
        press(a, R.id.btnZoomOutTool, MotionEvent.ACTION_DOWN);
        TestUtil.settle(150);
        press(a, R.id.btnZoomOutTool, MotionEvent.ACTION_UP);
        assertTrue(content.getScaleX() < in && content.getScaleX() >= 1f);

        // Back closes the photo tools first and brings the main tool bar back.
        a.onBackPressed();
        // Back hides the photo tool row but does not close the screen.
        assertFalse(a.findViewById(R.id.rowPhotoToolsBottom).isShown());
        assertTrue(a.findViewById(R.id.scrollToolsMasterBottom).isShown());
        assertFalse(a.isFinishing());
    }

    /** The 720x1280 screen taken as landscape: a 1520x800 photo (ratio 1.9 > 1.78) fits its 1280 px long side. */
    @Test
    public void widePhotoFitsTheScreen() throws Exception {
        PhotoEditorActivity a = start(TestUtil.photo("wide", 1520, 800, Color.GREEN));
        // 800 * 1280 / 1520 = 673.7, which truncates to 673 rows; both corner samples lie inside
        // 1280x673.
        waitPhoto(a, 1280, 673, 10, 10, Color.GREEN, 1270, 663, Color.GREEN);
    }

    @Test
    public void filterAlphaReplaceAndBack() throws Exception {
        PhotoEditorActivity a = open();
        // Progress 40 must become image alpha 102, which is 40 * 255 / 100 truncated.
        pickFilter(a, 40);
        ImageView overlay = a.findViewById(R.id.photo_filter_overlay);
        // The filter overlay is built at the photo's width, 400.
        assertEquals(400, bitmap(a, R.id.photo_filter_overlay).getWidth());
        assertTrue(overlay.isShown());
        assertEquals(102, overlay.getImageAlpha());
        // Back closes the filter list but keeps the applied overlay visible.
        a.onBackPressed();
        TestUtil.waitFor(() -> !a.findViewById(R.id.layoutListFilter).isShown());
        assertTrue(a.findViewById(R.id.scrollToolsMasterBottom).isShown());
        assertTrue(overlay.isShown());

        // The photo tool launches the device chooser to pick a replacement.
        tap(a, R.id.btnPhotoTool);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChoosePhotoOnDeviceActivity.class.getName(), pick.intent.getComponent().getClassName());
        String green = TestUtil.photo("green", 300, 300, Color.GREEN);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", green));
        waitPhoto(a, 300, 300, 10, 10, Color.GREEN, 290, 290, Color.GREEN);
        // The new photo starts without the filter: the overlay is the clear default at its size.
        Bitmap f = bitmap(a, R.id.photo_filter_overlay);
        assertEquals(300, f.getWidth());
        // The centre pixel is fully transparent.
        assertEquals(0, Color.alpha(f.getPixel(150, 150)));
    }
}
