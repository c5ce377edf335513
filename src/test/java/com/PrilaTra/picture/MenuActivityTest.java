/*
 * Drives MenuActivity under Robolectric from launch through its buttons, the more-apps panel and
 * the exit popup. The menu helper can grant storage permissions before launch and always sets the
 * CallFromSavePhoto extra, which decides whether the splash runs. Button tests click, read the
 * launched intent from the shadow, then return a result with receiveResult and check the editor
 * intent the menu starts in reply. The app folder is cleared before and after each test, so My
 * Photos sees only files that a test creates.
 */
package com.PrilaTra.picture;

import static com.PrilaTra.picture.AppConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.ChoosePhoto.ChoosePhotoOnDeviceActivity;
import com.PrilaTra.picture.ActivityAndroid.*;
import com.PrilaTra.picture.grid.collage.frame.R;
import com.PrilaTra.picture.moreapp.MoreAppProvider.MoreAppItem;
import com.PrilaTra.picture.type.PhotoMode;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    @After
    public void clean() {
        TestUtil.clearAppFolder();
    }

    static MenuActivity menu(boolean fromSave, boolean granted) {
        // Permissions are granted before the activity is built, so they are already in place when
        // setup() runs the lifecycle.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_PERMISSIONS.toArray(new String[0]));
        return Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("CallFromSavePhoto", fromSave)).setup().get();
    }

    @Test
    public void splashThenPermissionRequest() throws Exception {
        MenuActivity a = menu(false, false);
        ShadowActivity sa = shadowOf(a);
        View splash = a.findViewById(R.id.layoutLoadingMenu);
        // After 3.3 s of settling, the splash is still showing and no permission has been
        // requested.
        TestUtil.settle(3300);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNull(sa.getLastRequestedPermission());
        a.onBackPressed(); // back does nothing while the splash shows
        assertEquals(View.GONE, a.findViewById(R.id.popupExit).getVisibility());
        // The permission request comes only after the splash ends, and by then the splash is
        // hidden.
        TestUtil.waitFor(() -> sa.getLastRequestedPermission() != null);
        assertEquals(View.GONE, splash.getVisibility());
        // The requested permissions must be STORAGE_PERMISSIONS, in the same order.
        assertEquals(STORAGE_PERMISSIONS, Arrays.asList(sa.getLastRequestedPermission().requestedPermissions));

        a = menu(true, false); // back from a save: no splash, permissions asked at once
        assertEquals(View.GONE, a.findViewById(R.id.layoutLoadingMenu).getVisibility());
        assertNotNull(shadowOf(a).getLastRequestedPermission());
    }

    /**
     * Clicks the button, drops the plain started-activity record left by the launch, and returns
     * the for-result record, so that the next getNextStartedActivity in a test yields the activity
     * started after the result.
     */
    private static IntentForResult click(MenuActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Throws a NullPointerException if the intent has no explicit component.
     */
    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void menuButtonsReachTheirScreens() throws Exception {
        MenuActivity a = menu(true, true);
        ShadowActivity sa = shadowOf(a);
        IntentForResult collage = click(a, R.id.btnCollageMenu);
        Intent in = collage.intent;
        // Joins class name and request code so that one assertion checks both.
        assertEquals(ChoosePhotoOnDeviceActivity.class.getName() + 1002, cls(in) + collage.requestCode);
        // The picker extras are action 0 with a limit of 2 to 9 photos.
        assertArrayEquals(new int[]{0, 2, 9}, new int[]{in.getIntExtra("KEY_ACTION", -1),
                in.getIntExtra("KEY_LIMIT_MIN_IMAGE", -1), in.getIntExtra("KEY_LIMIT_MAX_IMAGE", -1)});
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        // Returning three paths makes the menu open the editor in collage mode with those same
        // paths.
        sa.receiveResult(in, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths));
        Intent editor = sa.getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), cls(editor));
        assertEquals(PhotoMode.PHOTO_COLLAGE, editor.getSerializableExtra(KEY_TYPE_PHOTO_EDITOR));
        assertEquals(paths, editor.getStringArrayListExtra(KEY_LIST_IMG_PICK));
        // With three picked photos, the grid style extra is 3.
        assertEquals(3, editor.getIntExtra(KEY_GRID_STYLE, 0));

        IntentForResult edit = click(a, R.id.btnEditPhotoMenu);
        // The edit button reuses the picker with action 1, and its single-path result goes to
        // KEY_PATH_FILE_EDITOR.
        assertEquals(1, edit.intent.getIntExtra("KEY_ACTION", -1));
        sa.receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", "x.jpg"));
        editor = sa.getNextStartedActivity();
        assertEquals(PhotoMode.PHOTO_EDITOR, editor.getSerializableExtra(KEY_TYPE_PHOTO_EDITOR));
        assertEquals("x.jpg", editor.getStringExtra(KEY_PATH_FILE_EDITOR));

        IntentForResult frame = click(a, R.id.btnFrameMenu);
        // The frame button opens PhotoFrameActivity with request code 1001; the returned frame
        // path reaches the editor as KEY_PATH_FILE_FRAME.
        assertEquals(PhotoFrameActivity.class.getName() + 1001, cls(frame.intent) + frame.requestCode);
        sa.receiveResult(frame.intent, Activity.RESULT_OK, new Intent().putExtra(KEY_FRAME_PATH, "f.png"));
        editor = sa.getNextStartedActivity();
        assertEquals(PhotoMode.PHOTO_FRAME, editor.getSerializableExtra(KEY_TYPE_PHOTO_EDITOR));
        assertEquals("f.png", editor.getStringExtra(KEY_PATH_FILE_FRAME));

        View myPhotos = a.findViewById(R.id.btnMyPhotosMenu);
        myPhotos.performClick(); // no saved photo yet
        assertNull(sa.getNextStartedActivity());
        assertEquals(a.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        // An empty file is enough, because only its presence in the app folder is needed.
        new java.io.File(SD_ROOT_FOLDER, "p.jpg").createNewFile();
        myPhotos.performClick();
        assertEquals(PhotoGalleryActivity.class.getName(), cls(sa.getNextStartedActivity()));
    }

    @Test
    public void moreAppsAndExit() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.PrilaTra.frame";
        // Marks this package as installed so the test can check that the list leaves it out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        MenuActivity a = menu(true, true);
        View panel = a.findViewById(R.id.rootLayoutMoreApp);
        ListView list = a.findViewById(R.id.listViewMoreApp);
        a.findViewById(R.id.btnMoreApp).performClick();
        assertTrue(panel.isShown());
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) listed.add(((MoreAppItem) list.getAdapter().getItem(i)).getPackageName());
        assertEquals(9, listed.size()); // of 10, the installed one is left out
        assertFalse(listed.contains(info.packageName));
        // Lets the list lay out its rows so that getChildAt returns views.
        TestUtil.settle(100);
        // The row's install button and a tap on the row itself both open the store page for that
        // row's package.
        list.getChildAt(0).findViewById(R.id.btnInstall).performClick();
        assertStore(a, listed.get(0));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertStore(a, listed.get(1));
        a.findViewById(R.id.btnBackTopMoreApp).performClick();
        assertFalse(panel.isShown());
        a.findViewById(R.id.btnMoreApp).performClick();
        a.onBackPressed(); // back closes the panel first
        assertFalse(panel.isShown());

        View popup = a.findViewById(R.id.popupExit);
        // With no panel open, back shows the exit popup instead of leaving.
        a.onBackPressed();
        assertEquals(View.VISIBLE, popup.getVisibility());
        a.findViewById(R.id.btnNoExitApp).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        a.onBackPressed();
        a.onBackPressed(); // a second back hides it again
        assertEquals(View.GONE, popup.getVisibility());
        // Neither the No button nor the second back finished the activity.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Only the Yes button finishes the activity.
        a.findViewById(R.id.btnYesExitApp).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Pops the next started intent and requires a VIEW action whose data ends in details?id= plus
     * the package name.
     */
    private static void assertStore(Activity a, String pkg) {
        Intent store = shadowOf(a).getNextStartedActivity();
        assertTrue(store.getAction().equals(Intent.ACTION_VIEW) && store.getDataString().endsWith("details?id=" + pkg));
    }
}
