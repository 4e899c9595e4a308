/*
 * Draws a segmented bar followed by a "current/max" label, both recomputed from the view's size on
 * every frame. The label is measured first and the bar gets the width that is left, so the bar
 * shrinks as the label grows. The setters keep 0 <= currentCount <= maxCount and maxCount >= 1, so
 * the segment width is never divided by zero.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar of {@code maxCount} segments, the first {@code currentCount} of them filled in
 * the bar's colour (the GPS signal: satellites used in the fix out of 5), with the value written
 * after the bar.
 */
public class MyProgressBar extends View {

    private int maxCount = 5;
    private int currentCount = 0;
    private int color = Color.parseColor("#96cc92");
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MyProgressBar(Context context) {
        super(context);
        init();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        emptyPaint.setColor(Color.parseColor("#33000000"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
    }

    /** Number of segments (at least 1). */
    public void setMaxCount(int maxCount) {
        // Lowering the maximum also pulls currentCount down, so the filled count never exceeds the
        // number of segments.
        this.maxCount = Math.max(1, maxCount);
        if (currentCount > this.maxCount) {
            currentCount = this.maxCount;
        }
        invalidate();
    }

    /** Number of filled segments, kept within 0..maxCount. */
    public void setCurrentCount(int currentCount) {
        this.currentCount = Math.max(0, Math.min(maxCount, currentCount));
        invalidate();
    }

    /** Colour of the filled segments. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 90 dp by 16 dp plus padding. resolveSize keeps that within the parent's limit,
        // or takes the exact size when the parent gives one.
        int w = resolveSize((int) (90 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (16 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String value = currentCount + "/" + maxCount;
        float textWidth = textPaint.measureText(value);
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // The bar ends 4 dp before the label. With 90 px of content, an 18 px label and density 1,
        // the bar ends at 68. Five segments with 2 px gaps then get (68 - 8) / 5 = 12 px each.
        float barRight = getWidth() - getPaddingRight() - textWidth - 4 * density;
        float gap = 2 * density;
        float segment = (barRight - left - gap * (maxCount - 1)) / maxCount;
        // A label too wide for the view leaves no room for the bar, so the segments are skipped
        // and only the text is drawn.
        if (segment > 0) {
            fillPaint.setColor(color);
            for (int i = 0; i < maxCount; i++) {
                float x = left + i * (segment + gap);
                rect.set(x, top, x + segment, bottom);
                // Segments with an index below currentCount use the bar colour; the rest use the
                // empty paint.
                canvas.drawRoundRect(rect, 2 * density, 2 * density, i < currentCount ? fillPaint : emptyPaint);
            }
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically between the padded top and bottom, so the label lines up
        // with the middle of the bar.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(value, getWidth() - getPaddingRight() - textWidth, baseline, textPaint);
    }
}
