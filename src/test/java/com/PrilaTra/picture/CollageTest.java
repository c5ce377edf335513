/*
 * Robolectric end-to-end tests of the collage editor. setUp writes a photo whose left half is red
 * and right half yellow, plus green and blue photos, then opens PhotoEditorActivity in collage
 * mode with grid style 3 and waits for the first full drawing. Each pixel check captures the
 * collage root anew with DeviceUtils.captureView and compares per channel with a tolerance; see
 * polls until the colour appears. Helpers send raw touches, hold a button down for a time, and
 * answer the photo chooser as though the user picked a file. The tests cover the layout, border,
 * background and colour tabs, then the per-cell tools, replace and save.
 */
package com.PrilaTra.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Other.DeviceUtils;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.type.PhotoMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The collage as MenuActivity opens it for 3 photos (red|yellow, green, blue): cell 0 is the left column. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageTest {
    /**
     * The underscore keeps the red constant from clashing with the imported R class.
     */
    private static final int Y = Color.YELLOW, R_ = Color.RED, W = Color.WHITE;
    private PhotoEditorActivity a;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestUtil.clearAppFolder();
        Bitmap two = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The 80x60 photo splits at x = 40 into a red half and a yellow half.
        for (int x = 0; x < 80; x++) for (int y = 0; y < 60; y++) two.setPixel(x, y, x < 40 ? R_ : Y);
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/two.png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            two.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(f.getPath(),
                TestUtil.photo("g", 80, 60, Color.GREEN), TestUtil.photo("b", 80, 60, Color.BLUE)));
        // Grid style 3 with image index 0, plus the three paths in this order.
        Intent intent = new Intent().putExtra(AppConstants.KEY_GRID_STYLE, 3).putExtra(AppConstants.KEY_IMAGE_INDEX, 0)
                .putStringArrayListExtra(AppConstants.KEY_LIST_IMG_PICK, paths)
                .putExtra(AppConstants.KEY_TYPE_PHOTO_EDITOR, PhotoMode.PHOTO_COLLAGE);
        a = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        root = a.findViewById(R.id.root_collage);
        // 360dp at xhdpi (density 2) is 720 pixels. White at (360, 180) is the gap between the
        // columns, and red at (100, 360) is inside cell 0.
        TestUtil.waitFor(() -> root.getWidth() == 720 && near(W, px(360, 180)) && near(R_, px(100, 360)));
    }

    @After
    public void tearDown() {
        TestUtil.clearAppFolder();
    }

    private int px(int x, int y) {
        // Captures the whole root on every call, so a read always sees the latest drawing.
        return DeviceUtils.captureView(root).getPixel(x, y);
    }

    private static boolean near(int expected, int actual) {
        // s takes the values 0, 8, 16 and 24, covering blue, green, red and alpha. Each channel
        // may differ by at most 12: 0xFFF50505 still counts as red.
        for (int s = 0; s < 32; s += 8)
            if (Math.abs((expected >> s & 255) - (actual >> s & 255)) > 12) return false;
        return true;
    }

    private void see(int color, int x, int y) throws Exception {
        TestUtil.waitFor(() -> near(color, px(x, y)));
    }

    private static void press(View v, int action, int x, int y) {
        // Down time 0, current event time, the given action and position, meta state 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void hold(int id, int ms) throws Exception {
        press(a.findViewById(id), 0, 1, 1); // ACTION_DOWN
        // While the button is held down, the tool keeps repeating; ACTION_UP (1) stops it.
        TestUtil.settle(ms);
        press(a.findViewById(id), 1, 1, 1);
    }

    private void pick(String path) {
        // The next started activity must be the chooser in single-pick mode (KEY_ACTION 1). The
        // result code -1 is Activity.RESULT_OK.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ChoosePhotoOnDeviceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("KEY_ACTION", -1));
        shadowOf(a).receiveResult(i, -1, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
    }

    @Test
    public void layoutAndBorderTabsChangeTheCollage() throws Exception {
        // Initial arrangement: cell 0 fills the left column (yellow at x = 300), green is at top
        // right and blue at bottom right.
        assertTrue(near(Y, px(300, 360)) && near(Color.GREEN, px(540, 180)) && near(Color.BLUE, px(540, 540)));
        a.findViewById(R.id.btnLayoutTool).performClick();
        ViewGroup list = a.findViewById(R.id.listLayout);
        // Waits for the first row of the layout strip to hold its 6 entries.
        TestUtil.waitFor(() -> list.getChildCount() > 0 && ((ViewGroup) list.getChildAt(0)).getChildCount() == 6);
        ((ViewGroup) list.getChildAt(0)).getChildAt(2).performClick(); // layout 3: three columns
        // Green at the centre means the middle column now holds the green photo.
        see(Color.GREEN, 360, 180);
        a.onBackPressed();

        a.findViewById(R.id.btnBorderTool).performClick();
        TestUtil.settle(50);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutTabBorder).getVisibility());
        ((SeekBar) a.findViewById(R.id.seekBarCornerBorder)).setProgress(100);
        // Corner 100 rounds cell 0 enough that its top-left pixel shows the white background.
        see(W, 20, 20);
        ((SeekBar) a.findViewById(R.id.seekBarCornerBorder)).setProgress(0);
        see(R_, 20, 20);
        ((SeekBar) a.findViewById(R.id.seekBarSpaceBorder)).setProgress(0);
        // With no spacing, the red photo reaches nearly the left edge.
        see(R_, 2, 360);
        ((SeekBar) a.findViewById(R.id.seekBarSizeBorder)).setProgress(0); // half size, centred
        // At half size, x = 100 falls outside the shrunken cell and shows the background, while x
        // = 200 is still inside it.
        see(W, 100, 360);
        see(R_, 200, 360);
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.layoutTabBorder).getVisibility());
    }

    @Test
    public void backgroundAndColourTabsFillTheGaps() throws Exception {
        a.findViewById(R.id.btnBackgroundTool).performClick();
        ViewGroup list = a.findViewById(R.id.listBackground);
        list.getChildAt(1).performClick();
        Bitmap tile = BitmapFactory.decodeStream(a.getAssets().open("background/background1.png"));
        // Expects the asset tiled from the origin with a 32-pixel period: (360, 180) maps to tile
        // pixel (8, 20).
        see(tile.getPixel(360 % 32, 180 % 32), 360, 180);
        list.getChildAt(0).performClick(); // "Photo": a picked photo, blurred
        pick(TestUtil.photo("m", 80, 60, Color.MAGENTA));
        // (360, 360) is the gap between the columns, where the blurred photo background shows.
        see(Color.MAGENTA, 360, 360);
        a.onBackPressed();

        a.findViewById(R.id.btnColorTool).performClick();
        ViewGroup colors = a.findViewById(R.id.containerListColor);
        TestUtil.waitFor(() -> colors.getChildCount() > 0);
        // Swatch 6 of the first row must be black before it is picked.
        View swatch = ((ViewGroup) colors.getChildAt(0)).getChildAt(6).findViewById(R.id.itemColor);
        assertEquals(Color.BLACK, ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
        ((ViewGroup) colors.getChildAt(0)).getChildAt(6).performClick();
        see(Color.BLACK, 360, 180);
        a.findViewById(R.id.btnChooseColorTextEditor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = picker.getWindow().getDecorView();
        ((SeekBar) form.findViewWithTag("hue")).setProgress(120);
        ((SeekBar) form.findViewWithTag("saturation")).setProgress(100);
        ((SeekBar) form.findViewWithTag("value")).setProgress(100);
        // Hue 120 with full saturation and value is pure green.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        see(Color.GREEN, 360, 180);
    }

    @Test
    public void tappedCellIsZoomedTurnedFlippedReplacedAndSaved() throws Exception {
        a.findViewById(R.id.btnLayoutTool).performClick();
        TestUtil.waitFor(() -> a.findViewById(R.id.layoutListLayout).isShown());
        press(a.findViewById(R.id.managerCollage), 0, 180, 360); // a tap on cell 0 closes the layout strip
        press(a.findViewById(R.id.managerCollage), 1, 180, 360);
        // x = 15 lies on cell 0's border, where the selection outline is drawn.
        see(0xFF29B6F6, 15, 360); // selection outline
        assertFalse(a.findViewById(R.id.layoutListLayout).isShown());
        assertTrue(a.findViewById(R.id.rowPhotoToolsBottom).isShown() && a.findViewById(R.id.scrollToolsMasterBottom).isShown());
        a.findViewById(R.id.btnFlipHorizontalTool).performClick();
        // After the horizontal flip, yellow sits on the left and red on the right.
        see(Y, 100, 360);
        see(R_, 300, 360);
        hold(R.id.btnRotateRightTool, 300); // one quarter turn per press: yellow on top
        see(Y, 180, 100);
        see(R_, 180, 600);
        hold(R.id.btnZoomOutTool, 300); // about 10 steps of 3%: the background shows in the cell
        see(W, 180, 20);
        // A hold twice as long as the zoom-out brings the photo back over the cell's top edge.
        hold(R.id.btnZoomInTool, 600);
        see(Y, 180, 20);
        // The right column is unchanged, so zoom acts only on the selected cell.
        assertTrue(near(Color.GREEN, px(540, 20)));

        a.findViewById(R.id.btnReplaceTool).performClick();
        pick(TestUtil.photo("c", 80, 60, Color.CYAN));
        see(Color.CYAN, 180, 360);
        a.findViewById(R.id.btnCloseToolsBottom).performClick(); // clears the selection
        // With the selection cleared, the border pixel shows the photo again instead of the
        // outline.
        see(Color.CYAN, 15, 360);
        assertTrue(a.findViewById(R.id.scrollToolsMasterBottom).isShown());

        a.findViewById(R.id.btnSaveTool).performClick();
        // The second argument is an empty one-slot array for SaveTest.saved, which returns the
        // saved file's path.
        Bitmap b = BitmapFactory.decodeFile(SaveTest.saved(a, new Intent[1]));
        // The saved image has the view's own width of 720 pixels.
        assertEquals(720, b.getWidth());
        assertTrue(near(Color.CYAN, b.getPixel(180, 360)) && near(Color.GREEN, b.getPixel(540, 180))
                && near(Color.BLUE, b.getPixel(540, 540)) && near(W, b.getPixel(360, 180)));
    }
}
