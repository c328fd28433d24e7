/*
 * Robolectric checks of text stickers and of saving. Both find drawn content by colour. near
 * returns the bounding box of opaque pixels within a colour distance of 90 of a target, and drawn
 * renders the sticker view into a fresh bitmap before calling near. HANDLE is the red of a
 * sticker's delete handle, which must show on screen but not in the saved picture.
 */
package torritor.babygirlshairstylesphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torritor.babygirlshairstylesphotoframes.PhotoTest.touch;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Text stickers (J9) and save (J10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndSaveTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int HANDLE = Color.rgb(220, 40, 40);
    private MainActivity activity;
    private StickerView stickers;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        stickers = (StickerView) activity.findViewById(R.id.sticker_view);
    }

    /** Opens the text dialog, types text, taps the last (magenta) colour if asked and taps Add. */
    private Dialog addText(String text, boolean magenta) {
        activity.findViewById(R.id.btn_text).performClick();
        // Idling the main looper lets the dialog opened by the click appear before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText(text);
        View picker = dialog.findViewById(R.id.picker);
        if (magenta) {
            // A press and release one pixel from the picker's right edge selects its last colour.
            picker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, picker.getWidth() - 1, 1));
            picker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, picker.getWidth() - 1, 1));
        }
        dialog.findViewById(R.id.tvAddText).performClick();
        return dialog;
    }

    /** The box around the pixels near the colour (the text's magenta, the delete handle's red). */
    static Rect near(Bitmap bitmap, int color) {
        Rect box = new Rect();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // The distance is the sum of the three channel differences, and alpha above 200
                // leaves out faint pixels. Example: (230, 30, 30) against HANDLE differs by 10 +
                // 10 + 10 = 30, which is inside.
                if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 90) {
                    // Uniting an empty Rect with a point would stretch it from the origin, so the
                    // first match seeds a 1x1 box. When nothing matches, the box stays empty.
                    if (box.isEmpty()) {
                        box.set(x, y, x + 1, y + 1);
                    } else {
                        box.union(x, y);
                    }
                }
            }
        }
        return box;
    }

    private Rect drawn(int color) {
        // The bitmap takes the sticker view's laid-out size, so the view must already be measured.
        Bitmap bitmap = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(bitmap));
        return near(bitmap, color);
    }

    @Test
    public void addedTextShowsInThePickedColourAndItsHandlesWork() {
        // Black text draws, and an empty text leaves the dialog open without adding a sticker.
        addText("Black", false);
        assertFalse(drawn(Color.BLACK).isEmpty());
        assertTrue(addText("", true).isShowing());
        assertEquals(1, stickers.getStickerCount());

        // With text, Add closes the dialog and the new sticker becomes current. Its magenta box is
        // over 50 px wide and the red handle is drawn.
        assertFalse(addText("Two words", true).isShowing());
        assertEquals(2, stickers.getStickerCount());
        assertEquals("Two words", stickers.getCurrentSticker().getText());
        Rect text = drawn(Color.MAGENTA);
        assertTrue(text.width() > 50);
        assertFalse(drawn(HANDLE).isEmpty());

        // Dragging from the text's centre by (10, 20) moves its drawn box by exactly that.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, text.centerX(), text.centerY()));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, text.centerX() + 10, text.centerY() + 20));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, text.centerX() + 10, text.centerY() + 20));
        Rect moved = drawn(Color.MAGENTA);
        assertEquals(text.left + 10, moved.left);
        assertEquals(text.top + 20, moved.top);

        // A touch 4 px above the moved text's top-left lands on the delete handle drawn at that
        // corner and removes the second sticker.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, moved.left, moved.top - 4));
        assertEquals(1, stickers.getStickerCount());
    }

    private File[] saved() {
        return new File(activity._location).listFiles();
    }

    @Test
    public void saveAsksForStorageThenWritesTheFramedPicture() {
        // External storage is reported mounted so the save can write there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addText("Saved text", true);
        activity.findViewById(R.id.btnsave).performClick();
        // The first tap only asks for both storage permissions with request code 222 and saves
        // nothing yet.
        assertEquals(222, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(activity.hasSaved);

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Granting and then reporting the result runs the save: hasSaved turns true and
        // save_success is toasted.
        activity.onRequestPermissionsResult(222, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.hasSaved);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // The save folder is named folder_name and lies outside the internal files directory.
        assertTrue(activity._location.endsWith("/" + activity.getString(R.string.folder_name)));
        assertFalse(activity._location.startsWith(activity.getFilesDir().getPath()));
        File[] files = saved();
        assertEquals(1, files.length);
        // Exactly one file is written, with a .JPEG suffix and the size of mainFrame. The text
        // appears in it and the red handle does not. Afterwards the overlay alpha is 0.8 and the
        // sticker view is not locked.
        assertTrue(files[0].getName().endsWith(".JPEG"));
        Bitmap picture = BitmapFactory.decodeFile(files[0].getPath());
        View frame = activity.findViewById(R.id.mainFrame);
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
        assertTrue(near(picture, Color.MAGENTA).width() > 50);
        assertTrue(near(picture, HANDLE).isEmpty());
        assertEquals(0.8f, activity.findViewById(R.id.imageView1).getAlpha(), 0);
        assertFalse(stickers.isLocked());
    }

    @Test
    public void aFailedSaveKeepsTheBackConfirmation() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // With storage unmounted, a plain file named folder_name is placed in the files directory,
        // so no folder of that name can be made there.
        assertTrue(new File(activity.getFilesDir(), activity.getString(R.string.folder_name)).createNewFile());
        activity.findViewById(R.id.btnsave).performClick();
        assertFalse(activity.hasSaved);
        assertFalse(stickers.isLocked());
        // hasSaved stayed false, so back still asks rather than finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
