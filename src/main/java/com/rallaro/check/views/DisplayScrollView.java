/*
 * Passes touch phases of a ScrollView to a listener while keeping normal scrolling: onTouchEvent
 * reports a move through onActionDown and a lift through onActionUp, then hands the event on to
 * ScrollView.
 */
package com.rallaro.check.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.rallaro.check.interf.DiaplayOnScrollListener;

public class DisplayScrollView extends ScrollView {

    private DiaplayOnScrollListener mScrollListener;

    public DisplayScrollView(Context context) {
        this(context, null);
    }

    public DisplayScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisplayScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The listener is used without a null check, so setDiaplayListener must be called before
        // the first move or up event arrives.
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                mScrollListener.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
                mScrollListener.onActionUp();
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setDiaplayListener(DiaplayOnScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }
}
