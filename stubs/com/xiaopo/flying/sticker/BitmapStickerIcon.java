/* Stand-in for the sticker library (com.xiaopo.flying.sticker), which cannot be had here. */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A handle drawn on a corner of the current sticker; gravity names the corner. */
public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    /**
     * 2 here picks the right-bottom point of TextSticker.corners(); the library numbers
     * RIGHT_BOTOM 3 and has LEFT_BOTTOM as 2.
     */
    public static final int RIGHT_BOTOM = 2;
    static final int RADIUS = 24;
    final int gravity;
    StickerIconEvent iconEvent;
    private Drawable drawable;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas, float x, float y) {
        drawable.setBounds((int) x - RADIUS, (int) y - RADIUS, (int) x + RADIUS, (int) y + RADIUS);
        drawable.draw(canvas);
    }
}
