/*
 * Turns each bitmap Universal Image Loader delivers into a CircleDrawable set on the target view.
 * The drawable does its layout once per bounds change: onBoundsChange computes the centre, the
 * radius and the shader matrix. draw then only paints one circle with the shader-filled paint, so
 * no cropped bitmap is ever made.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal-Image-Loader displayer that shows the loaded picture cropped to a circle (used for
 * avatars). The bitmap is centre-cropped into the view's bounds and masked by the largest circle
 * that fits, inset by {@code marginPixels} on every side.
 */
public class CircleRoundedBitmapDisplayer implements BitmapDisplayer {

    /**
     * Gap in pixels between the circle and the nearest edge of the bounds; a margin larger than
     * half the shorter side leaves a zero radius, and nothing is drawn.
     */
    private final int marginPixels;

    public CircleRoundedBitmapDisplayer(int marginPixels) {
        this.marginPixels = marginPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new CircleDrawable(bitmap, marginPixels));
    }

    /**
     * Draws a bitmap through a shader clipped to a circle.
     */
    public static class CircleDrawable extends Drawable {
        private final Bitmap bitmap;
        private final int margin;
        private final Paint paint;
        private final BitmapShader shader;
        private float radius;
        private float cx, cy;

        public CircleDrawable(Bitmap bitmap, int margin) {
            this.bitmap = bitmap;
            this.margin = margin;
            // CLAMP repeats the edge pixels outside the bitmap, but the centre-crop scale makes
            // the bitmap cover the circle's square, so those edges are not seen.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            int w = bounds.width();
            int h = bounds.height();
            cx = bounds.left + w / 2f;
            cy = bounds.top + h / 2f;
            // Example: bounds of 100 x 80 at the origin with margin 5 give centre (50, 40) and
            // radius min(100, 80) / 2 - 5 = 35.
            radius = Math.max(0, Math.min(w, h) / 2f - margin);
            // Centre-crop: scale the bitmap so that it covers the circle's square, then centre it.
            float side = radius * 2;
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            Matrix matrix = new Matrix();
            if (bw > 0 && bh > 0 && side > 0) {
                // The larger factor makes the bitmap's shorter side fill the square: a 200 x 100
                // bitmap with side 70 gives max(0.35, 0.7) = 0.7, a 140 x 70 picture whose centre
                // is then moved onto (cx, cy).
                float scale = Math.max(side / bw, side / bh);
                matrix.setScale(scale, scale);
                matrix.postTranslate(cx - bw * scale / 2f, cy - bh * scale / 2f);
            }
            // Set even when the guard fails, so an empty bitmap or a zero radius leaves an
            // identity matrix rather than one from earlier bounds.
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // Before the first bounds change cx, cy and radius are 0, so nothing visible is drawn.
            canvas.drawCircle(cx, cy, radius, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        /**
         * Translucent because everything outside the circle stays transparent.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // invalidateSelf asks the host to redraw, so the new alpha or filter shows at once.
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
            invalidateSelf();
        }
    }
}
