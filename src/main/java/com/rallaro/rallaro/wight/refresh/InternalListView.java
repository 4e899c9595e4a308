/*
 * Makes a ListView report the height of all its rows, so that an enclosing scroll container does
 * the scrolling.
 */
package com.rallaro.rallaro.wight.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView placed inside another scrolling view: it measures itself at the full height of all
 * its rows, so it never scrolls by itself.
 */
public class InternalListView extends ListView {

    public InternalListView(Context context) {
        super(context);
    }

    public InternalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InternalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits; AT_MOST with that bound lets ListView measure every row and take their summed
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
