/*
 * Robolectric tests for choosing the lock screen background: picking a bundled or gallery image,
 * panning it in PhotoView by touch, saving the visible part to a private file, and the lock screen
 * showing that file or else the first bundled image. Helpers synthesize touches and draws, since
 * PhotoView settles its pan offset when drawn, as the offset checks after each draw show.
 * LockerServiceTest's helpers bring the lock screen up. AsyncTask work runs inline, so a save
 * finishes inside the click and idle delivers its result.
 */
package lockscreen.common.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import lockscreen.common.IdRes;
import lockscreen.common.LockerServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where BackgroundActivity saves the chosen background, named as it stands; failedSaveSaysSo
     * turns it into a directory so the write fails.
     */
    private final File saved = new File(app.getFilesDir(), "b9A9c8k1gr9ounD2Gd1U");

    @Before
    public void saveOnTheMainThread() {
        // AsyncTask background work runs on the calling thread, so clicking Set background writes
        // the file before the click returns; results posted back still wait for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the view once, as the screen does. */
    private static void draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw; the drawn pixels are discarded, only the draw pass matters.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void dragDown(PhotoView view, float dy) {
        // Every drag starts at (10, 10), so only dy matters; a negative dy drags up.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10, 10 + dy);
        // Drawing after the gesture applies the move to the offset.
        draw(view);
    }

    private static Bitmap twoColours(int width, int height) {
        // Top half red and bottom half blue by pixel index; with whole rows, for example a 4x2
        // bitmap, row 0 is red and row 1 blue.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0, pixels.length / 2, Color.RED);
        Arrays.fill(pixels, pixels.length / 2, pixels.length, Color.BLUE);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void setBackgroundSavesTheVisiblePartAndTheLockScreenShowsIt() {
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        ViewGroup thumbnails = (ViewGroup) activity.findViewById(IdRes.backgrounds);
        // Three thumbnails: the first has no asset tag and opens the gallery picker, as the
        // picked-image test shows; the third is tagged bg2.jpg.
        assertEquals(3, thumbnails.getChildCount());
        assertNull(thumbnails.getChildAt(0).getTag());
        assertEquals("bg2.jpg", thumbnails.getChildAt(2).getTag());

        PhotoView photo = activity.photoView;
        assertNotNull(photo.bitmap);
        // Clicking a tagged thumbnail loads that asset into the photo view.
        thumbnails.getChildAt(2).performClick();
        // bg2.jpg is square
        assertEquals(photo.bitmap.getWidth(), photo.bitmap.getHeight());
        // The image is scaled to cover the view: both sides at least the view's, and one equal to
        // it, so no part of the view is blank.
        assertTrue(photo.bitmap.getWidth() >= photo.getWidth() && photo.bitmap.getHeight() >= photo.getHeight());
        assertTrue(photo.bitmap.getWidth() == photo.getWidth() || photo.bitmap.getHeight() == photo.getHeight());

        // Set background saves what is on screen, so the view is drawn first to settle the crop.
        draw(photo);
        activity.findViewById(IdRes.set_background).performClick();
        idle();
        assertTrue(activity.isFinishing());
        Bitmap stored = BitmapFactory.decodeFile(saved.getPath());
        // The stored file has the view's size, so only the visible crop of the image is kept.
        assertEquals(photo.getWidth(), stored.getWidth());
        assertEquals(photo.getHeight(), stored.getHeight());

        // Bringing up the lock screen loads the saved file into the background PhotoView of the
        // newest window.
        LockerServiceTest.startService(app);
        LockerServiceTest.requestLockAndRunOverlay(app);
        List<View> windows = LockerServiceTest.windows(app);
        PhotoView lockBackground = (PhotoView) windows.get(windows.size() - 1).findViewById(IdRes.background);
        assertEquals(stored.getWidth(), lockBackground.bitmap.getWidth());
        assertEquals(stored.getHeight(), lockBackground.bitmap.getHeight());
    }

    @Test
    public void withoutASavedBackgroundTheLockScreenShowsTheFirstAsset() {
        LockerServiceTest.startService(app);
        LockerServiceTest.requestLockAndRunOverlay(app);
        List<View> windows = LockerServiceTest.windows(app);
        // With no saved file the lock screen shows bg1.jpg; only its aspect ratio is checked,
        // within 0.01, since its pixel size depends on how it was scaled.
        PhotoView lockBackground = (PhotoView) windows.get(windows.size() - 1).findViewById(IdRes.background);
        // bg1.jpg is 720x1280
        assertEquals(1280f / 720, lockBackground.bitmap.getHeight() / (float) lockBackground.bitmap.getWidth(), 0.01);
    }

    @Test
    public void failedSaveSaysSo() {
        // A directory at the save path makes writing the file fail.
        saved.mkdirs();
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        draw(activity.photoView);
        activity.findViewById(IdRes.set_background).performClick();
        idle();
        assertEquals("Failed to set background", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void draggingPansTheVisiblePartWithinTheImage() {
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        PhotoView photo = activity.photoView;
        int width = photo.getWidth();
        // With a bitmap twice the view's height the offset ranges from -height, bottom showing, to
        // 0, top showing; for an 800 px view that is -800 to 0, starting at -400.
        int height = photo.getHeight();
        // twice as tall as the view, so it scrolls up and down
        photo.setBitmap(twoColours(width, height * 2));
        draw(photo);
        // A new bitmap starts centred at -height/2, within one pixel for an odd height.
        assertEquals(-height / 2f, photo.matrixState.offset, 1);

        // Dragging down a full height from the centre would reach +height/2, but the offset stops
        // at 0.
        dragDown(photo, height);
        assertEquals(0f, photo.matrixState.offset, 0);
        draw(photo);
        // A second draw keeps the clamped offset; drawing alone does not move it.
        assertEquals(0f, photo.matrixState.offset, 0);
        // getBitmap returns the view-sized crop; at offset 0 it is the image's top half, red down
        // to its last row.
        Bitmap top = photo.getBitmap();
        assertEquals(height, top.getHeight());
        assertEquals(Color.RED, top.getPixel(0, 0));
        assertEquals(Color.RED, top.getPixel(0, height - 1));

        // Dragging up a quarter height from 0 gives -height/4.
        dragDown(photo, -height / 4f);
        draw(photo);
        assertEquals(-height / 4f, photo.matrixState.offset, 1);

        // -height/4 minus 3*height is clamped to -height, the image's bottom, where the crop
        // begins with blue.
        dragDown(photo, -3 * height);
        Bitmap bottom = photo.getBitmap();
        assertEquals(Color.BLUE, bottom.getPixel(0, 0));
        assertEquals(-height, photo.matrixState.offset, 0);
    }

    @Test
    public void singleTapTogglesTheMenu() {
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        // The menu is the parent view of the Set background button.
        View menu = (View) activity.findViewById(IdRes.set_background).getParent();
        touch(activity.photoView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(activity.photoView, MotionEvent.ACTION_UP, 50, 50);
        // Idling a second lets any delayed tap handling run before the menu is checked; one tap
        // hides it and a second shows it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
        touch(activity.photoView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(activity.photoView, MotionEvent.ACTION_UP, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    /**
     * Registers a content URI that yields a 400x2000 two-colour PNG, so the picked image is five
     * times as tall as it is wide.
     */
    private Uri picked() throws Exception {
        Uri uri = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        twoColours(400, 2000).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        // The supplier makes a new stream for each open, so every read of the URI starts at the
        // first byte.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    @Test
    public void pickedImageIsDecodedAtTheViewsSizeAlsoBeforeLayout() throws Exception {
        Uri uri = picked();
        // Only created, not laid out, so the photo view has no size yet when the pick result
        // arrives.
        ActivityController<BackgroundActivity> controller = Robolectric.buildActivity(BackgroundActivity.class).create();
        BackgroundActivity activity = controller.get();
        ((ViewGroup) activity.findViewById(IdRes.backgrounds)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // The result arrives before start and layout; the asserts after idle show decoding still
        // targets the view's final size.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        controller.start().resume().visible();
        idle();
        PhotoView photo = activity.photoView;
        assertEquals(photo.getWidth(), photo.bitmap.getWidth());
        // Decoded to the view's width with the 1:5 shape kept; a 400-wide view would get 400x2000.
        assertEquals(5 * photo.getWidth(), photo.bitmap.getHeight(), 1);

        // with no app to pick from
        shadowOf(app).checkActivities(true);
        ((ViewGroup) activity.findViewById(IdRes.backgrounds)).getChildAt(0).performClick();
        // With checkActivities on, Robolectric fails a start that no activity resolves, and the
        // activity answers with this toast.
        assertEquals("No app found to pick local image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decodingSamplesDownAndScalesToTheShorterSide() {
        // 720x1280 for 180x180: sampled by 4 to 180x320
        Bitmap sampled = new AssetBitmapLoader("bg1.jpg", 180, 180, app).decodeScaled();
        // 4 is the largest power of two keeping both 720/4 = 180 and 1280/4 = 320 at least 180; 8
        // would leave 90 across.
        assertEquals(180, sampled.getWidth());
        assertEquals(320, sampled.getHeight());
        // for a wide 300x100 view the width rules: sampled by 2, then scaled to 300 across
        Bitmap wide = new AssetBitmapLoader("bg1.jpg", 300, 100, app).decodeScaled();
        // Sampling by 2 gives 360x640, because 4 would leave 180 across, under 300; scaling 360 to
        // 300 takes 640 to 533.3, which comes out as 534.
        assertEquals(300, wide.getWidth());
        assertEquals(534, wide.getHeight());
        // never scaled up
        assertEquals(720, new AssetBitmapLoader("bg1.jpg", 1000, 1000, app).decodeScaled().getWidth());
    }
}
