/*
 * A ListView that sizes each row to its own height divided by a configured row count and registers
 * itself as its own scroll listener. When a layout pass reports a change, every child row is
 * resized. When a fling starts, two adjacent visible rows are animated, one shrinking and one
 * growing. A shared index picks which rows, and the scroll-state changes reset it.
 */
package com.rallaro.rallaro.wight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

/**
 * 滚动ListView：每个item高度为控件高度除以显示的item数，
 * 快速滑动时对相邻的两个item执行缩放动画
 **/

public class RollerListView extends ListView implements AbsListView.OnScrollListener {
    //执行缩放动画的item的位置
    private int scaleFlagIndex = 3;
    private boolean lastFlag = false;
    private int step = 0;
    private int stepCount;
    private int showItemCount;
    private int itemHeight;

    public RollerListView(Context context) {
        this(context, null);
    }

    public RollerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollerListView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LvListView);
        // The count is read from attribute index 0 with a default of 0, so it must be set nonzero
        // or the height division in onLayout throws.
        showItemCount = a.getInt(0, 0);
        a.recycle();
        setOnScrollListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Integer division: a height of 1000 with 3 rows gives 333, leaving 1 pixel unused.
            itemHeight = getHeight() / showItemCount;
            for (int i = 0; i < getChildCount(); i++) {
                // Every child must be a LinearLayout or this cast throws.
                LinearLayout view = (LinearLayout) getChildAt(i);
                LayoutParams params = new LayoutParams
                        (LayoutParams.MATCH_PARENT, itemHeight);
                view.setLayoutParams(params);
            }
            // Requires an adapter to be set; 10 items give 8.
            stepCount = getAdapter().getCount() - 2;
        }
    }

    //列表项的缩放动画，缩放倍数在起始值与结束值之间变化
    public void startScaleAnimator(final View view, float startValue, float endValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(100);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same factor goes to both axes so the row scales uniformly.
                float value = (Float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LOG.e(false, "onScrollStateChanged", "scrollState--" + scrollState);
        if (scrollState == SCROLL_STATE_FLING) {
            if (lastFlag == false) {
                // Child indices are relative to the visible rows: the row at the index shrinks
                // from 1.5 to 1 while the next one grows to 1.5.
                startScaleAnimator(view.getChildAt(scaleFlagIndex), 1.5f, 1);
                startScaleAnimator(view.getChildAt(scaleFlagIndex + 1), 1, 1.5f);
                // Later flings animate visible children 2 and 3.
                scaleFlagIndex = 2;
            }
        } else if (scrollState == SCROLL_STATE_IDLE) {
            // The index is reset to 1 only when the flag is set.
            if (lastFlag) {
                lastFlag = false;
                scaleFlagIndex = 1;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LOG.e(false, "onScroll", "firstVisibleItem--" + firstVisibleItem);
    }
}
