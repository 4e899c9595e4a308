/*
 * Narrows MyTextView's measuring: once a height is set, that height replaces the parent's height
 * spec as an exact size. The rows per column, and from them the column count and width, then
 * follow from it.
 */
package com.valraren.rallaro.widgetlibrary;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical text for short lines such as a signature: like MyTextView, and its height can be set
 * directly, so a name can be given one character cell per character and stay in one column.
 */
public class VisTextView extends MyTextView {

    /**
     * Height in pixels set through setHeight, or -1 to follow the layout.
     */
    private int fixedHeight = -1;

    public VisTextView(Context context) {
        super(context);
    }

    public VisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeight(int pixels) {
        fixedHeight = pixels;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any negative value, including the initial -1, leaves the parent's spec in force; a
        // 3-character name stays in one column when the height is at least 3 cell heights plus
        // vertical padding.
        if (fixedHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
