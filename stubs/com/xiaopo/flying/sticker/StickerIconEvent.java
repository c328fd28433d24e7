/* Stand-in for the sticker library (com.xiaopo.flying.sticker), which cannot be had here. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a handle does when it is touched and dragged. */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    /**
     * There is no onActionUp here, unlike the library's interface.
     */
    void onActionMove(StickerView stickerView, MotionEvent event);
}
