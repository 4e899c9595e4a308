/*
 * A RelativeLayout holding one ImageView that every constructor creates and adds, so setImageView
 * can be called once the view is built.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MyCircleGrayView extends RelativeLayout {
    private ImageView imageView;

    public MyCircleGrayView(Context context) {
        super(context);
        initView(context);
    }

    public MyCircleGrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyCircleGrayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Added without layout parameters, so the layout's default parameters apply.
        imageView = new ImageView(context);
        addView(imageView);
    }

    public void setImageView(int res) {
        imageView.setImageResource(res);
    }
}
