/* Stand-in for the sticker library (com.xiaopo.flying.sticker), which cannot be had here. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** A handle's event that removes the current sticker. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // Removes on touch down; the library removes on lift.
        stickerView.removeCurrentSticker();
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }
}
