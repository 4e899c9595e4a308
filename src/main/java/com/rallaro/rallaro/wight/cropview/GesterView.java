/*
 * Turns touches into calls to BaseCropView's postScale, postTranslate and postRotate, each of
 * which keeps the frame covered. onTouchEvent stores the midpoint of the first two pointers in
 * mMidX and mMidY before the detectors run, so pinches scale about that midpoint rather than the
 * detector's focus. Rotation is measured by hand from the angle of the line between the first two
 * pointers on each move, and mLastAngle carries that angle from one move event to the next.
 */
package com.rallaro.rallaro.wight.cropview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Crop image view moved by the fingers: one finger drags the picture, two fingers pinch it
 * (when scaling is enabled) and turn it (when rotating is enabled); a double tap zooms in. The
 * picture never leaves the crop frame uncovered.
 */
public class GesterView extends BaseCropView {

    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * NaN means there is no earlier angle, so the first move after a reset only records the angle
     * and does not rotate.
     */
    private float mLastAngle = Float.NaN;
    private float mMidX, mMidY;

    public GesterView(Context context) {
        this(context, null);
    }

    public GesterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GesterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mScaleEnabled) {
                    // Scales about the midpoint of the first two pointers that onTouchEvent stored
                    // just before feeding the detector.
                    postScale(detector.getScaleFactor(), mMidX, mMidY);
                }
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
                // The scroll distances are previous minus current, so they are negated to follow
                // the finger.
                postTranslate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScaleEnabled) {
                    // Each double tap multiplies the scale by 1.5, up to the cap postScale
                    // enforces.
                    postScale(1.5f, e.getX(), e.getY());
                }
                return true;
            }
        }, null, true);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public boolean isRotateEnabled() {
        return mRotateEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            mMidX = (event.getX(0) + event.getX(1)) / 2f;
            mMidY = (event.getY(0) + event.getY(1)) / 2f;
            if (mRotateEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The angle is taken in degrees with y growing downward. For example, pointer 1
                // straight to the right of pointer 0 gives 0, and straight below gives 90, so a
                // move from 0 to 10 rotates by 10 degrees about the midpoint.
                float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                if (!Float.isNaN(mLastAngle)) {
                    postRotate(angle - mLastAngle, mMidX, mMidY);
                }
                mLastAngle = angle;
            }
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_DOWN) {
            // A change in the pointer set resets the angle, so the next move does not turn the
            // picture by the jump between two different pointer pairs.
            mLastAngle = Float.NaN;
        }
        mScaleDetector.onTouchEvent(event);
        // Drags and double taps are ignored while a pinch is in progress, so two fingers do not
        // also pan.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
