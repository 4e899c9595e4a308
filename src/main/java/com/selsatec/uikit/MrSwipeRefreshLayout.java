/*
 * Adds no behaviour of its own: both constructors pass straight to SwipeRefreshLayout, so the
 * refresh gesture and its spinner are the support widget's.
 */
package com.selsatec.uikit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-down-to-refresh container of the uikit lists (it wraps a MrRecyclerView, which
 * loads further pages by itself): a support SwipeRefreshLayout, used through setOnRefreshListener
 * and setRefreshing.
 */
public class MrSwipeRefreshLayout extends SwipeRefreshLayout {

    public MrSwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation calls when the view is declared in XML.
     */
    public MrSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
