/*
 * Exercises the editor's stickers in the three photo modes. open() builds the editor intent for
 * each mode; openCategory and category tap the sticker tool and a category, tapGrid adds a
 * sticker, and touch sends a drag gesture to the StickerView. Results are judged on the saved JPEG
 * by counting sampled pixels that match the colour taken from a sticker asset. One test follows
 * the handles (move, zoom and turn, flip, delete), one checks that stickers survive saving in
 * collage and frame mode, and one checks a locked pack and its unlock flag.
 */
package com.PrilaTra.picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.CustomLib.utils.UnlockManager;
import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.model.FrameItem;
import com.PrilaTra.picture.type.PhotoMode;
import com.StickerView.Sticker;
import com.StickerView.StickerView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTest {
    @Before
    @After
    public void clean() {
        TestUtil.clearAppFolder();
        // Storage permissions are granted again for every test, so the editor opens with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the editor with the extras MenuActivity.openEditor puts for the mode. */
    private PhotoEditorActivity open(PhotoMode mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        // Both photos are written in every mode, a 400x300 blue one and a 300x400 green one;
        // editor mode uses only a.
        String a = TestUtil.photo("a", 400, 300, Color.BLUE), b = TestUtil.photo("b", 300, 400, Color.GREEN);
        if (mode == PhotoMode.PHOTO_EDITOR) {
            intent.putExtra(AppConstants.KEY_PATH_FILE_EDITOR, a);
        } else if (mode == PhotoMode.PHOTO_COLLAGE) {
            intent.putExtra(AppConstants.KEY_GRID_STYLE, 2);
            intent.putExtra(AppConstants.KEY_IMAGE_INDEX, 0);
            intent.putStringArrayListExtra(AppConstants.KEY_LIST_IMG_PICK, new ArrayList<>(Arrays.asList(a, b)));
        } else {
            // As PhotoFrameActivity returns a frame pick.
            FrameItem frame = new Gson().fromJson(CollageConfig.DEFAULT_COLLAGE_CONFIG, FrameItem.class);
            frame.setPhotoFramePosition(1);
            intent.putExtra(AppConstants.KEY_PATH_FILE_FRAME, "frame/frame_1.png");
            intent.putExtra(AppConstants.KEY_FRAME_SELECTED, frame);
        }
        intent.putExtra(AppConstants.KEY_TYPE_PHOTO_EDITOR, mode);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The editor loads its photos in the background, so the looper gets 1.5 s before the
        // activity is used.
        TestUtil.settle(1500);
        return activity;
    }

    /** Sticker tool, then the category at index, as a user taps them. */
    private static GridView openCategory(PhotoEditorActivity activity, int index) throws Exception {
        assertTrue(activity.findViewById(R.id.btnStickerTool).isShown());
        activity.findViewById(R.id.btnStickerTool).performClick();
        final RecyclerView categories = activity.findViewById(R.id.recycleListCategorySticker);
        // Waits until the sticker tab shows and the category list has more than index children, so
        // that getChildAt(index) in category() finds a row.
        TestUtil.waitFor(() -> activity.findViewById(R.id.layoutMainTabSticker).isShown() && categories.getChildCount() > index);
        return category(activity, index);
    }

    private static GridView category(PhotoEditorActivity activity, int index) throws Exception {
        RecyclerView categories = activity.findViewById(R.id.recycleListCategorySticker);
        categories.getChildAt(index).findViewById(R.id.layoutContainerItemSticker).performClick();
        final GridView grid = activity.findViewById(R.id.listSticker);
        // More than one grid cell means the category's stickers have loaded.
        TestUtil.waitFor(() -> grid.getChildCount() > 1);
        return grid;
    }

    private static void tapGrid(GridView grid, int position) throws Exception {
        grid.getChildAt(position).findViewById(R.id.iconDetailSticker).performClick();
        TestUtil.settle(100);
    }

    private static void touch(StickerView view, float[] from, float[] to) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A drag is a down at from, four moves at even quarters, then an up at to. For example,
        // from (100,100) to (260,120) it passes (140,105), (180,110), (220,115) and (260,120),
        // with moves 20 ms apart and the up at 400 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        for (int i = 1; i <= 4; i++) {
            float x = from[0] + (to[0] - from[0]) * i / 4, y = from[1] + (to[1] - from[1]) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, to[0], to[1], 0));
        TestUtil.settle(50);
    }

    private static float[] pt(float[] c, int i) {
        // Picks point i from a flat x,y array; corner 3, for example, is c[6], c[7].
        return new float[]{c[2 * i], c[2 * i + 1]};
    }

    /** Saves through the tool bar and returns the JPEG written into the app folder. */
    private static Bitmap save(PhotoEditorActivity activity) throws Exception {
        // Done closes the sticker tab, so the save tool must be back in view before it is tapped.
        activity.findViewById(R.id.btnDoneTabSticker).performClick();
        TestUtil.settle(100);
        assertTrue(activity.findViewById(R.id.btnSaveTool).isShown());
        activity.findViewById(R.id.btnSaveTool).performClick();
        return BitmapFactory.decodeFile(SaveTest.saved(activity, new Intent[1]));
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        // Every second pixel in both directions is checked, a quarter of the image, so a count of
        // 100 stands for roughly 400 matching pixels.
        for (int y = 0; y < bitmap.getHeight(); y += 2)
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (PhotoEditorTest.near(bitmap.getPixel(x, y), color)) n++;
            }
        return n;
    }

    private static int center(PhotoEditorActivity activity, int index) throws Exception {
        // The pixel at (64,64) of the shapes sticker with this index serves as that sticker's
        // colour in the counts.
        return BitmapFactory.decodeStream(activity.getAssets().open("sticker/shapes/sticker_" + index + ".png")).getPixel(64, 64);
    }

    /** The detailed handle path, in editor mode: drag, zoom/rotate, flip and delete on the StickerView. */
    @Test
    public void handlesMoveScaleFlipDeleteAndApply() throws Exception {
        PhotoEditorActivity activity = open(PhotoMode.PHOTO_EDITOR);
        GridView grid = openCategory(activity, 1);
        StickerView view = activity.findViewById(R.id.sticker_view);
        tapGrid(grid, 0);
        // After each tap, the current sticker is the one just added, so heart and star must be
        // different objects.
        Sticker heart = view.getCurrentSticker();
        tapGrid(grid, 1);
        Sticker star = view.getCurrentSticker();
        assertNotNull(heart);
        assertNotSame(heart, star);
        assertTrue(activity.findViewById(R.id.btnApplySticker).isShown());

        float[] c = star.getMappedCenter();
        touch(view, c, new float[]{c[0] + 150, c[1] + 20});
        // A drag from the centre must move the star by the same offset, 150 right and 20 down,
        // within 1 px, and keep it selected.
        assertArrayEquals(new float[]{c[0] + 150, c[1] + 20}, star.getMappedCenter(), 1f);
        assertSame(star, view.getCurrentSticker());

        // Zoom handle (right-bottom): half the distance, a quarter turn.
        c = star.getMappedCenter();
        float[] corner = pt(star.getMappedCorners(), 3);
        float scale = star.getCurrentScale();
        // The target is the corner's offset from the centre, turned a quarter turn and halved:
        // (dx,dy) becomes (-dy/2, dx/2), so (40,30) becomes (-15,20). Scale must halve and the
        // sticker must turn 90 degrees.
        touch(view, corner, new float[]{c[0] - (corner[1] - c[1]) / 2, c[1] + (corner[0] - c[0]) / 2});
        assertEquals(scale / 2, star.getCurrentScale(), 0.01f);
        float[] k = star.getMappedCorners();
        // Corners 0 and 1 span the top edge, and after the turn the angle of that edge must read
        // 90 degrees within 1.
        assertEquals(90, Math.toDegrees(Math.atan2(k[3] - k[1], k[2] - k[0])), 1);
        // Never below the smallest width (1.3 handles).
        touch(view, pt(star.getMappedCorners(), 3), star.getMappedCenter());
        // The on-screen width must stay at least 1.3 times the handle size, taken as 7% of the
        // view width cut to an int, less 1 px for rounding. For a 720 px view that is 50 px
        // handles and a 64 px floor.
        assertTrue(star.getWidth() * star.getCurrentScale() >= 1.3f * (int) (view.getWidth() * 0.07f) - 1);

        // A tap on corner 2 flips the star; the tap on corner 0 below deletes it and leaves
        // nothing selected.
        touch(view, pt(star.getMappedCorners(), 2), pt(star.getMappedCorners(), 2));
        assertTrue(star.isFlippedHorizontally());
        touch(view, pt(star.getMappedCorners(), 0), pt(star.getMappedCorners(), 0));
        assertNull(view.getCurrentSticker());

        activity.findViewById(R.id.btnApplySticker).performClick();
        TestUtil.settle(500);
        Bitmap saved = save(activity);
        // The saved photo must hold over 100 sampled pixels of the heart's colour and none of the
        // deleted star's.
        assertTrue(count(saved, center(activity, 1)) > 100);
        assertEquals(0, count(saved, center(activity, 2)));
    }

    /** Each mode with stickers kept as a layer: two added, one moved aside, applied, both in the saved picture. */
    @Test
    public void stickersSavedInCollageAndFrame() throws Exception {
        for (PhotoMode mode : new PhotoMode[]{PhotoMode.PHOTO_COLLAGE, PhotoMode.PHOTO_FRAME}) {
            // Each mode starts with an empty app folder.
            TestUtil.clearAppFolder();
            PhotoEditorActivity activity = open(mode);
            GridView grid = openCategory(activity, 1);
            StickerView view = activity.findViewById(R.id.sticker_view);
            tapGrid(grid, 0);
            tapGrid(grid, 1);
            float[] c = view.getCurrentSticker().getMappedCenter();
            // The second sticker is moved a quarter of the view width to the right, so it no
            // longer covers the first and both colours can be counted.
            touch(view, c, new float[]{c[0] + view.getWidth() / 4f, c[1]});
            activity.findViewById(R.id.btnApplySticker).performClick();
            Bitmap saved = save(activity);
            assertTrue(mode + " heart", count(saved, center(activity, 1)) > 100);
            assertTrue(mode + " star", count(saved, center(activity, 2)) > 100);
        }
    }

    /** The words pack holds lock.png: the watch-ad overlay shows, the ad never loads, the pack stays locked. */
    @Test
    public void lockedPackStaysLockedUntilUnlocked() throws Exception {
        PhotoEditorActivity activity = open(PhotoMode.PHOTO_EDITOR);
        // Category 2 is the locked pack, so its watch-ad overlay must show at once.
        openCategory(activity, 2);
        View overlay = activity.findViewById(R.id.layoutWatchAdToUnlock);
        assertTrue(overlay.isShown());
        activity.findViewById(R.id.btnWatchAdToUnlockForSticker).performClick();
        String message = activity.getString(R.string.message_loading_video_ads);
        // The loading toast shows but no ad ever arrives, so the loading layout stays hidden and
        // the overlay stays up.
        TestUtil.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.layoutLoadingAdsPhotoEditor).isShown());
        assertTrue(overlay.isShown());
        // Switching to category 0 hides the overlay and going back to 2 shows it again, so the
        // lock follows the selected category.
        category(activity, 0);
        assertFalse(overlay.isShown());
        category(activity, 2);
        assertTrue(overlay.isShown());

        // Only a test sets the flag, under the name TabSticker unlocks with: the pack then opens.
        UnlockManager.unlockSticker("words", true);
        // Selecting the category again reads the lock state afresh; the grid then lists six
        // stickers, and tapping the first adds one.
        GridView grid = category(activity, 2);
        assertFalse(overlay.isShown());
        assertEquals(6, grid.getAdapter().getCount());
        tapGrid(grid, 0);
        assertNotNull(((StickerView) activity.findViewById(R.id.sticker_view)).getCurrentSticker());
    }
}
