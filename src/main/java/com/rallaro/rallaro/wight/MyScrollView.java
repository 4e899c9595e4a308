/*
 * Decides for each gesture who owns a drag. It records where the finger went down. On each move,
 * it gives up the gesture when the horizontal distance both exceeds the touch slop and beats the
 * vertical distance. Every other case goes to ScrollView's own interception, which starts a
 * vertical scroll.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * Vertical scroll view for pages that hold horizontal pagers (frg_world_traveler): it takes over
 * a drag only when the finger moves more up or down than sideways, so a sideways swipe stays with
 * the pager inside it.
 */
public class MyScrollView extends ScrollView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stored on each down so that later moves are measured from the start of this
                // gesture. The down still reaches super, so ScrollView tracks it as well.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A sideways drag belongs to the child.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
