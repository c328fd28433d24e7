/* Stand-in for the sticker library (com.xiaopo.flying.sticker), which cannot be had here. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** A handle's event that mirrors the current sticker left to right. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // Flips on touch down; the library flips on lift.
        stickerView.flipCurrentSticker();
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }
}
