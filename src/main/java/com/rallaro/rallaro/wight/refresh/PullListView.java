/*
 * Tells the pull-to-refresh container when the list rests at either end, by comparing the first
 * and last visible rows with the list's padding.
 */
package com.rallaro.rallaro.wight.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.valraren.rallaro.widgetlibrary.pulltorefresh.Pullable;

/**
 * The ListView used inside {@link PullToRefreshLayout}: it may be pulled down when it shows its
 * first row from the top, and up when its last row is fully shown (an empty list both ways).
 */
public class PullListView extends ListView implements Pullable {

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        // Once the list has scrolled past its first row, pulling down is ruled out without looking
        // at child views.
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // A missing child means no layout has run yet; a first row whose top is at or below the
        // top padding means the list is scrolled fully up.
        return first == null || first.getTop() >= getListPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        // getChildAt indexes only the rows on screen, so the last row's child index is its
        // position minus the first visible position: positions 5 to 9 give child 4.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return last == null || last.getBottom() <= getHeight() - getListPaddingBottom();
    }
}
