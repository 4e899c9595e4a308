/*
 * Gives MaskedImage an oval mask the size of the box inside the padding, so the picture shows as a
 * circle when that box is square and as an ellipse otherwise.
 */
package com.rallaro.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/** A picture shown in a circle. */
public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Bitmap createMask() {
        Rect box = createPadding();
        Bitmap mask = Bitmap.createBitmap(box.width(), box.height(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the oval's pixels become opaque and the rest of the new bitmap stays transparent,
        // which is what the SRC_IN step in MaskedImage removes.
        new Canvas(mask).drawOval(new android.graphics.RectF(0, 0, box.width(), box.height()), paint);
        return mask;
    }

    @Override
    protected Rect createMaskRect() {
        return createPadding();
    }
}
