/* Stand-in for the sticker library (com.xiaopo.flying.sticker), which cannot be had here. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

/** A line of text placed by its matrix; its size follows the text. */
public class TextSticker {
    final Matrix matrix = new Matrix();
    boolean flipped;
    private Context context;
    private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float maxTextSize;

    public TextSticker(Context context) {
        this.context = context;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    /** The size in sp that resizeText gives the text. */
    public TextSticker setMaxTextSize(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics());
        return this;
    }

    public TextSticker resizeText() {
        // Always sets the maximum size; the library shrinks the text until it fits its bounds,
        // down to a minimum size.
        paint.setTextSize(maxTextSize);
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    float getWidth() {
        return paint.measureText(text);
    }

    float getHeight() {
        return paint.descent() - paint.ascent();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2, 0);
        }
        // Draws one line with no wrapping, unlike the library, which lays the text out inside its
        // bounds.
        canvas.drawText(text, 0, -paint.ascent(), paint);
        canvas.restore();
    }

    /** The corners on the view: left top, right top, right bottom, left bottom. */
    float[] corners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
