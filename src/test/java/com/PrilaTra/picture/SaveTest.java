/*
 * Checks saving from the photo editor, using open, tap, waitPhoto, pickFilter, near and the colour
 * constants from PhotoEditorTest. A save must start SavedPhotoActivity with the path of a new
 * image file in the app folder, and that file's pixels must match what the editor showed. The
 * saved-photo screen is then checked for sharing through a chooser and for going home to the menu.
 * The other cases cover a full ad that fails, and the back key with and without unsaved edits,
 * where a dialog chooses between staying and leaving.
 */
package com.PrilaTra.picture;

import static com.PrilaTra.picture.PhotoEditorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.CustomLib.callback.FullAdListener;
import com.ads.AdsManager;

import com.PrilaTra.picture.ActivityAndroid.*;
import com.PrilaTra.picture.grid.collage.frame.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

/** Save from the editor, the saved-photo screen (share, home), and leaving the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaveTest {

    /**
     * Runs on both sides of each test, so every test starts and ends with an empty app folder.
     */
    @Before
    @After
    public void clear() {
        TestUtil.clearAppFolder();
    }

    /** Waits for the saved-photo screen; returns the JPEG the save wrote into the app folder. */
    static String saved(PhotoEditorActivity a, Intent[] next) throws Exception {
        // Saving runs in the background, so the looper is pumped until an activity start appears;
        // the intent goes into next[0] so the caller can build the next screen from it.
        TestUtil.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(SavedPhotoActivity.class.getName(), next[0].getComponent().getClassName());
        File file = new File(next[0].getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        assertEquals(new File(AppConstants.SD_ROOT_FOLDER), file.getParentFile());
        // The file name must be image, then digits, then .jpg (for example image123.jpg), and the
        // path must be an existing file.
        assertTrue(file.getName().matches("image\\d+\\.jpg") && file.isFile());
        return file.getPath();
    }

    @Test
    public void saveEditedPhotoThenShareAndHome() throws Exception {
        PhotoEditorActivity a = open();
        tap(a, R.id.btnAdjustTool);
        tap(a, R.id.btnRotateTool);
        // The rotate must have turned the photo on screen before a filter is picked on top of it.
        waitPhoto(a, 200, 400, 100, 50, RED, 100, 350, BLUE);
        pickFilter(a, 100);
        // Back closes the tool panel here and leaves the editor open for the top-right save
        // button.
        a.onBackPressed();

        tap(a, R.id.btnRightToolsTop);
        Intent[] intent = new Intent[1];
        Bitmap jpeg = BitmapFactory.decodeFile(saved(a, intent));
        // As on screen: the turned photo (red over blue) under the orange filter1 at full alpha.
        int w = jpeg.getWidth(), h = jpeg.getHeight();
        // The turned photo is twice as high as it is wide, and the saved JPEG must keep that
        // shape.
        assertEquals(2 * w, h);
        // One sample sits in each half, a quarter and three quarters of the way down, so both
        // turned colours under the filter are checked.
        assertTrue(near(jpeg.getPixel(w / 2, h / 4), 0xFFFE3200) && near(jpeg.getPixel(w / 2, h * 3 / 4), 0xFF5931A4));

        AppConstants.FILE_PROVIDER_AUTHORITY = a.getPackageName() + ".fileprovider"; // as MenuActivity.onCreate sets it
        SavedPhotoActivity s = Robolectric.buildActivity(SavedPhotoActivity.class, intent[0]).setup().get();
        // The saved-photo screen must show the file at its saved width.
        assertEquals(w, bitmap(s, R.id.imageSavedPhoto).getWidth());
        s.findViewById(R.id.btnShareSavedPhoto).performClick();
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Home must return to MenuActivity with CallFromSavePhoto set to true.
        s.findViewById(R.id.btnHomeSavedPhoto).performClick();
        Intent home = shadowOf(s).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("CallFromSavePhoto", false));
    }

    @Test
    public void toolBarSaveThenBackLeavesAtOnce() throws Exception {
        PhotoEditorActivity a = open();
        // Saving straight from the tool bar with no edits must write the 400-pixel-wide source as
        // it is, red on the left and blue on the right.
        tap(a, R.id.btnSaveTool);
        Bitmap jpeg = BitmapFactory.decodeFile(saved(a, new Intent[1]));
        assertEquals(400, jpeg.getWidth());
        assertTrue(near(jpeg.getPixel(50, 100), RED) && near(jpeg.getPixel(350, 100), BLUE));
        // Once the photo is saved there is nothing to discard, so back must start the menu and
        // finish the editor without a dialog.
        a.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveGoesOnWhenTheFullAdFails() throws Exception {
        // Reflection replaces AdsManager's static instance with one whose full ad reports failure
        // at once.
        Field instance = AdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AdsManager() {
            @Override
            public void showFullAd(FullAdListener listener) {
                listener.onAdFailed();
            }
        });
        try {
            PhotoEditorActivity a = open();
            tap(a, R.id.btnSaveTool);
            saved(a, new Intent[1]);
            // After the failed ad, the window must not keep FLAG_NOT_TOUCHABLE; the masked result
            // is 0 only when that bit is clear.
            assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } finally {
            // Setting the field back to null in finally keeps the failing substitute away from
            // other tests, even when an assertion throws.
            instance.set(null, null);
        }
    }

    @Test
    public void backWithChangesAsksToDiscard() throws Exception {
        PhotoEditorActivity a = open();
        tap(a, R.id.btnAdjustTool);
        tap(a, R.id.btnFlipHorizontalTool);
        waitPhoto(a, 400, 200, 50, 100, BLUE, 350, 100, RED);
        a.onBackPressed(); // closes the photo tools
        // With a flip still unsaved, the second back opens a dialog instead of leaving.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AlertDialog && d.isShowing());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button only closes the dialog: the editor keeps running and nothing is
        // started.
        TestUtil.settle(50);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Asking again and choosing the positive button must go to the menu with
        // FLAG_ACTIVITY_CLEAR_TOP and finish the editor.
        a.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.settle(50);
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }
}
