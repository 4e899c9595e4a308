/*
 * ImageView subclass with no added behaviour; its only constructor passes all three arguments
 * straight to ImageView.
 */
package com.valraren.rallaro.widgetlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyView extends ImageView {
    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
