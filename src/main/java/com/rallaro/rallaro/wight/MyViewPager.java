/*
 * Disables swiping by refusing every touch, so only code calling setCurrentItem changes pages.
 * When the height is not fixed, onMeasure measures the pages it currently holds with no height
 * limit. It then turns the tallest result into an exact height before ViewPager's own measuring
 * runs.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages change only from code (tabs, buttons), never by swiping, so a step such
 * as the agreement page cannot be skipped. With a wrap_content height it takes the height of its
 * tallest page, so it can sit inside a scroll view.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches pass on to the page's own children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false so the pager never consumes a drag and never scrolls by touch.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // If no page is attached yet, height stays 0 and the original spec is passed on
            // unchanged.
            if (height > 0) {
                // Under AT_MOST, the tallest page is capped at the parent's limit. Under
                // UNSPECIFIED, it is used as it is.
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                    height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
