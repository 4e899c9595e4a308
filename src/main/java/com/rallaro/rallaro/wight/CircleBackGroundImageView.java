/*
 * Draws a round badge in three layers on every frame: a disc in the fill colour, then whatever the
 * ImageView itself draws, then optional centred text. setFillColor and setTextString only store a
 * value and ask for a redraw. onDraw reads both, so they can be called in any order, even before
 * layout.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Level badge: a disc filled with the level's colour, the view's image (if any) over it, and a
 * short text such as the level number centred on top.
 */
public class CircleBackGroundImageView extends ImageView {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String textString;

    public CircleBackGroundImageView(Context context) {
        super(context);
        init();
    }

    public CircleBackGroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleBackGroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. The text colour set here is only a starting value, because
     * onDraw picks it again from the fill on every frame.
     */
    private void init() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setTextString(String text) {
        textString = text;
        invalidate();
    }

    /**
     * Same as setTextString.
     */
    public void setText(String text) {
        setTextString(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The disc goes down before super.onDraw so the image is painted over it. Its radius is
        // half the shorter side, so a non-square view gets a circle touching its two nearer edges.
        canvas.drawCircle(cx, cy, radius, fillPaint);
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(textString)) {
            // Text about half the disc high; a dark fill gets white text.
            textPaint.setTextSize(radius);
            textPaint.setColor(isDark(fillPaint.getColor()) ? Color.WHITE : Color.parseColor("#333333"));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting the mean of ascent (which is negative) and descent centres the glyphs
            // vertically. With an ascent of -20 and a descent of 5, the baseline sits 7.5 px below
            // the centre.
            canvas.drawText(textString, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    /**
     * Weighted brightness from 0 to 255. Black gives 0 and counts as dark. Any colour with alpha
     * of 128 or less counts as light, however dark its channels are.
     */
    private static boolean isDark(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return Color.alpha(color) > 128 && luminance < 128;
    }
}
