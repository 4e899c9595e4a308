/*
 * Draws a pill-shaped bar: a full-width track, then a filled part whose length is currentCount /
 * maxCount, clamped to 0..1. Both values are stored as given and only interpreted in onDraw, so
 * they can be set in any order. A maxCount of zero or less draws the track alone. One paint serves
 * both parts, so its shader is cleared for the track and set again for the fill.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded level progress bar: currentCount of maxCount filled with a gradient of the given
 * colours (from the current level's colour to the next one's) over a light track.
 */
public class SpringProgressView extends View {

    private float maxCount = 100;
    private float currentCount;
    private int[] colors = new int[]{Color.parseColor("#C0B2E5"), Color.parseColor("#B1B5F6")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int[] colors) {
        // A null or empty array is ignored, and the previous colours stay.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (8 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float r = h / 2f;
        paint.setShader(null);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);

        // With maxCount 100 and currentCount 30, the fill covers 0.3 of the width. Values outside
        // the range are clamped, so 150 gives a full bar.
        float section = maxCount <= 0 ? 0 : Math.max(0, Math.min(1, currentCount / maxCount));
        if (section <= 0) {
            return;
        }
        // The fill is never shorter than the bar is high, so a tiny fraction still shows as a full
        // circle. For example, 1 of 100 on a 200 by 8 px bar gives 2 px, which is raised to 8.
        float right = Math.max(h, w * section);
        rect.set(0, 0, right, h);
        if (colors.length == 1) {
            paint.setColor(colors[0]);
        } else {
            // The paint's alpha still applies under a shader. The colour is therefore reset from
            // the track's colour to opaque white before the shader is set.
            paint.setColor(Color.WHITE);
            // The gradient runs from 0 to the end of the fill, so every colour shows across the
            // filled part whatever its length.
            paint.setShader(new LinearGradient(0, 0, right, 0, colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
