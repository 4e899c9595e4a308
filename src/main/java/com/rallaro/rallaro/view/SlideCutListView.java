/*
 * On each gesture's up event, finds the row under the finger and, if the sideways move is long
 * enough and the mode allows its direction, shifts that row by a third of the width and remembers
 * it. Only one row stays shifted, since a new slide first puts the last one back.
 */
package com.rallaro.rallaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows slide sideways under the finger, to show what lies behind them (the city
 * manager's delete button). slideBack puts the slid row back.
 */
public class SlideCutListView extends ListView {
    /**
     * MOD_LEFT allows slides to the left, MOD_RIGHT to the right, MOD_BOTH either way; the default
     * is MOD_RIGHT.
     */
    public static final int MOD_LEFT = 1;
    public static final int MOD_RIGHT = 2;
    public static final int MOD_BOTH = 3;

    private int mode = MOD_RIGHT;
    private View slid;
    private float downX;

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSlideMode(int mode) {
        this.mode = mode;
    }

    public void slideBack() {
        if (slid != null) {
            slid.setTranslationX(0);
            slid = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Off any row pointToPosition gives -1, and getChildAt then returns null, which
                // the check below catches.
                View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
                boolean allowed = dx < 0 ? mode != MOD_RIGHT : mode != MOD_LEFT;
                // In a 1080 px list a move over 270 px slides the row by 360 px.
                if (row != null && Math.abs(dx) > getWidth() / 4f && allowed) {
                    slideBack();
                    row.setTranslationX(dx < 0 ? -getWidth() / 3f : getWidth() / 3f);
                    slid = row;
                    // The up event is not passed to ListView, so a slide is not also taken as a
                    // tap on the row.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
