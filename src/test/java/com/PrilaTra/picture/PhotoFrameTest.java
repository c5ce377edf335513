/*
 * Follows the frame flow end to end: MenuActivity opens PhotoFrameActivity for a result, the
 * chosen frame returns to the menu, and the menu then starts PhotoEditorActivity in frame mode. In
 * the editor, photos are picked into the collage cells, frames are swapped from the strip, the
 * frame alpha is set and the result is saved. Screen captures and the saved JPEG are checked
 * against frame and photo colours. setUp grants storage permissions and clears the app folder;
 * tearDown restores the default Locale and clears the folder again. Two shorter tests cover the
 * picker waiting for read permission and the editor closing when a frame asset is missing.
 */
package com.PrilaTra.picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.MyCollage.ManagerCollage;
import com.PrilaTra.picture.ActivityAndroid.MenuActivity;
import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Other.DeviceUtils;
import com.PrilaTra.picture.ActivityAndroid.PhotoFrameActivity;
import com.PrilaTra.picture.CustomViewAndroid.FrameView;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.model.FrameItem;
import com.PrilaTra.picture.type.PhotoMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoFrameTest {
    /**
     * Default locale captured when the class is constructed and restored in tearDown, because the
     * first test switches to Arabic.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        TestUtil.clearAppFolder();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TestUtil.clearAppFolder();
    }

    @Test
    public void pickFrameFillCellsSwitchFadeAndSave() throws Exception {
        Locale.setDefault(new Locale("ar")); // numbers in Arabic digits; asset paths keep theirs
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnFrameMenu).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        // The menu launches the picker with request code 1001.
        assertEquals(1001, pick.requestCode);

        // The picker: a row of 1-photo frames 1-15, then 2-photo frames 16-100.
        PhotoFrameActivity picker = Robolectric.buildActivity(PhotoFrameActivity.class, pick.intent).setup().get();
        TestUtil.settle(100);
        ViewGroup rows = picker.findViewById(R.id.layoutContainer);
        // Two rows: 15 one-photo frames and 85 two-photo frames, numbered 16 to 100.
        assertEquals(2, rows.getChildCount());
        String format = picker.getString(R.string.text_title_row_photo_frames);
        for (int i = 0; i < 2; i++) {
            // Titles come from the format resource under the default locale, here Arabic, numbered
            // 1 and 2.
            assertEquals(String.format(format, i + 1), ((TextView) rows.getChildAt(i).findViewById(R.id.titleRow)).getText().toString());
            assertEquals(i == 0 ? 15 : 85, ((GridView) rows.getChildAt(i).findViewById(R.id.gridView)).getAdapter().getCount());
        }
        GridView grid = rows.getChildAt(1).findViewById(R.id.gridView);
        // frame 20 is the fifth of the second row
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.layoutContainerItemRowPhoto).performClick();
        // Choosing a frame ends the picker with RESULT_OK.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Even under the Arabic locale the asset path keeps the digits 20.
        assertEquals("frame/frame_20.png", result.getStringExtra("BUNDLE_KEY_FRAME_PATH"));
        assertEquals(20, ((FrameItem) result.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED")).getPhotoFramePosition());

        // Feeding the picker's result back makes the menu start the editor.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, result);
        TestUtil.settle(100);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PhotoMode.PHOTO_FRAME, open.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));

        // The editor: frame 20 over two empty cells, left and right.
        final PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, open).setup().get();
        // getViewBorder holds one child per cell.
        final ViewGroup cells = (ViewGroup) ((ManagerCollage) editor.findViewById(R.id.managerCollage)).getViewBorder();
        // Waits for both cells and for the second to have a width, so the coordinates below refer
        // to laid-out views.
        TestUtil.waitFor(() -> cells.getChildCount() == 2 && cells.getChildAt(1).getWidth() > 0);
        FrameView frameView = editor.findViewById(R.id.frameView);
        View zoom = editor.findViewById(R.id.layout_zoom_photo);
        // At xhdpi, 360 dp is 720 px; the zoom area and frameView both measure 720x540.
        assertEquals("720x540 720x540", zoom.getWidth() + "x" + zoom.getHeight() + " " + frameView.getWidth() + "x" + frameView.getHeight());

        String red = TestUtil.photo("red", 200, 300, Color.RED);
        String blue = TestUtil.photo("blue", 200, 300, Color.BLUE);
        // Red fills the left cell and blue the right.
        pickInto(editor, cells.getChildAt(0), red);
        pickInto(editor, cells.getChildAt(1), blue);
        Bitmap shown = DeviceUtils.captureView(zoom);
        // A frame's reference colour is pixel (1, 1) of its asset.
        int frame20 = frameColor(editor, 20);
        // At mid height 270, x = 5 is the outer border and x = 360 the border between cells, both
        // frame coloured; x = 180 and x = 540 are the cell centres.
        near(frame20, shown.getPixel(5, 270));
        near(frame20, shown.getPixel(360, 270));
        near(Color.RED, shown.getPixel(180, 270));
        near(Color.BLUE, shown.getPixel(540, 270));

        // Frame 16 has the same define: the frame changes, the cells and their photos stay.
        editor.findViewById(R.id.btnFrameTool).performClick();
        final RecyclerView list = editor.findViewById(R.id.horizontal_recycler_view);
        TestUtil.waitFor(() -> list.getAdapter() != null);
        // Adapter position 15 holds frame 16, because positions start at 0 with frame 1.
        list.scrollToPosition(15);
        TestUtil.waitFor(() -> list.findViewHolderForAdapterPosition(15) != null);
        list.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.image_thumb_frame).performClick();
        TestUtil.settle(50);
        shown = DeviceUtils.captureView(zoom);
        // Still two cells, and the right cell still shows its blue photo.
        assertEquals(2, cells.getChildCount());
        near(frameColor(editor, 16), shown.getPixel(5, 270));
        near(Color.BLUE, shown.getPixel(540, 270));

        // The frame tab: frame 3 has one cell, which keeps the first photo.
        list.scrollToPosition(0);
        TestUtil.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Position 2 holds frame 3.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_thumb_frame).performClick();
        TestUtil.settle(50);
        // Frame 3 holds a single cell, and the area grows to 900 px high, all of it taken by that
        // cell.
        assertEquals(1, cells.getChildCount());
        assertEquals("900 900", zoom.getHeight() + " " + cells.getChildAt(0).getHeight());
        // A cell tap closes the strip: the cell tools show with the main tool bar, which Close keeps.
        cells.getChildAt(0).performClick();
        TestUtil.settle(50);
        // The frame strip is hidden, while the cell tools and the main bar both show.
        assertFalse(editor.findViewById(R.id.layoutListFrame).isShown());
        assertTrue(editor.findViewById(R.id.rowPhotoToolsBottom).isShown() && editor.findViewById(R.id.scrollToolsMasterBottom).isShown());
        editor.findViewById(R.id.btnCloseToolsBottom).performClick();
        assertTrue(editor.findViewById(R.id.scrollToolsMasterBottom).isShown());

        editor.findViewById(R.id.btnAlphaTool).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarAlphaFrame)).setProgress(50);
        // Progress 50 gives the frame view an alpha of 0.5.
        assertEquals(0.5f, frameView.getAlpha(), 0.001f);

        // The top right button saves the composed image into the app folder.
        editor.findViewById(R.id.btnRightToolsTop).performClick();
        final File folder = new File(AppConstants.SD_ROOT_FOLDER);
        final File[] saved = new File[1];
        // Polls until exactly one non-empty imageN.jpg exists; the assignment inside the lambda
        // keeps the file that was found.
        TestUtil.waitFor(() -> (saved[0] = savedImage(folder)) != null);
        // Extra time before decoding the saved file.
        TestUtil.settle(100);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved image has the on-screen size: 720 wide and as high as the zoom area.
        assertEquals(720 + "x" + zoom.getHeight(), out.getWidth() + "x" + out.getHeight());
        int f3 = frameColor(editor, 3);
        // At x = 20 the half-transparent frame lies over the red photo, so each channel is the
        // mean of frame and red: ((r + 255) / 2, g / 2, b / 2). For example, a frame pixel of
        // 0x204060 expects 0x8F2030.
        near(Color.rgb((Color.red(f3) + 255) / 2, Color.green(f3) / 2, Color.blue(f3) / 2), out.getPixel(20, out.getHeight() / 2));
        // Mid-width shows the single cell's red photo.
        near(Color.RED, out.getPixel(360, out.getHeight() / 2));
    }

    private static File savedImage(File folder) {
        File[] files = folder.listFiles((d, name) -> name.matches("image\\d+\\.jpg"));
        // Returns null unless there is exactly one match and it has content, so an empty or extra
        // file keeps waitFor polling.
        return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
    }

    private static int frameColor(Activity a, int n) throws Exception {
        return BitmapFactory.decodeStream(a.getAssets().open("frame/frame_" + n + ".png")).getPixel(1, 1);
    }

    private static void near(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Each of the blue, green and red bytes must lie within 16 of the expected value;
            // alpha is not compared, and the failure message shows the actual colour in hex.
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 255, (actual >> shift) & 255, 16);
        }
    }

    @Test
    public void pickerWaitsForStoragePermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoFrameActivity picker = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        TestUtil.settle(50);
        ViewGroup rows = picker.findViewById(R.id.layoutContainer);
        // Without read permission no rows are built, and that permission is requested.
        assertEquals(0, rows.getChildCount());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Result 0 is PERMISSION_GRANTED; delivering it makes the picker build its two rows.
        picker.onRequestPermissionsResult(shadowOf(picker).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        TestUtil.settle(50);
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void editorClosesWhenTheFrameCannotBeLoaded() throws Exception {
        // A FrameItem parsed from the default collage config JSON, given position 5.
        FrameItem item = new Gson().fromJson(CollageConfig.DEFAULT_COLLAGE_CONFIG, FrameItem.class);
        item.setPhotoFramePosition(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", PhotoMode.PHOTO_FRAME)
                .putExtra("BUNDLE_KEY_PATH_FILE_FRAME", "frame/frame_missing.png")
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", item);
        final PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // Loading the missing asset fails, so the editor finishes and shows the load-error toast.
        TestUtil.waitFor(editor::isFinishing);
        assertEquals(editor.getString(R.string.text_message_load_frame_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Tapping the cell first selects it as the target; the photo tool then opens the chooser with
     * request code 1002, and the path comes back as KEY_PATH_IMAGE_RESULT.
     */
    private void pickInto(PhotoEditorActivity editor, View cell, String path) throws Exception {
        cell.performClick();
        editor.findViewById(R.id.btnPhotoTool).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1002, chooser.requestCode);
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
        TestUtil.settle(50);
    }
}
