/*
 * Animates two sine waves with a Runnable that reposts itself: each frame advances a shared phase,
 * asks for a redraw and schedules the next frame 30 ms later. The running flag, kept by
 * updateRunning, allows at most one chain of frames, and only while the view is attached and
 * shown. onDraw draws the back wave a quarter cycle ahead of the front one, both around the same
 * water line.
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
 * Decorative water surface: two sine waves filling the lower half of the view, drifting sideways
 * while the view is shown.
 */
public class WaterWaveView extends View {

    private static final long FRAME_DELAY = 30;

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** Water level as a fraction of the height, measured from the bottom. */
    private float level = 0.5f;
    private float phase = 0;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A frame already queued when the animation stops finds running false and ends the
            // chain.
            if (!running) {
                return;
            }
            // Advancing 0.12 rad every 30 ms moves the wave one full period in about 53 frames,
            // roughly 1.6 s.
            phase += 0.12f;
            // Wrapping by 2π keeps the phase small without changing any sine value.
            if (phase > Math.PI * 2) {
                phase -= (float) (Math.PI * 2);
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaterWaveView(Context context) {
        super(context);
        init();
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        frontPaint.setColor(Color.parseColor("#8096cc92"));
        backPaint.setColor(Color.parseColor("#409ecdc4"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    private void updateRunning() {
        // isShown is true only when this view and all its ancestors are visible. A window token
        // exists only while the view is attached.
        boolean shouldRun = getWindowToken() != null && isShown();
        // Checking running first stops a repeated visibility change from posting a second chain,
        // which would double the speed.
        if (shouldRun && !running) {
            running = true;
            post(frame);
        } else if (!shouldRun && running) {
            running = false;
            removeCallbacks(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float amplitude = h * 0.06f;
        // With level 0.5 and a height of 200 px, the wave centres on y = 100 and swings 12 px
        // either way.
        float baseY = h * (1 - level);
        drawWave(canvas, w, h, baseY, amplitude, phase + (float) Math.PI / 2, backPaint);
        drawWave(canvas, w, h, baseY, amplitude, phase, frontPaint);
    }

    private void drawWave(Canvas canvas, int w, int h, float baseY, float amplitude, float shift, Paint paint) {
        path.reset();
        // The shape starts at the bottom left, runs along the wave and closes along the bottom
        // edge, so everything below the wave is filled.
        path.moveTo(0, h);
        // k fits exactly one sine period into the width, so both ends of the wave sit at the same
        // height.
        double k = Math.PI * 2 / w;
        // Points are placed every 4 px. If the width is not a multiple of 4, the last point falls
        // short, and the straight line to (w, h) covers the rest.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, (float) (baseY + amplitude * Math.sin(k * x + shift)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
