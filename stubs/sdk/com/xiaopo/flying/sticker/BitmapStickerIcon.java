/* Stand-in for the StickerView library (not available here): a round handle drawn at a corner of the selected sticker. */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    private final Drawable drawable;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable) {
        this.drawable = drawable;
    }

    void draw(Canvas canvas, float centerX, float centerY, float radius) {
        x = centerX;
        y = centerY;
        drawable.setBounds((int) (centerX - radius), (int) (centerY - radius),
                (int) (centerX + radius), (int) (centerY + radius));
        drawable.draw(canvas);
    }

    boolean isHit(float px, float py, float radius) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius * 2.25f;
    }
}
