/*
 * Keeps a picture in an ImageView under its own matrix, and clamps every change so that the crop
 * frame stays covered. setImageDrawable, setTargetAspectRatio and a real layout size change clear
 * mImageFitted and call fitImage. fitImage recomputes mCropRect with computeCropRect, reports the
 * ratio to the listener and scales the picture to just cover the frame; it does nothing until the
 * view has a size. postScale, postTranslate and postRotate then edit mCurrentImageMatrix, and
 * keepFrameCovered pushes the clamped matrix into the view. cropImage draws the drawable through
 * that same matrix, shifted to the frame's corner, into a new bitmap.
 */
package com.rallaro.rallaro.wight.cropview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rallaro.rallaro.R;

/**
 * Image view that holds its picture through a matrix and keeps a crop frame: the largest
 * rectangle of the target aspect ratio centred in the view (the whole picture's ratio when none is
 * set). The picture always covers the frame; cropImage returns the framed part as a bitmap, at
 * most maxResultImageSizeX x maxResultImageSizeY. Each new picture or ratio is reported to the
 * CropBoundsChangeListener so an overlay can draw the same frame.
 */
public class BaseCropView extends ImageView {

    public interface CropBoundsChangeListener {
        /**
         * Called from fitImage with the ratio the frame was just laid out with, even when there is
         * no picture yet to fit.
         */
        void onCropBoundsChangedRotate(float cropRatio);
    }

    /**
     * A ratio of 0 means no fixed ratio: currentCropRatio then uses the picture's width over
     * height.
     */
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;
    /**
     * postScale keeps the scale between the cover scale from minScale and ten times that value.
     */
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected final RectF mCropRect = new RectF();
    private float mTargetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    /**
     * 0 on either axis means no limit on that side of the bitmap cropImage returns.
     */
    private int mMaxResultImageSizeX = 0;
    private int mMaxResultImageSizeY = 0;
    private CropBoundsChangeListener mCropBoundsChangeListener;
    /**
     * True once the current picture has been fitted. While it is set, fitImage returns at once, so
     * later layout passes keep the user's zoom, pan and rotation.
     */
    private boolean mImageFitted;

    public BaseCropView(Context context) {
        this(context, null);
    }

    public BaseCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set on super directly so the picture is placed by the image matrix, which ImageView
        // applies only in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
    }

    /**
     * Reads the aspect ratio (ucrop_aspect_ratio_x / _y) of the crop frame; without one the
     * picture's own ratio is used.
     */
    public void processStyledAttributes(TypedArray a) {
        // Math.abs turns a negative attribute value into a positive one, and a missing attribute
        // reads as 0. For example, x 16 and y 9 give a ratio of about 1.78.
        float x = Math.abs(a.getFloat(R.styleable.ucrop_UCropView_ucrop_aspect_ratio_x, SOURCE_IMAGE_ASPECT_RATIO));
        float y = Math.abs(a.getFloat(R.styleable.ucrop_UCropView_ucrop_aspect_ratio_y, SOURCE_IMAGE_ASPECT_RATIO));
        // A 0 on either side also keeps x / y from dividing by zero.
        if (x == SOURCE_IMAGE_ASPECT_RATIO || y == SOURCE_IMAGE_ASPECT_RATIO) {
            mTargetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
        } else {
            mTargetAspectRatio = x / y;
        }
    }

    /**
     * The picture is always placed through the view's own matrix (it first fills the crop
     * frame), whatever scale type is asked for.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    /**
     * Ratio (width / height) of the crop frame; SOURCE_IMAGE_ASPECT_RATIO takes the picture's.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        // Clearing the flag makes fitImage rebuild both the frame and the matrix, so any earlier
        // zoom, pan or rotation is dropped.
        mImageFitted = false;
        fitImage();
    }

    public RectF getCropRect() {
        // Returns a copy, so callers cannot move the frame the matrix is clamped against.
        return new RectF(mCropRect);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // If the view has no size yet, fitImage returns early and the fit happens later in
        // onLayout.
        mImageFitted = false;
        fitImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the space it is given, so it lines up with an overlay of the same size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a real size change forces a refit. Plain relayouts call fitImage too, but it
        // returns at once while the flag is still set.
        if (changed) {
            mImageFitted = false;
        }
        fitImage();
    }

    /**
     * Ratio the crop frame is drawn with: the target one, or the picture's.
     */
    protected float currentCropRatio() {
        if (mTargetAspectRatio > 0) {
            return mTargetAspectRatio;
        }
        Drawable d = getDrawable();
        // Drawables without an intrinsic size report -1, so they fall through to the square ratio
        // below.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            return d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
        }
        return 1f;
    }

    /**
     * The largest rectangle of the given ratio centred inside the padded view area.
     */
    static void computeCropRect(RectF out, int width, int height, int padLeft, int padTop,
                                int padRight, int padBottom, float ratio) {
        // Example: a 1080x1920 view with no padding and ratio 4/3 gives cw 1080 and ch 810, which
        // fits, so the frame starts at top (1920 - 810) / 2 = 555. For ratio 0.5 in a 1000x1000
        // view, ch would be 2000, so ch becomes 1000, cw 500 and left 250.
        float w = width - padLeft - padRight;
        float h = height - padTop - padBottom;
        // An empty rect means there is no frame, and callers test isEmpty before using it.
        if (w <= 0 || h <= 0 || ratio <= 0) {
            out.setEmpty();
            return;
        }
        float cw = w;
        float ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        float left = padLeft + (w - cw) / 2f;
        float top = padTop + (h - ch) / 2f;
        out.set(left, top, left + cw, top + ch);
    }

    private void fitImage() {
        // The width is 0 before the first layout, so the first real fit comes from onLayout.
        if (mImageFitted || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Drawable d = getDrawable();
        float ratio = currentCropRatio();
        computeCropRect(mCropRect, getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom(), ratio);
        // The listener is told before the drawable check, so an overlay can follow the ratio even
        // when no picture is shown.
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropBoundsChangedRotate(ratio);
        }
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || mCropRect.isEmpty()) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Taking the larger factor makes the picture cover the frame. For a 1080x810 frame and a
        // 3000x3000 picture, max(0.36, 0.27) = 0.36 gives 1080x1080, which overflows vertically
        // and fills horizontally.
        float scale = Math.max(mCropRect.width() / dw, mCropRect.height() / dh);
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        // The translation is applied after the scale, so it works in scaled pixels and puts the
        // picture's centre on the frame's centre.
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - dw * scale / 2f, mCropRect.centerY() - dh * scale / 2f);
        setImageMatrix(mCurrentImageMatrix);
        mImageFitted = true;
    }

    /**
     * Scale of the picture now (the matrix may also hold a rotation).
     */
    public float getCurrentScale() {
        float[] v = new float[9];
        mCurrentImageMatrix.getValues(v);
        // sqrt(a² + c²) of the first column still gives the scale when the matrix is rotated. For
        // example, scale 2 turned by 90 degrees has MSCALE_X 0 and MSKEW_Y 2, and the result is 2.
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    private float minScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || mCropRect.isEmpty()) {
            // Returning 0 signals that there is no lower bound, and postScale then skips clamping.
            return 0;
        }
        // This is the same cover scale fitImage uses, so a freshly fitted picture sits exactly at
        // the lower zoom limit.
        return Math.max(mCropRect.width() / d.getIntrinsicWidth(), mCropRect.height() / d.getIntrinsicHeight());
    }

    /**
     * Bounds of the picture on the view through the current matrix.
     */
    protected RectF currentImageBounds() {
        Drawable d = getDrawable();
        RectF r = new RectF();
        if (d != null) {
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // mapRect returns the axis-aligned box around the mapped picture, which is larger than
            // the picture itself once it is rotated.
            mCurrentImageMatrix.mapRect(r);
        }
        return r;
    }

    public void postScale(float deltaScale, float px, float py) {
        float current = getCurrentScale();
        float min = minScale();
        // Example: with min 0.5, current 0.6 and delta 0.5, the target is 0.3, so delta becomes
        // 0.5 / 0.6 ≈ 0.83 and the scale ends at 0.5. Above 5 the scale is capped the same way.
        if (min > 0) {
            float target = current * deltaScale;
            if (target < min) {
                deltaScale = min / current;
            } else if (target > min * MAX_SCALE_MULTIPLIER) {
                deltaScale = min * MAX_SCALE_MULTIPLIER / current;
            }
        }
        mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
        // keepFrameCovered also hands the matrix to the view, so each post* call is visible at
        // once.
        keepFrameCovered();
    }

    public void postTranslate(float dx, float dy) {
        mCurrentImageMatrix.postTranslate(dx, dy);
        keepFrameCovered();
    }

    public void postRotate(float degrees, float px, float py) {
        mCurrentImageMatrix.postRotate(degrees, px, py);
        keepFrameCovered();
    }

    /**
     * Moves (and if needed enlarges) the picture so no part of the crop frame is left empty.
     */
    private void keepFrameCovered() {
        if (getDrawable() == null || mCropRect.isEmpty()) {
            // With nothing to clamp against, the matrix is still applied so the change is shown.
            setImageMatrix(mCurrentImageMatrix);
            return;
        }
        RectF b = currentImageBounds();
        if (b.width() < mCropRect.width() || b.height() < mCropRect.height()) {
            // Scales about the bounds' centre by just enough to reach the frame's size on the
            // short side, then measures the bounds again before moving them.
            float s = Math.max(mCropRect.width() / b.width(), mCropRect.height() / b.height());
            mCurrentImageMatrix.postScale(s, s, b.centerX(), b.centerY());
            b = currentImageBounds();
        }
        float dx = 0, dy = 0;
        // After any enlargement the bounds are at least as large as the frame, so at most one edge
        // per axis can sit inside it and a single shift fixes it.
        if (b.left > mCropRect.left) dx = mCropRect.left - b.left;
        else if (b.right < mCropRect.right) dx = mCropRect.right - b.right;
        if (b.top > mCropRect.top) dy = mCropRect.top - b.top;
        else if (b.bottom < mCropRect.bottom) dy = mCropRect.bottom - b.bottom;
        mCurrentImageMatrix.postTranslate(dx, dy);
        setImageMatrix(mCurrentImageMatrix);
    }

    /**
     * The part of the picture inside the crop frame, scaled down to the maximum result size when
     * one is set; null when there is no picture or no frame yet.
     */
    public Bitmap cropImage() {
        Drawable d = getDrawable();
        if (d == null || mCropRect.isEmpty()) {
            return null;
        }
        float outW = mCropRect.width();
        float outH = mCropRect.height();
        float scale = 1f;
        // Example: for a 1080x810 frame with max X 500, the scale becomes about 0.463 and the
        // height about 375. A max Y of 300 then lowers the scale to 300 / 810 ≈ 0.370, which gives
        // a 400x300 result.
        if (mMaxResultImageSizeX > 0 && outW > mMaxResultImageSizeX) {
            scale = mMaxResultImageSizeX / outW;
        }
        if (mMaxResultImageSizeY > 0 && outH * scale > mMaxResultImageSizeY) {
            scale = mMaxResultImageSizeY / outH;
        }
        // Rounded and kept at least 1, because Bitmap.createBitmap rejects a width or height of 0.
        int w = Math.max(1, Math.round(outW * scale));
        int h = Math.max(1, Math.round(outH * scale));
        // The output is measured in on-screen frame pixels times scale, not in source-picture
        // pixels, so the result is never larger than the frame on screen.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Canvas operations act on the drawing in reverse order. The matrix first puts the picture
        // in view coordinates, the translate then moves the frame's corner to the origin, and the
        // scale shrinks that to the output size.
        canvas.scale(scale, scale);
        canvas.translate(-mCropRect.left, -mCropRect.top);
        canvas.concat(mCurrentImageMatrix);
        d.draw(canvas);
        return result;
    }
}
