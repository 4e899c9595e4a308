/*
 * Shows an ImageView drawable cut to the shape of a mask bitmap, composited with DST_IN in an
 * offscreen layer. Subclasses supply the mask, its inner rect and optional background and icon
 * drawing through the protected hooks; this class returns null or does nothing for each. The mask,
 * rect, padding and paint are built lazily on the first draw and kept, and a size change discards
 * them so they are rebuilt.
 */
package com.rallaro.rallaro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageMask extends ImageView {
    /**
     * DST_IN keeps the pixels already in the layer only where the mask is opaque, scaled by the
     * mask's alpha.
     */
    private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mask = null;
    private Rect maskRect = null;
    private Rect padding = null;
    private Paint paint = null;

    public RoundImageMask(Context context) {
        super(context);
    }

    public RoundImageMask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageMask(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //get image
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        //create mask
        if (mask == null || mask.isRecycled()) {
            // Also rebuilt after onSizeChanged recycles it, because the field still holds the
            // recycled bitmap.
            mask = createMask();
        }
        //create mask rect
        if (maskRect == null) {
            maskRect = createMaskRect();
        }
        // With no mask the drawable is drawn as is, with no layer.
        if (mask == null) {
            drawable.draw(canvas);
        } else {
            //create padding
            if (padding == null) {
                padding = createPadding();
            }
            //create paint
            if (paint == null) {
                paint = new Paint();
                paint.setFilterBitmap(false);
                paint.setXfermode(MASK_XFERMODE);
            }
            // The offscreen layer confines the DST_IN step to this view's own pixels;
            // restoreToCount composites the result onto the canvas.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG
            );

            // Drawn inside the layer before the mask, so the background is also cut to the shape.
            drawBackground(canvas);

            if (maskRect == null) {
                drawable.setBounds(padding);
            } else {
                // Insets the drawable by the mask rect's border, e.g. padding (10, 10, 110, 90)
                // and rect (8, 8, 92, 72) give bounds (18, 18, 102, 82).
                drawable.setBounds(padding.left + maskRect.left, padding.top + maskRect.top,
                        padding.right - (padding.width() - maskRect.right),
                        padding.bottom - (padding.height() - maskRect.bottom));
            }
            drawable.draw(canvas);

            // The mask is the padded area's size and is drawn at its origin, so its shape lines up
            // with the drawable bounds set above.
            canvas.drawBitmap(mask, padding.left, padding.top, paint);

            // Drawn after the mask step, so the icon is not clipped to the shape.
            drawIcon(canvas);
            canvas.restoreToCount(saveCount);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask is recycled and not cleared; onDraw sees isRecycled and asks for a new one
        // sized to the new bounds.
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
        }

        maskRect = null;
        padding = null;
    }

    protected Bitmap createMask() {
        return null;
    }

    protected Rect createMaskRect() {
        return null;
    }

    /**
     * Returns the area inside the padding in view coordinates, from the current size.
     */
    protected Rect createPadding() {
        int width = getWidth();
        int height = getHeight();
        return new Rect(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
    }

    protected void drawBackground(Canvas canvas) {
    }

    protected void drawIcon(Canvas canvas) {
    }
}
