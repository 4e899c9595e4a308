/*
 * Recomputes the crop square from the current size on every draw, so it follows size changes
 * without keeping any state. The padding and border width are turned from dp into pixels once, in
 * the constructor, from the display density.
 */
package com.rallaro.rallaro.wight.cropview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frame over a ClipZoomImageView of the same size: dims the area outside the crop square (as
 * wide as the view less ClipZoomImageView.HORIZONTAL_PADDING_DP on each side, centred vertically)
 * and draws the square's white border.
 */
public class ClipImageBorderView extends View {

    private final int mHorizontalPadding;
    private final float mBorderWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDimColor = Color.parseColor("#AA000000");
    private int mBorderColor = Color.WHITE;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mHorizontalPadding = Math.round(ClipZoomImageView.HORIZONTAL_PADDING_DP * density);
        mBorderWidth = 1.5f * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // This uses the same formula as the square in ClipZoomImageView.getClipRect. For example,
        // 1080x1920 at density 3 gives padding 60 and side 960, placed at left 60 and top 480.
        float side = Math.min(width - 2 * mHorizontalPadding, height);
        // Nothing is drawn when the view is no wider than both paddings together.
        if (side <= 0) {
            return;
        }
        float left = (width - side) / 2f;
        float top = (height - side) / 2f;
        float right = left + side;
        float bottom = top + side;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDimColor);
        // Four bands are drawn: the top and bottom span the full width, and the sides span only
        // from top to bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, bottom, width, height, mPaint);
        canvas.drawRect(0, top, left, bottom, mPaint);
        canvas.drawRect(right, top, width, bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(mBorderColor);
        // The stroke is centred on the square's edge, so half of the border width falls inside the
        // crop square.
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
