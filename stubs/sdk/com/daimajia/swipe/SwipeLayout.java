/*
 * Stand-in for AndroidSwipeLayout (not available here): a FrameLayout whose swipe-menu state the code
 * reads. The app's rows have no menu view to drag out, so the state stays Close.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum Status { Middle, Open, Close }

    public enum ShowMode { LayDown, PullOut }

    private Status status = Status.Close;
    private ShowMode showMode = ShowMode.PullOut;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Status getOpenStatus() {
        return status;
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        requestLayout();
    }
}
