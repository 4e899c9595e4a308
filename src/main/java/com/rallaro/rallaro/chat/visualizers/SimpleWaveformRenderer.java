/*
 * Each render call clears the canvas to the background colour, rebuilds one reused Path from the
 * sample bytes and strokes it, so only the latest waveform is visible.
 */
package com.rallaro.rallaro.chat.visualizers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws a waveform as one line across the canvas over a plain background. The bytes are 8-bit
 * unsigned samples (128 = silence), as android.media.audiofx.Visualizer delivers them; silence is
 * the middle line, full scale the top and bottom edges.
 */
public class SimpleWaveformRenderer implements WaveformRenderer {

    private final int backgroundColour;
    private final Paint foregroundPaint;
    private final Path waveformPath;

    public static SimpleWaveformRenderer newInstance(int backgroundColour, int foregroundColour) {
        Paint paint = new Paint();
        paint.setColor(foregroundColour);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        return new SimpleWaveformRenderer(backgroundColour, paint);
    }

    /**
     * Package-private; other callers use newInstance, which supplies an anti-aliased 2-pixel
     * stroke paint.
     */
    SimpleWaveformRenderer(int backgroundColour, Paint foregroundPaint) {
        this.backgroundColour = backgroundColour;
        this.foregroundPaint = foregroundPaint;
        this.waveformPath = new Path();
    }

    @Override
    public void render(Canvas canvas, byte[] waveform) {
        canvas.drawColor(backgroundColour);
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        float centreY = height / 2f;
        // The same Path object is cleared and refilled on every frame rather than allocated anew.
        waveformPath.reset();
        // Fewer than two samples cannot span the width, and a single sample would make the step
        // below a division by zero.
        if (waveform == null || waveform.length < 2) {
            // Nothing heard yet: a flat line.
            waveformPath.moveTo(0, centreY);
            waveformPath.lineTo(width, centreY);
        } else {
            // Spreads the samples so the first sits at x = 0 and the last at the right edge; for
            // example, 5 samples on a 400-pixel canvas are 100 pixels apart.
            float step = width / (waveform.length - 1);
            for (int i = 0; i < waveform.length; i++) {
                // Turns the unsigned byte into -128..127: 0xFF gives 127, just below the top edge;
                // 0x00 gives -128, so y = height, the bottom edge; 0x80 gives 0, the middle line.
                int sample = (waveform[i] & 0xff) - 128;
                float y = centreY - sample * centreY / 128f;
                if (i == 0) {
                    waveformPath.moveTo(0, y);
                } else {
                    waveformPath.lineTo(i * step, y);
                }
            }
        }
        canvas.drawPath(waveformPath, foregroundPaint);
    }

}
