/* Stand-in for AChartEngine (not available here): axes, labels, grid and the per-series renderers of a chart. */
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer implements Serializable {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    /**
     * This and the chart title size are stored but never read, where AChartEngine sizes its axis
     * and chart titles with them.
     */
    private float axisTitleTextSize = 10;
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private boolean showGridX;
    /** NaN means "from the data". */
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int xLabels = 5;
    private int yLabels = 5;
    /**
     * These zoom and pan flags are stored but never read, since the view here takes no touch
     * input; in AChartEngine they govern zooming and panning by touch.
     */
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;

    public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setShowGridX(boolean show) {
        this.showGridX = show;
    }

    public void setXAxisMin(double min) {
        this.xMin = min;
    }

    public void setXAxisMax(double max) {
        this.xMax = max;
    }

    public void setYAxisMin(double min) {
        this.yMin = min;
    }

    public void setYAxisMax(double max) {
        this.yMax = max;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        this.zoomXEnabled = x;
        this.zoomYEnabled = y;
    }

    public void setPanEnabled(boolean x, boolean y) {
        this.panXEnabled = x;
        this.panYEnabled = y;
    }

    public synchronized int getSeriesRendererCount() {
        return renderers.size();
    }

    public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public int getGridColor() {
        return gridColor;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public int getXLabels() {
        return xLabels;
    }

    public int getYLabels() {
        return yLabels;
    }
}
