/*
 * Keeps its own copy of the latest sample bytes and passes them, with the canvas, to a swappable
 * renderer on each draw. Both setters call invalidate(), so the next frame shows the new renderer
 * or samples.
 */
package com.rallaro.rallaro.chat.visualizers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the latest waveform through its renderer; each new set of samples redraws it.
 */
public class WaveformView extends View {

    private byte[] waveform;
    private WaveformRenderer renderer;

    public WaveformView(Context context) {
        super(context);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRenderer(WaveformRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /** Takes the samples to draw; null clears the view to its silent line. */
    public void setWaveform(byte[] waveform) {
        // Copying lets the caller refill its capture buffer at once without changing what this
        // view draws.
        this.waveform = waveform == null ? null : waveform.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.render(canvas, waveform);
        }
    }
}
