/*
 * Robolectric checks of placing a picked photo, dragging and pinching it, flipping it, applying
 * each effect from the grid, and the numeric rules of PhotoEffects. start zeroes the static
 * PinchWidget.objcount so the count asserted below starts from nothing, then builds a fresh
 * activity. pick answers the activity's GET_CONTENT request with a JPEG written to the cache
 * directory. It returns that JPEG decoded, so comparisons include the compression loss.
 */
package torritor.babygirlshairstylesphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Pick (J2), move and zoom (J3), flip (J4), effects (J8), and the effects' rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    private MainActivity activity;

    @Before
    public void start() {
        PinchWidget.objcount = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps btncamera and hands back a JPEG, red on the left and blue on the right. */
    private Bitmap pick(String name) throws Exception {
        activity.findViewById(R.id.btncamera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // A 2x1 red and blue bitmap scaled to 40x30 without filtering has a red left half and a
        // blue right half, so a horizontal flip is visible.
        Bitmap photo = Bitmap.createScaledBitmap(Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1,
                Bitmap.Config.ARGB_8888), 40, 30, false);
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // receiveResult hands the picked file's Uri back as the result of the pending request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return BitmapFactory.decodeFile(file.getPath());
    }

    static MotionEvent touch(int action, float... xy) {
        // xy holds one x, y pair per pointer, and each pointer's id equals its index. Times and
        // meta state are zero and both precisions are 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPickedPhotoGoesIntoANewWidgetThenReplacesItsImage() throws Exception {
        PinchWidget first = activity.multiTouchView.widget;
        Bitmap photo = pick("a.jpg");
        // The first pick replaces the launch widget with a new one and counts it once in objcount.
        assertNotSame(first, activity.multiTouchView.widget);
        assertEquals(1, PinchWidget.objcount);
        assertTrue(photo.sameAs(PinchWidget.getImage()));

        PinchWidget placed = activity.multiTouchView.widget;
        Bitmap again = pick("b.jpg");
        // A second pick keeps the same widget and only swaps the shared image.
        assertSame(placed, activity.multiTouchView.widget);
        assertTrue(again.sameAs(PinchWidget.getImage()));
    }

    @Test
    public void oneFingerDragsAndTwoFingersScale() {
        View frame = activity.findViewById(R.id.mainFrame);
        PinchWidget widget = activity.multiTouchView.widget;
        // Events go to mainFrame, which must pass them to the multitouch view. A move of (30, 20)
        // from the down point shifts the widget by exactly that.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        assertEquals(30, widget.x, 0);
        assertEquals(20, widget.y, 0);

        // Pointer index 1 is packed into the action, and the second finger lands 40 px from the
        // first. Moving the fingers to 80 px apart gives scale 1 * 80 / 40 = 2, and x stays put
        // because two-finger moves never drag.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 120, 170, 120));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 120, 190, 120));
        assertEquals(2, widget.scale, 0.001);
        assertEquals(30, widget.x, 0);
    }

    @Test
    public void flipMirrorsTheWidgetImage() throws Exception {
        Bitmap photo = pick("a.jpg");
        // btngallery mirrors the image, so each pixel in row 15 must equal the one at 39 - x
        // across the 40 px width.
        activity.findViewById(R.id.btngallery).performClick();
        Bitmap flipped = PinchWidget.getImage();
        for (int x = 0; x < 40; x++) {
            assertEquals(photo.getPixel(39 - x, 15), flipped.getPixel(x, 15));
        }
    }

    @Test
    public void eachEffectIsAppliedToThePickedPhoto() throws Exception {
        Bitmap photo = pick("a.jpg");
        // Grid positions 0..4 must map to brightness +50, blur, sharpen 12, smooth 5 and a 50%
        // green boost, in that order. Every expected bitmap is computed from the untouched photo,
        // so each tap must apply its effect to the picked photo and not to the previous result.
        Bitmap[] expected = {PhotoEffects.doBrightness(photo, 50), PhotoEffects.applyGaussianBlur(photo),
                PhotoEffects.sharpen(photo, 12), PhotoEffects.smooth(photo, 5), PhotoEffects.boost(photo, 2, 50)};
        for (int i = 0; i < expected.length; i++) {
            // The effects grid is opened again each round, since a tap closes it.
            activity.findViewById(R.id.btneffects).performClick();
            GridView grid = (GridView) activity.findViewById(R.id.grideffect);
            grid.performItemClick(null, i, i);
            assertTrue(expected[i].sameAs(PinchWidget.getImage()));
            assertNull(activity.findViewById(R.id.grideffect));
        }
    }

    private static Bitmap dot() {
        Bitmap dot = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(1, 1, Color.WHITE);
        return dot;
    }

    @Test
    public void effectRules() {
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.rgb(250, 10, 100));
        src.setPixel(1, 0, Color.rgb(30, 200, 100));
        // 250 + 50 clamps to 255, while 10 + 50 = 60 and 100 + 50 = 150.
        assertEquals(Color.rgb(255, 60, 150), PhotoEffects.doBrightness(src, 50).getPixel(0, 0));
        // 30 - 50 clamps to 0, while 200 - 50 = 150 and 100 - 50 = 50.
        assertEquals(Color.rgb(0, 150, 50), PhotoEffects.doBrightness(src, -50).getPixel(1, 0));
        // Green 10 * 1.5 = 15; red and blue are unchanged.
        assertEquals(Color.rgb(250, 15, 100), PhotoEffects.boost(src, 2, 50).getPixel(0, 0));
        // Green 200 * 1.5 = 300, which clamps to 255.
        assertEquals(Color.rgb(30, 255, 100), PhotoEffects.boost(src, 2, 50).getPixel(1, 0));
        // The source pixel is unchanged after both effects.
        assertEquals(Color.rgb(30, 200, 100), src.getPixel(1, 0));

        // A white dot on black: the gaussian spreads it 4:2:1 over 16, edges repeating.
        Bitmap blur = PhotoEffects.applyGaussianBlur(dot());
        assertEquals(Color.rgb(64, 64, 64), blur.getPixel(1, 1));
        assertEquals(Color.rgb(32, 32, 32), blur.getPixel(1, 0));
        assertEquals(Color.rgb(16, 16, 16), blur.getPixel(0, 0));
        // Smooth 5 has weights summing to 13. The centre gives 5 * 255 / 13 = 98.08, rounded to
        // 98. At (0,1) the white pixel has weight 1, so 255 / 13 = 19.6, rounded to 20.
        assertEquals(Color.rgb(98, 98, 98), PhotoEffects.smooth(dot(), 5).getPixel(1, 1));
        assertEquals(Color.rgb(20, 20, 20), PhotoEffects.smooth(dot(), 5).getPixel(0, 1));
        Bitmap sharp = PhotoEffects.sharpen(dot(), 12);
        // 12 * 255 / 4 = 765 clamps to white, and a neighbour's -255 / 4 clamps to black.
        assertEquals(Color.WHITE, sharp.getPixel(1, 1));
        assertEquals(Color.BLACK, sharp.getPixel(0, 1));
        Bitmap flat = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.rgb(90, 120, 150));
        // On a flat image each kernel returns the colour unchanged, because the weights divided by
        // their sum total 1: (12 - 8) * c / 4 = c.
        assertTrue(flat.sameAs(PhotoEffects.sharpen(flat, 12)));
    }
}
