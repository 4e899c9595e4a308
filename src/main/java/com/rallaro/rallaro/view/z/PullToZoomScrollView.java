package com.rallaro.rallaro.view.z;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of a page with a picture on top and a list below: position 0 while the picture
 * shows, 1 once scrolled to the end, where the inner list takes over the gestures.
 */
public class PullToZoomScrollView extends ScrollView {

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPosition() {
        // With a 2000 px child and an 800 px view, scrollY 1200 reaches the end and gives 1;
        // without a child it is 0.
        return getChildCount() > 0 && getScrollY() + getHeight() >= getChildAt(0).getHeight() ? 1 : 0;
    }
}
