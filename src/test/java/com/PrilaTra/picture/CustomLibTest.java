/*
 * Checks, under Robolectric, the shared EffectManager object and the static helpers in
 * ColorResources, BlurUtils, DeviceUtils and UnlockManager that the app's screens call. setUp
 * builds a plain resumed Activity that serves as the context and window for views and system
 * services. The app folder is emptied before and after every test, so saved files never carry over
 * between tests. Asynchronous results are awaited with TestUtil.waitFor and TestUtil.settle.
 * Delayed main-thread work is checked by advancing the main Looper's clock rather than by
 * sleeping.
 */
package com.PrilaTra.picture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.CustomLib.callback.*;
import com.CustomLib.utils.*;
import com.PrilaTra.picture.ActivityAndroid.PhotoEditorActivity;
import com.PrilaTra.picture.Adapter.DetailTabStickerAdapter;
import com.PrilaTra.picture.AllTab.BlurUtils;
import com.PrilaTra.picture.Other.DeviceUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.*;

/** Rules of the com.CustomLib stand-ins and the app's own helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CustomLibTest {
    /**
     * Object from getInstance, reused by every test here for tasks, touch effects, scaling and
     * network checks.
     */
    private final EffectManager em = EffectManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // Emptied first so that files left by another test cannot satisfy the save and load
        // assertions here.
        TestUtil.clearAppFolder();
        // setup() drives the activity through its lifecycle to resumed, giving views a live
        // context and window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestUtil.clearAppFolder();
    }

    @Test
    public void taskOrderThreadsCancelAndDelay() throws Exception {
        // A Vector because the background callback appends from a worker thread while the test
        // thread polls size().
        List<String> log = new Vector<>();
        // Under Robolectric the test thread owns the main Looper, so comparing against it tells
        // main-thread calls from worker calls.
        Thread main = Thread.currentThread();
        // Expected order: the creation callback gets the task first, then onRunInBackground runs
        // off the main thread, then onComplete runs back on it.
        em.runTask(new LoadCallback() {
            public void onRunInBackground(boolean b) {
                log.add("background " + (Thread.currentThread() != main));
            }

            public void onComplete(ImageLoadTask task) {
                log.add("complete " + (Thread.currentThread() == main));
            }
        }, task -> log.add("created"));
        // Waits for all three entries; they must then read created, background true, complete
        // true, in that order.
        TestUtil.waitFor(() -> log.size() == 3);
        assertEquals(Arrays.asList("created", "background true", "complete true"), log);

        // Cancelled while its background work runs (as onDestroy does): it never completes.
        boolean[] state = new boolean[3]; // started, finished, completed
        // An array cell lets the lambdas share the task; the creation callback must fill it before
        // the background loop reads it, or that loop would hit a null.
        ImageLoadTask[] handle = new ImageLoadTask[1];
        em.runTask(new LoadCallback() {
            public void onRunInBackground(boolean b) {
                state[0] = true;
                while (!handle[0].isCancelled()) Thread.yield();
                state[1] = true;
            }

            public void onComplete(ImageLoadTask task) {
                state[2] = true;
            }
        }, task -> handle[0] = task);
        // Cancels only once the background work has started, so the cancel lands while that work
        // is running.
        TestUtil.waitFor(() -> state[0]);
        handle[0].cancel(true);
        TestUtil.waitFor(() -> state[1]);
        // Gives a completion that might still be queued time to run, so that asserting it never
        // ran is meaningful.
        TestUtil.settle(200);
        assertFalse(state[2]);

        // runOnUiThread from a worker runs on the main thread; runDelayed waits its delay.
        List<String> ran = new ArrayList<>();
        // Posted from a fresh worker thread, so the result shows that runOnUiThread moves the work
        // onto the main thread instead of running it inline.
        new Thread(() -> em.runOnUiThread(() -> ran.add("ui " + (Thread.currentThread() == main)))).start();
        TestUtil.waitFor(() -> ran.size() == 1);
        assertEquals("ui true", ran.get(0));
        em.runDelayed(() -> ran.add("late"), 300);
        // After 290 ms the 300 ms task is still pending; 20 ms more, 310 in total, runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(290));
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("late", ran.get(1));
    }

    @Test
    public void tapCallsOnTouchAndScaleTakesHeightFirst() {
        View button = new View(activity);
        // Laid out at 100x100 so that touches at (50, 50) land inside the view.
        activity.setContentView(button, new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> touched = new ArrayList<>();
        em.addTouchEffect(button, (v, event) -> touched.add(v));
        // Pressing dims the view below full alpha while it is held.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(button.getAlpha() < 1f);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Idling after the release restores alpha to exactly 1; over the whole down/up pair the
        // listener receives the view once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, button.getAlpha(), 0f);
        assertEquals(Arrays.asList(button), touched);

        // Arguments 30 then 40 produce a bitmap 40 wide and 30 high: the first size given is the
        // height.
        Bitmap scaled = em.scaleBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565), 30, 40);
        assertEquals(40, scaled.getWidth());
        assertEquals(30, scaled.getHeight());
    }

    @Test
    public void saveBitmapByExtensionCreatesFolderOrFails() {
        // A solid red 30x20 image, so the decoded centre pixel (15, 10) can be checked loosely
        // despite JPEG loss.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String root = AppConstants.SD_ROOT_FOLDER;
        // Each pair is a relative path and the MIME type the decoder must report, showing the
        // format follows the extension; a/b also checks that missing parent folders are created.
        for (String[] c : new String[][]{{"a/b/photo.jpg", "image/jpeg"}, {"c/photo.png", "image/png"}}) {
            assertTrue(ColorResources.saveBitmap(bitmap, root + c[0]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            int p = BitmapFactory.decodeFile(root + c[0], options).getPixel(15, 10);
            assertEquals(c[1], options.outMimeType);
            assertEquals(30, options.outWidth);
            // Uses ranges instead of equality because JPEG is lossy.
            assertTrue(Color.red(p) > 240 && Color.green(p) < 15 && Color.blue(p) < 15);
        }
        // Fails because the would-be parent c/photo.png is the file just written, so no folder can
        // be made there.
        assertFalse(ColorResources.saveBitmap(bitmap, root + "c/photo.png/inside.png"));
    }

    @Test
    public void loadImageAssetsUprightFilesAndMissing() throws Exception {
        // A 40x20 photo, left half red, right half blue, tagged "rotate 90" by the camera.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 20, 20, red);
        String path = AppConstants.SD_ROOT_FOLDER + "rotated.jpg";
        assertTrue(ColorResources.saveBitmap(photo, path));
        // Without an orientation tag, the very same bitmap object comes back and no rotated copy
        // is made.
        assertSame(photo, ColorResources.fixOrientation(photo, path));
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        // With ROTATE_90 set, the 40x20 image comes back as 20x40.
        Bitmap upright = ColorResources.fixOrientation(photo, path);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertEquals(Color.RED, upright.getPixel(10, 5)); // turned clockwise: the left side is on top
        assertEquals(Color.BLUE, upright.getPixel(10, 35));

        // Three sources: a bundled asset URI, the tagged file on disk, and a path that does not
        // exist.
        for (String uri : new String[]{"file:///android_asset/frame/frame_1.png", path, path + ".missing"}) {
            ImageView view = new ImageView(activity);
            // Receives either the loaded bitmap or the marker string failed, depending on which
            // listener method fires.
            Object[] result = new Object[1];
            ColorResources.loadImage(activity, view, uri, new ImageLoadListener() {
                public void onLoaded(Bitmap bitmap) {
                    result[0] = bitmap;
                }

                public void onLoadFailed() {
                    result[0] = "failed";
                }
            });
            TestUtil.waitFor(() -> result[0] != null);
            // A missing file reports failure and leaves the ImageView with no drawable.
            if (uri.endsWith(".missing")) {
                assertEquals("failed", result[0]);
                assertNull(view.getDrawable());
            } else {
                // On success, the bitmap passed to onLoaded is the one set on the view.
                assertSame(result[0], ((BitmapDrawable) view.getDrawable()).getBitmap());
            }
            // The tagged file loads upright, 40 px high, so loadImage applies the EXIF rotation
            // too.
            if (uri.equals(path)) assertEquals(40, ((Bitmap) result[0]).getHeight());
        }
    }

    @Test
    public void blurSoftensEdgeKeepsFlatColour() {
        // Becomes black in columns 0 to 19 and white in columns 20 to 39, so the edge lies between
        // 19 and 20.
        Bitmap edge = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.WHITE);
        int[] black = new int[20 * 40];
        Arrays.fill(black, Color.BLACK);
        edge.setPixels(black, 0, 20, 0, 0, 20, 40); // left half black
        Bitmap blurred = BlurUtils.blur(edge, 1f, 3);
        // Columns 18 to 21 straddle the edge; a red value strictly between 20 and 235 shows black
        // and white were mixed there.
        for (int x = 18; x <= 21; x++) {
            int red = Color.red(blurred.getPixel(x, 20));
            assertTrue(red > 20 && red < 235);
        }

        Bitmap flat = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        flat.eraseColor(0xFF336699);
        // Even with 50, which is larger than the 30 px bitmap, a uniform image must stay exactly
        // the same at corners and centre, so edge handling brings in no outside colour.
        flat = BlurUtils.blur(flat, 1f, 50);
        for (int p : new int[]{0, 15, 29}) assertEquals(0xFF336699, flat.getPixel(p, p));
    }

    @Test
    public void captureViewDrawsViewPixels() {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.GREEN);
        View child = new View(activity);
        child.setBackgroundColor(Color.RED);
        root.addView(child);
        // Laid out by hand without a window; captureView must use these bounds and return a 30x20
        // bitmap.
        root.layout(0, 0, 30, 20);
        child.layout(0, 0, 10, 10);
        Bitmap shot = DeviceUtils.captureView(root);
        assertEquals(30, shot.getWidth());
        assertEquals(20, shot.getHeight());
        // The child covers 0 to 10 on both axes; (25, 15) lies outside it and shows the root's
        // background.
        assertEquals(Color.RED, shot.getPixel(5, 5));
        assertEquals(Color.GREEN, shot.getPixel(25, 15));
    }

    @Test
    public void unlockReadByStickerGridAndNetworkState() {
        // Built but not set up; it only supplies the activity the adapter constructor takes.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).get();
        List<Boolean> locked = new ArrayList<>();
        DetailTabStickerAdapter.OnStickerDetailListener listener = new DetailTabStickerAdapter.OnStickerDetailListener() {
            public void onStickerClick(String filePath) {
            }

            public void onStickerLockChanged(boolean isShow, String pack) {
                locked.add(isShow);
            }
        };
        // The constructor reports the pack's lock state through onStickerLockChanged, true while
        // the pack is locked.
        new DetailTabStickerAdapter(editor, "words", listener); // "words" holds lock.png
        UnlockManager.unlockSticker("words", true);
        new DetailTabStickerAdapter(editor, "words", listener);
        // The second adapter, built after unlockSticker, reports false.
        assertEquals(Arrays.asList(true, false), locked);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo.State s : NetworkInfo.State.values()) {
            // Tries every NetworkInfo.State as the active network; only CONNECTED counts as
            // available.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, 1, 0, true, s));
            assertEquals(s == NetworkInfo.State.CONNECTED, em.isNetworkAvailable(activity));
        }
        // Having no active network at all also counts as unavailable.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(em.isNetworkAvailable(activity));
    }
}
