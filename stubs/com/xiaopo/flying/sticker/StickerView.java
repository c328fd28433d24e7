/* Stand-in for the sticker library (com.xiaopo.flying.sticker), which cannot be had here. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers and, while unlocked, the current sticker's border and handles. A touch on a
 * handle runs its event, a drag on a sticker moves it; locked, it takes no touch.
 */
public class StickerView extends View {
    private List<TextSticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private TextSticker current;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private float lastX;
    private float lastY;
    private Paint borderPaint = new Paint();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Adds the sticker as the current one, in the centre (position 1, the one used here). */
    public StickerView addSticker(TextSticker sticker, int position) {
        // Centres the sticker whatever position is given; the library places it by the position
        // flags, where 1 is centre.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2, (getHeight() - sticker.getHeight()) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
        return this;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public TextSticker getCurrentSticker() {
        return current;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
    }

    void flipCurrentSticker() {
        // Mirrors left to right only; the library's flip takes a direction.
        current.flipped = !current.flipped;
    }

    /** Scales the current sticker about its centre by how far the touch moved from it. */
    void zoomCurrentSticker(MotionEvent event) {
        float[] centre = {current.getWidth() / 2, current.getHeight() / 2};
        current.matrix.mapPoints(centre);
        float scale = (float) (Math.hypot(event.getX() - centre[0], event.getY() - centre[1])
                / Math.hypot(lastX - centre[0], lastY - centre[1]));
        current.matrix.postScale(scale, scale, centre[0], centre[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TextSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && current != null) {
            float[] p = current.corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, p[2 * icon.gravity], p[2 * icon.gravity + 1]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // One finger only: the library's two-finger zoom and rotate are absent.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            currentIcon = null;
            if (current != null) {
                float[] p = current.corners();
                for (BitmapStickerIcon icon : icons) {
                    if (Math.hypot(x - p[2 * icon.gravity], y - p[2 * icon.gravity + 1]) <= BitmapStickerIcon.RADIUS) {
                        currentIcon = icon;
                    }
                }
            }
            if (currentIcon != null) {
                currentIcon.iconEvent.onActionDown(this, event);
            } else {
                current = null;
                for (TextSticker sticker : stickers) {
                    if (sticker.contains(x, y)) {
                        current = sticker;
                    }
                }
                if (current == null) {
                    invalidate();
                    return false;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (currentIcon != null) {
                currentIcon.iconEvent.onActionMove(this, event);
            } else if (current != null) {
                current.matrix.postTranslate(x - lastX, y - lastY);
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
