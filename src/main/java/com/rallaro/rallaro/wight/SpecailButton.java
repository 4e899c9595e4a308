/*
 * Draws a hexagon badge as two filled hexagons sharing one centre: a white one at full radius,
 * then one in paintColor 2 dp smaller, which leaves the white rim. paint, path, paintColor and
 * density are protected so subclasses such as MyProButton can draw over the badge with the same
 * colour and scale.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Badge of the user's current level: a hexagon filled with the level colour and a white rim.
 * Callers turn it with setRotation.
 */
public class SpecailButton extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    protected int paintColor = Color.WHITE;
    protected final float density;

    public SpecailButton(Context context) {
        this(context, null);
    }

    public SpecailButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecailButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Fill colour of the badge.
     */
    public void setPaitnColor(int color) {
        this.paintColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24 dp square by default. A non-square size from the parent still works, because onDraw
        // uses the shorter side.
        int size = (int) (24 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * A regular hexagon around the centre with the given radius, one corner at the top.
     */
    protected Path hexagon(float cx, float cy, float radius) {
        // The one shared path is reset and returned, so a caller must draw it before calling
        // hexagon again.
        path.reset();
        for (int i = 0; i < 6; i++) {
            // Starting at -90 degrees puts the first corner straight above the centre. Each step
            // adds 60, giving corners at -90, -30, 30, 90, 150 and 210 degrees.
            double angle = Math.toRadians(60 * i - 90);
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // A view with no width or no height draws nothing.
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(hexagon(cx, cy, radius), paint);
        paint.setColor(paintColor);
        // The inner hexagon's corner radius is 2 dp smaller. The rim is therefore 2 dp wide at the
        // corners but only about 1.73 dp across the flat sides, because the sides lie at cos 30 of
        // the corner radius.
        canvas.drawPath(hexagon(cx, cy, radius - 2 * density), paint);
    }
}
