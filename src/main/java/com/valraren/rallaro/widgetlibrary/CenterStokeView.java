package com.valraren.rallaro.widgetlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * description: 半透明遮罩，带线框
 */

public class CenterStokeView extends View {

    public CenterStokeView(Context context) {
        super(context);
    }

    public CenterStokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterStokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 画遮罩和线框
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The frame paint uses the default color with an alpha of 75 out of 255, giving a faint
        // outline.
        Paint vPaint = new Paint();
        vPaint.setStyle(Paint.Style.STROKE);  //空心矩形
        vPaint.setAlpha(75);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#80000000"));
        // The mask covers the whole view. The frame runs from (40,100) to (1000,1000), a 960x900
        // box on a 1080x1920 layout, scaled to the actual view size.
        float sx = getWidth() / 1080f;
        float sy = getHeight() / 1920f;
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        canvas.drawRect(40 * sx, 100 * sy, 1000 * sx, 1000 * sy, vPaint);

    }

}
