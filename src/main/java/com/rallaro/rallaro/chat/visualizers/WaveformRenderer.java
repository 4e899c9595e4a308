/*
 * Contract for drawing a byte buffer onto a Canvas as a waveform.
 */
package com.rallaro.rallaro.chat.visualizers;

import android.graphics.Canvas;

public  interface WaveformRenderer {
	
	public abstract void render(Canvas canvas, byte[] bytes);

}
