/*
 * Keeps progress and maxProgress under the view's lock, so a worker thread can update them while
 * the main thread draws. The setters clamp their values and post a redraw; onDraw reads both under
 * the same lock and turns their ratio into a sweep angle. When the parent leaves the size open,
 * the view is a 40 dp square.
 */
package com.valraren.rallaro.widgetlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a faint full ring with an arc over it, starting at the top and going
 * clockwise, for progress out of maxProgress (for example the picture number in an album of
 * count pictures).
 */
public class CircleProgressView extends View {

    /**
     * Kept at 1 or more so onDraw never divides by zero; lowering it leaves progress as it is
     * until the next setProgressNotInUiThread.
     */
    private int maxProgress = 100;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 3 dp, shared by ring and arc: at density 2 the stroke is 6 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        // Rounded ends only on the arc; the full ring has no ends.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    /**
     * A value below 1 is taken as 1 so the ratio stays defined.
     */
    public synchronized void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        postInvalidate();
    }

    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    /**
     * May be called from any thread: the view is redrawn through postInvalidate. The value is
     * kept between 0 and maxProgress.
     */
    public synchronized void setProgressNotInUiThread(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives the exact size under EXACTLY, the smaller of 40 dp and the limit under
        // AT_MOST, and 40 dp under UNSPECIFIED.
        int def = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke stays inside the view.
        float half = ringPaint.getStrokeWidth() / 2f;
        // The largest square that fits the padded area, centred: for 100x60 without padding, size
        // is 60, left 20, top 0, and with a 6 px stroke the oval is 23,3 to 77,57.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        float sweep;
        synchronized (this) {
            // Both fields are read together under the lock, so a concurrent update cannot pair a
            // new progress with an old maximum; 3 of 12 gives 90 degrees.
            sweep = 360f * progress / maxProgress;
        }
        // -90 degrees is the top of the circle, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
    }
}
