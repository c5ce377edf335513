/*
 * Runs the photo editor under Robolectric on a generated 300 by 300 red photo, taps the Text tool
 * and drives the text editor activity it starts. Each test calls openText, builds
 * TextEditorActivity from the returned intent, works its tabs and buttons, then hands a result
 * code back to the editor through receiveResult with that same intent. The first test checks the
 * saved text picture and the sticker drawn over the photo. The second checks that blank text is
 * refused and that Back cancels. The editor field is set fresh in setUp, and the app folder is
 * cleared both before and after each test.
 */
package com.PrilaTra.picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Other.DeviceUtils;
import com.PrilaTra.picture.ActivityAndroid.TextEditorActivity;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.StickerView.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The Text tool's editor returns a picture of the styled text that becomes a sticker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextEditorTest {
    /**
     * The photo's red level of 200 is what the blend check at the end works from.
     */
    private static final int PHOTO = Color.rgb(200, 0, 0);
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        // Clearing here as well as in tearDown gives each test an empty folder even if an earlier
        // run stopped before its tearDown.
        TestUtil.clearAppFolder();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor = PhotoEditorTest.start(TestUtil.photo("text", 300, 300, PHOTO));
        // The condition polled is that toolsMasterBottom is set, so the Text tool button can be
        // clicked.
        TestUtil.waitFor(() -> editor.toolsMasterBottom != null);
        TestUtil.settle(300);
    }

    @After
    public void tearDown() {
        TestUtil.clearAppFolder();
    }

    /** Taps the Text tool; returns the request it starts (TextEditorActivity for 1003). */
    private ShadowActivity.IntentForResult openText() {
        editor.findViewById(R.id.btnTextTool).performClick();
        // The returned request is reused twice: its intent builds TextEditorActivity, and the same
        // intent is handed back to receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1003, started.requestCode);
        return started;
    }

    private StickerView stickers() {
        return editor.findViewById(R.id.sticker_view);
    }

    @Test
    public void styledTextBecomesSticker() throws Exception {
        ShadowActivity.IntentForResult started = openText();
        // Building from the started intent gives the text editor the same extras the editor sent,
        // and setup() takes it through create, start and resume.
        TextEditorActivity text = Robolectric.buildActivity(TextEditorActivity.class, started.intent).setup().get();
        EditText edit = text.findViewById(R.id.editTextTextEditor);
        edit.setText("Hello");

        // Font tab (shown first): the list holds one item per asset font, each in its face.
        ViewGroup fonts = text.findViewById(R.id.containerListFont);
        // The font list fills later, so the test waits for its first row before indexing into it.
        TestUtil.waitFor(() -> fonts.getChildCount() > 0);
        ViewGroup fontRow = (ViewGroup) fonts.getChildAt(0);
        assertEquals(text.getAssets().list("fonts").length, fontRow.getChildCount());
        // Index 1 is the second font item. assertSame then requires the EditText to hold that very
        // Typeface instance, not just an equal one.
        View font = fontRow.getChildAt(1);
        font.performClick();
        assertSame(((TextView) font.findViewById(R.id.txtFont)).getTypeface(), edit.getTypeface());

        // Colour tab: a palette swatch, then the picker opened on it, set to green and confirmed.
        text.findViewById(R.id.btnTabColorTextEditor).performClick();
        assertEquals(View.VISIBLE, text.findViewById(R.id.rootTabColor).getVisibility());
        ViewGroup colors = text.findViewById(R.id.containerListColor);
        TestUtil.waitFor(() -> colors.getChildCount() > 0);
        View swatch = ((ViewGroup) colors.getChildAt(0)).getChildAt(12).findViewById(R.id.itemColor);
        // The palette entries are stored without a leading '#', so one is prefixed before parsing.
        // The swatch's GradientDrawable fill must match entry 12.
        assertEquals(Color.parseColor("#" + AppConstants.PALETTE_COLORS[12]), ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
        ((ViewGroup) colors.getChildAt(0)).getChildAt(12).performClick();
        assertEquals(Color.parseColor("#" + AppConstants.PALETTE_COLORS[12]), edit.getCurrentTextColor());
        text.findViewById(R.id.btnChooseColorTextEditor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View window = picker.getWindow().getDecorView();
        // The tags are the lower-cased slider labels that ColorPickerDialog sets on its SeekBars.
        SeekBar hue = window.findViewWithTag("hue");
        assertEquals(4, hue.getProgress()); // opened on F44336, hue 4
        // Hue 120 with saturation and value at 100, which are divided by 100 to 1.0, gives pure
        // green. The dialog keeps the alpha of the colour it opened on, so matching Color.GREEN
        // also needs that alpha to be opaque.
        hue.setProgress(120);
        window.<SeekBar>findViewWithTag("saturation").setProgress(100);
        window.<SeekBar>findViewWithTag("value").setProgress(100);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This gives any work posted by the OK click time to reach the EditText before the colour
        // is read.
        TestUtil.settle(50);
        assertEquals(Color.GREEN, edit.getCurrentTextColor());

        // Opacity tab: 50 halves the text's alpha.
        text.findViewById(R.id.btnTabOpacityTextEditor).performClick();
        ((SeekBar) text.findViewById(R.id.seekBarOpacityTextEditor)).setProgress(50);
        // The opacity lands on the view's alpha, not on the text colour, which stays opaque green.
        assertEquals(0.5f, edit.getAlpha(), 0.001f);

        text.findViewById(R.id.btnDoneTextEditor).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap png = BitmapFactory.decodeFile(AppConstants.TEMP_TEXT_EDITOR_PATH);
        // strongest starts at 0, whose alpha is 0. The scan keeps the first pixel with the highest
        // alpha.
        int strongest = 0;
        for (int y = 0; y < png.getHeight(); y++)
            for (int x = 0; x < png.getWidth(); x++)
                if (Color.alpha(png.getPixel(x, y)) > Color.alpha(strongest)) strongest = png.getPixel(x, y);
        int maxAlpha = Color.alpha(strongest);
        // 50 percent of 255 is 127.5, so about 128 is expected, with 3 of slack for rounding and
        // edge smoothing.
        assertTrue("alpha " + maxAlpha, Math.abs(maxAlpha - 128) <= 3);
        assertTrue(Integer.toHexString(strongest), Color.green(strongest) > 240 && Color.red(strongest) < 15);

        // Back in the editor the picture is a sticker, drawn half-transparent green over the photo.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertNotNull(stickers().getCurrentSticker());
        // The capture includes the photo under the sticker, which the blend check needs.
        Bitmap shot = DeviceUtils.captureView(stickers());
        boolean blended = false;
        // The !blended test stops only the outer loop, so the row where a match is found is
        // scanned to its end.
        for (int y = 0; y < shot.getHeight() && !blended; y++)
            for (int x = 0; x < shot.getWidth(); x++) {
                int p = shot.getPixel(x, y);
                // Half-transparent green over red 200 blends to red 200 × 0.5 = 100, green 255 ×
                // 0.5 ≈ 128 and blue 0. Each channel is allowed a tolerance of 12.
                if (Math.abs(Color.red(p) - 100) < 12 && Math.abs(Color.green(p) - 128) < 12 && Color.blue(p) < 12) blended = true;
            }
        assertTrue("no half-transparent green over the photo", blended);
    }

    @Test
    public void emptyTextWritesNothingAndBackCancels() throws Exception {
        ShadowActivity.IntentForResult started = openText();
        TextEditorActivity text = Robolectric.buildActivity(TextEditorActivity.class, started.intent).setup().get();
        ((EditText) text.findViewById(R.id.editTextTextEditor)).setText("  ");
        text.findViewById(R.id.btnDoneTextEditor).performClick();
        // The activity stays open, writes no picture and shows the empty-text toast.
        assertFalse(text.isFinishing());
        assertFalse(new File(AppConstants.TEMP_TEXT_EDITOR_PATH).exists());
        assertEquals(text.getString(R.string.text_editor_message_empty), ShadowToast.getTextOfLatestToast());

        text.findViewById(R.id.btnBackTextEditor).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        // Delivering the cancel must leave the sticker view with no current sticker.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(stickers().getCurrentSticker());
    }
}
