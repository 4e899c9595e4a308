/*
 * Holds at most one child page: show removes it and adds the page the OnViewFlipperListener
 * supplies, sliding it in for next and previous. dispatchTouchEvent feeds every touch to a
 * GestureDetector before the page gets it, so flings are seen even when a child handles the touch.
 * onFling then picks the direction from the horizontal travel.
 */
package com.valraren.rallaro.widgetlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Shows one page at a time and asks its listener for the neighbouring pages: a horizontal fling
 * (or flingToNext / flingToPrevious) replaces the page with the listener's next or previous one,
 * sliding it in from the side; reSet() replaces it with the listener's reset page.
 */
public class MyFlipperView extends FrameLayout {

    /**
     * Length of the slide-in, in milliseconds.
     */
    private static final long DURATION = 300;

    private OnViewFlipperListener listener;
    private final GestureDetector gestureDetector;

    public MyFlipperView(Context context) {
        this(context, null);
    }

    public MyFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp, which is 180 px at density 3.
        final int minDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling with no recorded start changes nothing.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The fling must travel at least minDistance sideways and more sideways than up or
                // down: at density 3, dx -200 with dy 50 shows the next page, while dx 100 with dy
                // 150 is ignored.
                if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                if (dx < 0) {
                    flingToNext();
                } else {
                    flingToPrevious();
                }
                return true;
            }
        });
    }

    public void setOnViewFlipperListener(OnViewFlipperListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pages keep their own touches (clicks on their items); flings are watched here.
        // Always true, so that the whole gesture keeps coming here even over empty space.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    /** Shows the listener's next page, coming in from the right. */
    public void flingToNext() {
        if (listener != null) {
            show(listener.getNextView(), 1);
        }
    }

    /** Shows the listener's previous page, coming in from the left. */
    public void flingToPrevious() {
        if (listener != null) {
            show(listener.getPreviousView(), -1);
        }
    }

    /** Shows the listener's reset page in place of the current one. */
    public void reSet() {
        if (listener != null) {
            show(listener.getResetView(), 0);
        }
    }

    private void show(View page, int direction) {
        // A null page from the listener keeps the current page.
        if (page == null) {
            return;
        }
        // The old page goes at once, without an exit animation. Because it is removed first, the
        // listener may hand back the current page again; a view that still has another parent
        // would make addView throw.
        removeAllViews();
        addView(page);
        if (direction != 0) {
            // The page starts one parent width to the right (1) or to the left (-1) and slides to
            // its place; a reset (0) appears without a slide.
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, direction, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
            in.setDuration(DURATION);
            page.startAnimation(in);
        }
    }

    /**
     * Supplies the pages: the one after the current, the one before it, and the one to show on a
     * reset.
     */
    public interface OnViewFlipperListener {
        View getNextView();

        View getPreviousView();

        /**
         * Each method may return null to keep the current page.
         */
        View getResetView();
    }
}
