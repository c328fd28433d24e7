/*
 * Static pixel filters. Each one reads the source's pixels into an int array, writes new ARGB
 * values pixel by pixel and builds a fresh ARGB_8888 bitmap of the source's size from that array.
 * Blur, sharpen and smooth only choose a 3x3 kernel and share convolute. Brightness and boost look
 * at one pixel at a time.
 */
package torritor.babygirlshairstylesphotoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The photo effects. Each returns a new bitmap of the same size and leaves its input alone;
 * colour channels are clamped to 0..255 and alpha is kept.
 */
public class PhotoEffects {

    /** Adds value to each colour channel. */
    public static Bitmap doBrightness(Bitmap src, int value) {
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value),
                    clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
        }
        return bitmap(src, pixels);
    }

    public static Bitmap applyGaussianBlur(Bitmap src) {
        // The weights sum to 16, so the centre keeps 4/16 of itself, each edge neighbour 2/16 and
        // each corner 1/16.
        return convolute(src, new double[]{1, 2, 1, 2, 4, 2, 1, 2, 1});
    }

    /** Centre weight against its eight neighbours at -1. */
    public static Bitmap sharpen(Bitmap src, double weight) {
        // Example: with weight 12 the sum is 4, so a white dot on black gives 12*255/4 = 765,
        // clamped to 255, while a neighbour gets -255/4, clamped to 0.
        return convolute(src, new double[]{-1, -1, -1, -1, weight, -1, -1, -1, -1});
    }

    /** Centre weight beside its eight neighbours at 1. */
    public static Bitmap smooth(Bitmap src, double value) {
        return convolute(src, new double[]{1, 1, 1, 1, value, 1, 1, 1, 1});
    }

    /** Raises one channel (type 1 red, 2 green, 3 blue) by percent. */
    public static Bitmap boost(Bitmap src, int type, float percent) {
        int[] pixels = pixels(src);
        // Example: percent 50 gives factor 1.5, so green 10 becomes 15 and green 200 becomes 300,
        // clamped to 255. A type outside 1..3 changes no channel, but a copy is still returned.
        float factor = 1 + percent / 100;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p);
            int g = Color.green(p);
            int b = Color.blue(p);
            if (type == 1) {
                r = clamp(Math.round(r * factor));
            } else if (type == 2) {
                g = clamp(Math.round(g * factor));
            } else if (type == 3) {
                b = clamp(Math.round(b * factor));
            }
            pixels[i] = Color.argb(Color.alpha(p), r, g, b);
        }
        return bitmap(src, pixels);
    }

    /**
     * A 3x3 convolution, row by row, divided by the sum of its weights so that a flat image stays
     * as it is. Pixels past the edge repeat the edge.
     */
    private static Bitmap convolute(Bitmap src, double[] kernel) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = pixels(src);
        int[] out = new int[in.length];
        // The sum is taken once per call and divides every output channel.
        double sum = 0;
        for (double k : kernel) {
            sum += k;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    // k / 3 - 1 and k % 3 - 1 give the row and column offsets -1..1 in row-major
                    // order. Clamping the coordinates makes edge pixels repeat; at x = 0, k = 0
                    // reads column max(0, -1) = 0.
                    int p = in[Math.min(h - 1, Math.max(0, y + k / 3 - 1)) * w
                            + Math.min(w - 1, Math.max(0, x + k % 3 - 1))];
                    r += kernel[k] * Color.red(p);
                    g += kernel[k] * Color.green(p);
                    b += kernel[k] * Color.blue(p);
                }
                // Alpha is copied from the centre pixel unfiltered. Each channel is rounded after
                // dividing and then clamped.
                out[y * w + x] = Color.argb(Color.alpha(in[y * w + x]), clamp((int) Math.round(r / sum)),
                        clamp((int) Math.round(g / sum)), clamp((int) Math.round(b / sum)));
            }
        }
        return bitmap(src, out);
    }

    private static int[] pixels(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        // The stride equals the width, so rows are packed with no gaps, which the y * w + x
        // indexing relies on.
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap bitmap(Bitmap src, int[] pixels) {
        // The result is a new bitmap built from the array, so src keeps its pixels.
        return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
