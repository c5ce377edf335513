/*
 * Drives the saved-photo flow under Robolectric. Three JPEGs are copied into the app folder with
 * chosen modification times, and the menu button opens the gallery, which must show one row per
 * day, the later day first, each with its photo count. A grid cell then opens the detail screen,
 * and the test swipes and checks share, wallpaper and delete through shadows. The static
 * PhotoGalleryActivity.fileChanged flag links the two screens: a delete must set it, and the
 * gallery's next resume must reload and clear it.
 */
package com.PrilaTra.picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.PrilaTra.picture.ActivityAndroid.*;
import com.PrilaTra.picture.grid.collage.frame.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    /**
     * Runs both before and after each test, so neither the app folder nor the static flag carries
     * over into the next test.
     */
    @Before
    @After
    public void clean() {
        TestUtil.clearAppFolder();
        PhotoGalleryActivity.fileChanged = false;
    }

    /** A saved photo, modified on 2024-03-day at the given hour. */
    private static File saved(String name, int color, int day, int hour) throws Exception {
        // TestUtil.photo writes the source into shared storage, and the copy puts it where the
        // gallery looks; Files.copy throws if the target exists, so names must differ within a
        // test.
        File file = new File(TestUtil.photo(name, 40, 30, color));
        File to = new File(AppConstants.SD_ROOT_FOLDER, name + ".jpg");
        java.nio.file.Files.copy(file.toPath(), to.toPath());
        Calendar c = Calendar.getInstance();
        // Only the day and the hour vary, and the hour decides the order inside a day's row.
        c.set(2024, Calendar.MARCH, day, hour, 0, 0);
        to.setLastModified(c.getTimeInMillis());
        return to;
    }

    /** A gallery row as "title: number of photos". */
    private static String row(ViewGroup rows, int i) {
        View row = rows.getChildAt(i);
        // The adapter count of the grid is used, so the result does not depend on how many cells
        // have been laid out.
        return ((TextView) row.findViewById(R.id.titleRow)).getText() + ": " + ((GridView) row.findViewById(R.id.gridView)).getCount();
    }

    @Test
    public void galleryRowsDetailSwipeShareWallpaperDelete() throws Exception {
        MenuActivity menu = MenuActivityTest.menu(true, true);
        File old = saved("old", Color.RED, 4, 9);
        File newer = saved("newer", Color.GREEN, 5, 8);
        saved("newest", Color.BLUE, 5, 20);
        PhotoGalleryActivity.fileChanged = true; // left over from an earlier delete: the gallery still loads once
        menu.findViewById(R.id.btnMyPhotosMenu).performClick();
        // The gallery is built from the intent that the menu button started, so it gets whatever
        // extras the menu passes.
        ActivityController<PhotoGalleryActivity> gc = Robolectric.buildActivity(PhotoGalleryActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        PhotoGalleryActivity gallery = gc.get();
        ViewGroup rows = gallery.findViewById(R.id.layoutContainer);
        // Rows come from background loading, so the looper runs until two exist, then runs a
        // little longer so that a stray extra row would fail the count below.
        TestUtil.waitFor(() -> rows.getChildCount() == 2);
        TestUtil.settle(200);
        assertEquals(2, rows.getChildCount());
        // Day 5 holds newer (08:00) and newest (20:00), and day 4 holds only old, so the later day
        // is first with 2 photos.
        assertEquals("March 5, 2024: 2", row(rows, 0));
        assertEquals("March 4, 2024: 1", row(rows, 1));

        TestUtil.settle(100);
        ViewGroup grid = rows.getChildAt(0).findViewById(R.id.gridView);
        // Row 0 lists newest first, so child 1 is the 08:00 photo, the file called newer.
        grid.getChildAt(1).findViewById(R.id.layoutContainerItemRowPhoto).performClick();
        Intent detailIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), detailIntent.getStringExtra("KEY_IMAGE_PHOTO_GALLERY_SELECT"));
        // The detail screen gets all three files, not just the row's two, so paging can cross
        // days.
        assertEquals(3, ((List<?>) detailIntent.getSerializableExtra("KEY_LIST_FILE_PHOTO_GALLERY")).size());

        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, detailIntent).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewPagerPhotoDetail);
        // The pager opens on the selected file at index 1; index 2 is old, which the share check
        // below relies on.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        TestUtil.settle(50);

        detail.findViewById(R.id.btnSharePhotoDetail).performClick();
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the real ACTION_SEND intent.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.toString(), uri.getPath().endsWith("old.jpg"));

        detail.findViewById(R.id.btnPersonalPhotoDetail).performClick();
        Bitmap wall = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The middle pixel of the system wallpaper must be red, from the photo old; loose bounds
        // allow for JPEG loss.
        int px = wall.getPixel(wall.getWidth() / 2, wall.getHeight() / 2);
        assertTrue(Color.red(px) > 200 && Color.green(px) < 60);

        // Delete asks first, and the dialog's positive button confirms it.
        detail.findViewById(R.id.btnDeletePhotoDetail).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.settle(50);
        assertFalse(old.exists());
        assertTrue(PhotoGalleryActivity.fileChanged);

        // Pausing and then resuming the gallery is how the test returns to it; with fileChanged
        // set, the now-empty day must disappear.
        gc.pause().resume(); // back to the gallery: it reloads
        TestUtil.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("March 5, 2024: 2", row(rows, 0));
        assertFalse(PhotoGalleryActivity.fileChanged);
    }
}
