/* Stand-in for AChartEngine (not available here): how one series' line is drawn. */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

import java.io.Serializable;

/**
 * Unlike AChartEngine, where XYSeriesRenderer extends SimpleSeriesRenderer and gets its colour and
 * other settings from there, this stub extends nothing and declares its own fields.
 */
public class XYSeriesRenderer implements Serializable {
    private int color = Color.BLUE;
    private boolean fillBelowLine;
    private int fillBelowLineColor = Color.argb(125, 0, 0, 200);
    private float lineWidth = 1f;
    private PointStyle pointStyle = PointStyle.POINT;

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillBelowLine(boolean fill) {
        this.fillBelowLine = fill;
    }

    public void setFillBelowLineColor(int color) {
        this.fillBelowLineColor = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public int getColor() {
        return color;
    }

    public boolean isFillBelowLine() {
        return fillBelowLine;
    }

    public int getFillBelowLineColor() {
        return fillBelowLineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }
}
