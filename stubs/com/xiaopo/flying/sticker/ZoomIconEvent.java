/* Stand-in for the sticker library (com.xiaopo.flying.sticker), which cannot be had here. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** A handle's event that scales the current sticker as its handle is dragged. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        // Scales only; the library's zoom handle also rotates the sticker.
        stickerView.zoomCurrentSticker(event);
    }
}
