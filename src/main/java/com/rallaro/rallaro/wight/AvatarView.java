/*
 * onDraw does all the drawing itself instead of ImageView's: it fills a circle in the outer
 * colour, an inset circle in the inner colour when set, and an inset circle painted with the
 * picture through a shader, so each ring shows as a band mBorderThickness wide. drawableToBitmap
 * supplies the shader's bitmap. The ImageView's scale type has no effect here.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the picture (usually loaded by Universal Image Loader from the user's avatar url)
 * is cut to a circle inside a white outer ring; setmBorderInsideColor adds a coloured inner ring,
 * the colour of the user's level.
 */
public class AvatarView extends ImageView {

    /**
     * Fills the outermost circle; nothing in this class changes it from white.
     */
    private int mBorderOutsideColor = Color.WHITE;
    /**
     * 0 means no inner ring.
     */
    private int mBorderInsideColor = 0;
    /**
     * Width of each ring: 2 dp, so 6 px at density 3.
     */
    private final float mBorderThickness;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused on every draw: reset, then set to scale and centre the picture.
     */
    private final Matrix shaderMatrix = new Matrix();

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBorderThickness = 2 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Colour of the inner ring around the picture (the level colour); 0 removes it.
     */
    public void setmBorderInsideColor(int color) {
        // Redraws only when the colour actually changes.
        if (mBorderInsideColor != color) {
            mBorderInsideColor = color;
            invalidate();
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable, int size) {
        // A bitmap drawable's own bitmap is used directly unless it has been recycled.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        // Drawables without an intrinsic size, such as a plain colour, are drawn at the circle's
        // diameter.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        // In a 100 by 80 px content area the diameter is 80, centred inside the padding.
        int diameter = Math.min(contentW, contentH);
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        float radius = diameter / 2f;

        // outer white ring, then the level ring, then the picture
        ringPaint.setColor(mBorderOutsideColor);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // Each ring takes its thickness off the radius: 40 at density 2 becomes 36, then 32 with
        // an inner ring.
        radius -= mBorderThickness;
        if (mBorderInsideColor != 0) {
            ringPaint.setColor(mBorderInsideColor);
            canvas.drawCircle(cx, cy, radius, ringPaint);
            radius -= mBorderThickness;
        }
        // A view smaller than its rings shows only the rings.
        if (radius <= 0) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // Without a picture only the rings remain.
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable, diameter);
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float side = radius * 2;
        // The larger ratio makes the picture cover the circle: for a 64 px circle and a 200 by 100
        // picture the scale is 0.64, giving 128 by 64.
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled picture on the circle, cutting the excess equally: 32 px from each
        // side in that example.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
    }
}
