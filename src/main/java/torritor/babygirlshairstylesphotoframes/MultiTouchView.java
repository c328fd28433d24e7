/*
 * Owns at most one PinchWidget, turns touch events into changes of its offset and scale, and
 * redraws after each move. A first finger records its position, and each single-finger move adds
 * the delta to the offset. A second finger records the spacing between the fingers and the scale
 * at that moment. Later two-finger moves set the scale to that starting scale times the ratio of
 * current to starting spacing. Drawing is handed to the widget along with this view's size.
 */
package torritor.babygirlshairstylesphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The canvas that holds the pinch widget: one finger drags it, two fingers scale it.
 */
public class MultiTouchView extends View {
    PinchWidget widget;
    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;

    public MultiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinchWidget(Bitmap bitmap) {
        setPinchWidget(bitmap, 0);
    }

    /**
     * Places a new widget for the bitmap in the centre; count is added to PinchWidget.objcount.
     */
    public void setPinchWidget(Bitmap bitmap, int count) {
        widget = new PinchWidget(bitmap);
        // objcount is static, so additions pile up across widgets and views; the one-argument form
        // adds zero.
        PinchWidget.objcount += count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (widget != null) {
            widget.draw(canvas, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no widget declines the gesture, so later events of that gesture are
        // not delivered here.
        if (widget == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = widget.scale;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A zero starting spacing, two fingers on one spot, would divide by zero, so
                    // scaling waits. Example: spacing 40 at the start and 80 now, with start scale
                    // 1, gives scale 2.
                    if (startSpacing > 0) {
                        widget.scale = startScale * spacing(event) / startSpacing;
                    }
                } else {
                    // The offset moves by the raw pixel delta, whatever the scale.
                    widget.x += event.getX() - lastX;
                    widget.y += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
