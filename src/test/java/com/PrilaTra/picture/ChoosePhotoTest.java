/*
 * Robolectric tests of the device photo chooser. start writes four small photos with increasing
 * modification times, launches the chooser with limits of 2 to 9 photos and the given action, and
 * waits until the grid shows all four. tap clicks a grid position and drains the main looper, so
 * the click's effects are in place before the asserts. The tests cover multi-pick order and
 * numbering, refusal below the minimum, cancelling with back, and a single pick.
 */
package com.PrilaTra.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.PrilaTra.picture.grid.collage.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The device photo chooser, started with the extras MenuActivity.pickPhotos gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChoosePhotoTest {
    /**
     * paths[i] holds photo pi. The grid lists them newest first, so grid position k shows paths[3
     * - k].
     */
    private final String[] paths = new String[4];
    private GridView grid;

    private Activity start(int action) throws Exception {
        for (int i = 0; i < 4; i++) {
            // Each photo gets a distinct grey: i = 2 gives 0xFF808080.
            paths[i] = TestUtil.photo("p" + i, 60, 40, 0xFF000000 | i * 0x404040);
            // The 10 000 ms spacing makes the order by modification time unambiguous.
            new File(paths[i]).setLastModified(1_000_000_000L + i * 10_000L); // p3 newest
        }
        // The action chooses the mode: 0 picks several photos with a Done button, and 1 returns
        // the first tapped photo.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("KEY_LIMIT_MAX_IMAGE", 9)
                .putExtra("KEY_LIMIT_MIN_IMAGE", 2).putExtra("KEY_ACTION", action);
        Activity a = Robolectric.buildActivity(ChoosePhotoOnDeviceActivity.class, intent).setup().get();
        grid = a.findViewById(R.id.gridChoosePhoto);
        // tap addresses children by adapter position, which only works once all four are laid out
        // on screen.
        TestUtil.waitFor(() -> grid.getChildCount() == 4);
        return a;
    }

    /** Newest first: position 0 is p3. */
    private void tap(int position) {
        // The item id passed is the position itself.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collagePickReturnsPathsInPickOrder() throws Exception {
        Activity a = start(0);
        // Taps 0, 3, 1, 2 pick p3, p0, p2, p1. Tapping 2 again removes p1, leaving p3, p0, p2, so
        // p0 at position 3 is marked as pick "2".
        tap(0);
        tap(3);
        tap(1);
        tap(2);
        tap(2); // deselected again
        TextView mark = grid.getChildAt(3).findViewById(R.id.txtMarkItemChoosePhoto);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("2", mark.getText().toString());
        assertEquals("Picked 3/9 (at least 2)", ((TextView) a.findViewById(R.id.txtTitleChoosePhoto)).getText().toString());
        a.findViewById(R.id.btnDoneChoosePhoto).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList(paths[3], paths[0], paths[2]),
                shadowOf(a).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT"));
    }

    @Test
    public void tooFewPicksAreRefusedAndBackCancels() throws Exception {
        Activity a = start(0);
        // One pick is below the minimum of 2, so Done shows a toast and the activity keeps
        // running.
        tap(1);
        a.findViewById(R.id.btnDoneChoosePhoto).performClick();
        assertEquals("Pick at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void singlePickReturnsTappedPath() throws Exception {
        Activity a = start(1);
        // In single mode there is no Done. Position 2 is p1, and the tap finishes the chooser at
        // once.
        assertEquals(View.GONE, a.findViewById(R.id.btnDoneChoosePhoto).getVisibility());
        tap(2);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(paths[1], shadowOf(a).getResultIntent().getStringExtra("KEY_PATH_IMAGE_RESULT"));
    }
}
