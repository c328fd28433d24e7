/* Stand-in for the colour picker library (uz.shift.colorpicker), which cannot be had here. */
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A line of colours side by side; a tap picks the colour under it and tells the listener. */
public class LineColorPicker extends View {
    /**
     * A fixed set with no way to change it; the library takes its colours from setColors or layout
     * attributes.
     */
    private int[] colors = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA};
    private Paint paint = new Paint();
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0 && listener != null) {
            int i = (int) (event.getX() * colors.length / getWidth());
            listener.onColorChanged(colors[Math.max(0, Math.min(colors.length - 1, i))]);
        }
        return true;
    }
}
