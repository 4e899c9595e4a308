/*
 * Draws a single circle filled with a vertical two-color gradient, and picks the circle's center
 * and radius from the screen width each time it draws. The values passed to set are used only on
 * screens 721 to 1080 pixels wide.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

public class DrawCircleView extends View {
    private float cx = 120;
    private float cy = 120;
    private float radius = 118;
    private Context context;
    /**
     * Index 0 is the color at y = 300 and index 1 the color at y = 0 of the gradient built in
     * onDraw.
     */
    private int[] colors = new int[]{getResources().getColor(R.color.white),
            getResources().getColor(R.color.g_1)};

    public DrawCircleView(Context context) {
        super(context);
        this.context = context;
    }

    public DrawCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DrawCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Takes effect at the next onDraw; this method does not request a redraw itself.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void set(float x, float y, float radius) {
        this.cx = x;
        this.cy = y;
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayMetrics matric = ReadPhoneInfo.getScreenInfo(context);
        // For a width of 720 or less, the center is (80, 80) with radius 78; above 1080, it is
        // (140, 140) with radius 138. Any other width keeps the stored values.
        if (matric.widthPixels <= 720) {
            set(80, 80, 78);
        } else if (matric.widthPixels > 1080) {
            set(140, 140, 138);
        }
        Paint p = new Paint();
        // The gradient runs from y = 300 up to y = 0 and repeats beyond that span. A null
        // positions array spreads the colors evenly.
        Shader mShader = new LinearGradient(0, 300, 0, 0, colors, null,
                Shader.TileMode.REPEAT);
        p.setShader(mShader);
        canvas.drawCircle(cx, cy, radius, p);
    }
}
