/*
 * Draws a progress ring in two passes on each frame: first a full circle as the track, then an arc
 * of value degrees painted with a sweep gradient of the chosen colours. setValue clamps its input
 * and schedules the redraw. Both passes share one paint, so its shader is cleared for the track
 * and set again for the arc.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A doughnut filled clockwise from the top by value degrees (0 to 360), with a sweep of the
 * doughnut colours over a light track.
 */
public class CircleSpringView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {0xff96cc92, 0xff96cc92};
    private float value;

    public CircleSpringView(Context context) {
        super(context);
    }

    public CircleSpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoughnutColors(int[] colors) {
        // A single colour is doubled because a sweep gradient needs at least two colours.
        this.colors = colors.length > 1 ? colors : new int[]{colors[0], colors[0]};
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(360, value));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        // Insetting the oval by half the stroke keeps the whole stroke inside the view. A 96 px
        // view gets a 12 px stroke centred on an oval running from 6 to 90.
        RectF ring = new RectF(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setShader(null);
        paint.setColor(0xffeeeeee);
        canvas.drawArc(ring, 0, 360, false, paint);
        SweepGradient sweep = new SweepGradient(getWidth() / 2f, getHeight() / 2f, colors, null);
        Matrix rotate = new Matrix();
        // A sweep gradient starts at three o'clock. Turning it back 90 degrees about the centre
        // makes its first colour begin at the top, where the arc starts.
        rotate.setRotate(-90, getWidth() / 2f, getHeight() / 2f);
        sweep.setLocalMatrix(rotate);
        paint.setShader(sweep);
        canvas.drawArc(ring, -90, value, false, paint);
    }
}
