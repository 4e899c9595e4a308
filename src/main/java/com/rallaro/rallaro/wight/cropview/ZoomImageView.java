/*
 * Keeps the picture in its own matrix, which fitToView rebuilds whenever a drawable is set or the
 * size changes, so zoom and pan are lost on either. Pinches and double taps go through zoom, which
 * clamps the scale between fitScale and four times it. Drags move the picture only above the
 * fitted size. Both paths finish with keepInBounds and then setImageMatrix. onTouchEvent hands
 * every event to both detectors and then tells the parent whether it may intercept the gesture.
 */
package com.rallaro.rallaro.wight.cropview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture view of the large-picture screens: the picture is fitted into the view, can be zoomed
 * with two fingers or a double tap (up to four times) and dragged while zoomed; a single tap is
 * reported to the ClickListener. While the picture is zoomed the parent (a ViewPager) is kept from
 * taking the drag.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * The factor a double tap applies from the fitted size; zoom still caps the result at
     * MAX_SCALE.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    /**
     * A scratch array reused by getScale, so reading the scale does not allocate.
     */
    private final float[] values = new float[9];
    /**
     * Scale that fits the whole picture into the view; zooming never goes below it.
     */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ClickListener clistener;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clistener != null) {
                    // onSingleTapConfirmed fires only once a double tap has been ruled out, so a
                    // double tap never also reports a click.
                    clistener.onClickPic();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap zooms in around the finger, or back to the fitted size when zoomed.
                if (getScale() > fitScale * 1.01f) {
                    fitToView();
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The 1% tolerance over fitScale absorbs float rounding. At the fitted size drags
                // are ignored, which leaves the swipe to the pager.
                if (getScale() > fitScale * 1.01f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInBounds();
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    public void setClistener(ClickListener clistener) {
        this.clistener = clistener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the picture and drops any current zoom.
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The pager may page only while the picture is at its fitted size.
            getParent().requestDisallowInterceptTouchEvent(getScale() > fitScale * 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }

    /**
     * Centres the picture and scales it so that all of it is visible.
     */
    private void fitToView() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Taking the smaller factor fits the whole picture inside the view. For a 1080x1920 view
        // and a 4000x3000 picture, min(0.27, 0.64) = 0.27 gives 1080x810, placed at top (1920 -
        // 810) / 2 = 555.
        fitScale = Math.min((float) vw / dw, (float) vh / dh);
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate(getPaddingLeft() + (vw - dw * fitScale) / 2f, getPaddingTop() + (vh - dh * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getScale();
        // The target scale is clamped between fitScale and MAX_SCALE times it. For example, with
        // fitScale 0.27 the cap is 1.08, and a double tap from 0.27 reaches 0.54.
        float target = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, scale * factor));
        // The factor actually applied is target / scale, so that after postScale the matrix sits
        // exactly on the clamped scale.
        float applied = target / scale;
        matrix.postScale(applied, applied, focusX, focusY);
        keepInBounds();
        setImageMatrix(matrix);
    }

    /**
     * Keeps the zoomed picture covering the view, and centred on an axis where it is smaller.
     */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        int w = getWidth();
        int h = getHeight();
        // On an axis where the picture is no larger than the view, it is centred; otherwise any
        // gap at an edge is closed. For example, a 600 px tall picture in a 1920 px tall view gets
        // its top moved to 660.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * Told when the picture is tapped once.
     */
    public interface ClickListener {
        void onClickPic();
    }
}
