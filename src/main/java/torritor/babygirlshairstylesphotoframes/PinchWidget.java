/*
 * Keeps one image shared by every instance, plus an offset and scale of its own, and draws that
 * image centred in a given area. Building a widget replaces the shared image, so every instance
 * draws whichever bitmap was constructed or set last.
 */
package torritor.babygirlshairstylesphotoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The photo as one object on the canvas. Its image is shared (static), so the activity can
 * replace it; its offset from the view's centre and its scale are its own.
 */
public class PinchWidget {
    /** How many photo widgets were placed; the default image is not counted. */
    public static int objcount = 0;
    private static Bitmap image;
    float x = 0;
    float y = 0;
    float scale = 1;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PinchWidget(Bitmap bitmap) {
        image = bitmap;
    }

    public static void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public static Bitmap getImage() {
        return image;
    }

    /**
     * Draws the image fitted into width x height, then scaled by scale around its centre and
     * moved by the offset.
     */
    public void draw(Canvas canvas, int width, int height) {
        // Example: a 200x100 image in a 400x400 view fits at min(2, 4) = 2. With scale 1.5 it is
        // drawn at 3x, 600 by 300, centred on (200 + x, 200 + y).
        float fit = scale * Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        // save and restore keep this translate and scale from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(width / 2f + x, height / 2f + y);
        canvas.scale(fit, fit);
        canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, paint);
        canvas.restore();
    }
}
