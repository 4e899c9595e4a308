/*
 * Builds a WaveformRenderer; note that newInstance receives the fill color before the stroke
 * color.
 */
package com.rallaro.rallaro.chat.visualizers;

public class RendererFactory {
	
	public WaveformRenderer createSimpleWaveformRender(int strokeColor, int fillColor){
		return SimpleWaveformRenderer.newInstance(fillColor, strokeColor);
	}

}
