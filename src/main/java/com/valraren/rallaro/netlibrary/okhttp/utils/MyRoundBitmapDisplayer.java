/*
 * Wraps each loaded bitmap in a RoundDrawable set on the ImageView. The drawable does its layout
 * when its bounds change: onBoundsChange picks a shader matrix and a target rectangle from the
 * scale type. draw then fills that rectangle's rounded shape with the bitmap-shaded paint, so the
 * corners are cut without creating a new bitmap.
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Shows a loaded bitmap with rounded corners (radius in pixels, 0 for square ones), fitted into
 * the view by the given scale type: CENTER_CROP fills the view and cuts the overflow,
 * FIT_XY stretches, anything else fits the whole picture in the middle.
 */
public class MyRoundBitmapDisplayer implements BitmapDisplayer {

    /**
     * Corner radius in pixels, used as both the x and the y radius of drawRoundRect.
     */
    private final int cornerRadius;
    private final ImageView.ScaleType scaleType;

    public MyRoundBitmapDisplayer(int cornerRadiusPixels, ImageView.ScaleType scaleType) {
        this.cornerRadius = cornerRadiusPixels;
        // A null scale type falls back to CENTER_CROP.
        this.scaleType = scaleType == null ? ImageView.ScaleType.CENTER_CROP : scaleType;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other ImageAware throws instead of being
        // drawn.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new RoundDrawable(bitmap, cornerRadius, scaleType));
    }

    /**
     * Draws the bitmap through a shader into a rounded rectangle covering the drawable bounds.
     */
    static class RoundDrawable extends Drawable {
        private final Bitmap bitmap;
        private final float radius;
        private final ImageView.ScaleType scaleType;
        private final BitmapShader shader;
        private final Paint paint;
        /**
         * Area that draw fills; it is set on every bounds change and stays empty until the first
         * one, so nothing shows before layout.
         */
        private final RectF rect = new RectF();
        private final Matrix matrix = new Matrix();

        RoundDrawable(Bitmap bitmap, int radius, ImageView.ScaleType scaleType) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.scaleType = scaleType;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            float vw = bounds.width();
            float vh = bounds.height();
            matrix.reset();
            // With an empty bitmap or zero-sized bounds the identity matrix is used, and the whole
            // bounds are drawn.
            if (bw <= 0 || bh <= 0 || vw <= 0 || vh <= 0) {
                rect.set(bounds);
                shader.setLocalMatrix(matrix);
                return;
            }
            if (scaleType == ImageView.ScaleType.FIT_XY) {
                // FIT_XY scales each axis on its own, so the picture's aspect ratio is not kept.
                matrix.setScale(vw / bw, vh / bh);
                matrix.postTranslate(bounds.left, bounds.top);
                rect.set(bounds);
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // Example: bounds of 100 x 100 and a 200 x 100 bitmap give scale max(0.5, 1) = 1,
                // a 200 x 100 picture shifted left by 50, so its middle half fills the view.
                float scale = Math.max(vw / bw, vh / bh);
                matrix.setScale(scale, scale);
                matrix.postTranslate(bounds.left + (vw - bw * scale) / 2f, bounds.top + (vh - bh * scale) / 2f);
                rect.set(bounds);
            } else {
                // The same 200 x 100 bitmap in 100 x 100 bounds gives scale min(0.5, 1) = 0.5, a
                // 100 x 50 picture at top 25, and rect 0, 25, 100, 75, so the rounded corners
                // follow the picture, not the view.
                float scale = Math.min(vw / bw, vh / bh);
                float dw = bw * scale;
                float dh = bh * scale;
                float left = bounds.left + (vw - dw) / 2f;
                float top = bounds.top + (vh - dh) / 2f;
                matrix.setScale(scale, scale);
                matrix.postTranslate(left, top);
                rect.set(left, top, left + dw, top + dh);
            }
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // No invalidateSelf is called here, so the new alpha or filter shows on the next
            // redraw of the view.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
