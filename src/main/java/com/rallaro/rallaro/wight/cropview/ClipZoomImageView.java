/*
 * Holds the picture in mScaleMatrix and keeps it covering the area returned by getClipRect. A new
 * drawable only clears mFitted. The fit itself happens in onGlobalLayout, which is registered
 * while the view is attached and is also called by the clip setters, so it runs once the view has
 * a size. Pinches and double taps go through zoom, which clamps the scale between mInitScale and
 * four times it, while drags translate the matrix directly. Both paths then call checkBorder
 * before setImageMatrix. clip draws the drawable through the same matrix into a bitmap the size of
 * the crop area.
 */
package com.rallaro.rallaro.wight.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Zoomable picture of the crop screens. By default the crop area is the square as wide as the
 * view less a horizontal padding on each side, centred vertically (ClipImageBorderView draws it,
 * for the avatar). With setClipHehight it is a band of that height across the whole width (a
 * cover), at setClipPosition from the top, or centred when no position is given.
 * onGlobalLayout fits a newly set picture so it covers the crop area; the fingers then drag and
 * pinch it, never uncovering the area; clip returns the area's content.
 */
public class ClipZoomImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Space left and right of the crop square, in dp (shared with ClipImageBorderView).
     */
    public static final int HORIZONTAL_PADDING_DP = 20;
    /**
     * The upper zoom bound, relative to mInitScale.
     */
    private static final float MAX_SCALE_MULTIPLIER = 4f;

    private final Matrix mScaleMatrix = new Matrix();
    /**
     * A scratch array reused by getScale, so reading the scale does not allocate.
     */
    private final float[] mValues = new float[9];
    private final int mHorizontalPadding;
    /**
     * The cover scale from the last fit. It is the lower zoom bound and the base for double-tap
     * steps.
     */
    private float mInitScale = 1f;
    /**
     * Set by onGlobalLayout and cleared by a new drawable or a clip setter, so the next layout
     * pass refits the picture.
     */
    private boolean mFitted;
    /**
     * Height in pixels of the crop band; 0 keeps the square.
     */
    private int mClipHeight = 0;
    /**
     * Top of the crop band in pixels; 0 or less centres it.
     */
    private int mClipPosition = 0;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // For example, 20 dp at density 3 becomes 60 px.
        mHorizontalPadding = Math.round(HORIZONTAL_PADDING_DP * context.getResources().getDisplayMetrics().density);
        super.setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The focus is the point between the fingers, so the part of the picture under
                // them stays in place while zooming.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports the previous position minus the current one, so the
                // distances are negated to make the picture follow the finger.
                mScaleMatrix.postTranslate(-distanceX, -distanceY);
                checkBorder();
                // checkBorder only changes the matrix; setImageMatrix is what shows the result.
                setImageMatrix(mScaleMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Example with mInitScale 0.5: at 0.5 a double tap doubles to 1.0, and at 1.0 (not
                // below 1.0) the factor 0.5 returns the picture to 0.5.
                if (scale < mInitScale * 2) {
                    zoom(2f, e.getX(), e.getY());
                } else {
                    zoom(mInitScale / scale, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // No fit is done here; the next onGlobalLayout does it once the view has a size.
        mFitted = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is kept only while the view is attached and is removed again on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Top of the crop band, in pixels from the top of the view (0 centres it).
     */
    public void setClipPosition(int clipPosition) {
        mClipPosition = clipPosition;
        mFitted = false;
        // Called directly because a change of clip area does not by itself cause a layout pass.
        onGlobalLayout();
    }

    /**
     * Turns the crop area into a band of this height in pixels across the whole width.
     */
    public void setClipHehight(int clipHeight) {
        mClipHeight = clipHeight;
        mFitted = false;
        onGlobalLayout();
    }

    /**
     * The crop area in view coordinates.
     */
    public RectF getClipRect() {
        int width = getWidth();
        int height = getHeight();
        if (mClipHeight > 0) {
            if (width <= 0 || height <= 0) {
                return new RectF();
            }
            // The band is clamped to the view's height, and a given position is clamped so the
            // band ends inside the view. For example, with height 1920, band 600 and position
            // 1500, the top becomes 1320; with no position, it becomes (1920 - 600) / 2 = 660.
            float h = Math.min(mClipHeight, height);
            float top = mClipPosition > 0 ? Math.min(mClipPosition, height - h) : (height - h) / 2f;
            return new RectF(0, top, width, top + h);
        }
        float side = Math.min(width - 2 * mHorizontalPadding, height);
        if (side <= 0) {
            return new RectF();
        }
        float left = (width - side) / 2f;
        float top = (height - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    /**
     * Fits a picture that was set since the last fit, once the view has its size: scaled so it
     * just covers the crop area and centred on it.
     */
    @Override
    public void onGlobalLayout() {
        Drawable d = getDrawable();
        // Returns at once once fitted, so the many global layout callbacks do not reset the user's
        // zoom and pan.
        if (mFitted || d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        RectF clip = getClipRect();
        if (dw <= 0 || dh <= 0 || clip.isEmpty()) {
            return;
        }
        // Taking the larger factor covers the area. For a 960x960 square and a 2000x1000 picture,
        // max(0.48, 0.96) = 0.96 gives 1920x960, centred horizontally.
        mInitScale = Math.max(clip.width() / dw, clip.height() / dh);
        mScaleMatrix.reset();
        mScaleMatrix.postScale(mInitScale, mInitScale);
        mScaleMatrix.postTranslate(clip.centerX() - dw * mInitScale / 2f, clip.centerY() - dh * mInitScale / 2f);
        setImageMatrix(mScaleMatrix);
        mFitted = true;
    }

    public float getScale() {
        mScaleMatrix.getValues(mValues);
        // Reading MSCALE_X alone is enough because this matrix is only ever scaled and translated,
        // never rotated.
        return mValues[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float px, float py) {
        float scale = getScale();
        float target = scale * factor;
        // Example: with mInitScale 0.5, scale 1.8 and factor 1.5, the target is 2.7, which is
        // above 2.0, so the factor becomes 2.0 / 1.8 and the scale lands on the cap.
        if (target < mInitScale) {
            factor = mInitScale / scale;
        } else if (target > mInitScale * MAX_SCALE_MULTIPLIER) {
            factor = mInitScale * MAX_SCALE_MULTIPLIER / scale;
        }
        mScaleMatrix.postScale(factor, factor, px, py);
        checkBorder();
        setImageMatrix(mScaleMatrix);
    }

    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mScaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Moves the picture back so it covers the whole crop area.
     */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        RectF clip = getClipRect();
        float dx = 0, dy = 0;
        // When the picture is at least as wide as the area, any edge lying inside the area is
        // pulled out to its border; a narrower picture is centred on the area instead.
        if (rect.width() >= clip.width()) {
            if (rect.left > clip.left) dx = clip.left - rect.left;
            if (rect.right < clip.right) dx = clip.right - rect.right;
        } else {
            dx = clip.centerX() - rect.centerX();
        }
        if (rect.height() >= clip.height()) {
            if (rect.top > clip.top) dy = clip.top - rect.top;
            if (rect.bottom < clip.bottom) dy = clip.bottom - rect.bottom;
        } else {
            dy = clip.centerY() - rect.centerY();
        }
        mScaleMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleGestureDetector.onTouchEvent(event);
        // The drag detector is fed only when no pinch is in progress, so a two-finger move does
        // not also pan.
        if (!mScaleGestureDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consumes every event while a picture is set, so the parent does not get them.
        return true;
    }

    /**
     * The picture inside the crop area as a bitmap; null when there is no picture or no size
     * yet.
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        RectF clip = getClipRect();
        if (d == null || clip.isEmpty()) {
            return null;
        }
        // The size comes from the on-screen crop area in view pixels, at least 1 on each side, so
        // the result's resolution depends on the view and not on the source picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(clip.width())),
                Math.max(1, Math.round(clip.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The matrix first puts the picture in view coordinates, and the translate then moves the
        // crop area's corner to the bitmap's origin.
        canvas.translate(-clip.left, -clip.top);
        canvas.concat(mScaleMatrix);
        d.draw(canvas);
        return bitmap;
    }
}
