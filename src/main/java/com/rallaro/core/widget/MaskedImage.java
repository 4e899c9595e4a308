/*
 * Draws the ImageView's picture, inside the padding, only where a subclass's mask allows. onDraw
 * asks for the mask bitmap on every draw. When the mask is null it clips the canvas to
 * createMaskRect instead. Otherwise it renders the whole view into an offscreen bitmap, keeps only
 * the pixels the mask covers, and draws the result at the padding corner.
 */
package com.rallaro.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture through a mask: the subclass's mask bitmap when it gives one,
 * else the mask rectangle. Both are in the coordinates of the box inside the padding.
 */
public abstract class MaskedImage extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract Bitmap createMask();

    protected abstract Rect createMaskRect();

    /** The box inside the padding, from (0, 0). */
    protected Rect createPadding() {
        // Held at least 1 because Bitmap.createBitmap rejects a zero or negative size; e.g. a 100
        // px wide view with 60 px of padding on each side gives width 1, not -20.
        int w = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        return new Rect(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable or no size yet, the plain ImageView drawing is used.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap mask = createMask();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (mask == null) {
            canvas.clipRect(createMaskRect());
            // Undoing the padding shift after the clip lets ImageView draw in its usual
            // coordinates while the clip stays where it was set.
            canvas.translate(-getPaddingLeft(), -getPaddingTop());
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        Bitmap picture = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        super.onDraw(new Canvas(picture));
        Bitmap masked = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(masked);
        c.drawBitmap(mask, 0, 0, paint);
        // SRC_IN keeps the picture only where the mask already has alpha, so pixels outside the
        // mask come out transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offset lines up the picture's padding corner with the mask's origin.
        c.drawBitmap(picture, -getPaddingLeft(), -getPaddingTop(), paint);
        // The paint is reused for the final draw and for later frames, so the transfer mode must
        // be cleared or drawing onto the view would also use SRC_IN.
        paint.setXfermode(null);
        canvas.drawBitmap(masked, 0, 0, paint);
        canvas.restore();
    }
}
