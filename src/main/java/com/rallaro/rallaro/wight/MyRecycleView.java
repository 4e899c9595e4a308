package com.rallaro.rallaro.wight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Recycler view that gives touch control back to its parent once a drag pushes past its left or
 * right edge.
 */
public class MyRecycleView extends RecyclerView {

    private float mDownX;
    private boolean mCanScroll = true;
    /**
     * Assumed visible width in pixels used to detect the right edge, not read from the actual
     * layout.
     */
    private int mParentWhidth = 300;

    public MyRecycleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //到左右的边界了
            // A recycler view moves its items, not itself, so its scroll offset and content width
            // are read from its scroll range.
            int scrollx = computeHorizontalScrollOffset();
            // Within 10 pixels of the down point nothing changes; dragging right at scroll 0, or
            // left when the content is no wider than scroll plus 300, ends own scrolling.
            if ((scrollx == 0 && mDownX - ev.getX() <= -10)
                    || (computeHorizontalScrollRange() <= scrollx + mParentWhidth && mDownX - ev.getX() >= 10)) {
                mCanScroll = false;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Scrolling is re-enabled at the end of each gesture, so giving up control lasts only
            // one gesture.
            mCanScroll = true;
        }
        boolean disallowIntercept;
        if (mCanScroll){
            getParent().requestDisallowInterceptTouchEvent(true);
            disallowIntercept = super.onTouchEvent(ev);
        }else {
            getParent().requestDisallowInterceptTouchEvent(false);
            disallowIntercept = false;
        }
        return disallowIntercept;
    }
}
