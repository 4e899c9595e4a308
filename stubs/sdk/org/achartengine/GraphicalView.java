/* Stand-in for AChartEngine (not available here): a View that draws the line chart of a dataset with Canvas. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws only axes, labels, optional vertical grid lines and the series lines; unlike AChartEngine
 * it shows no chart title, axis titles or legend and takes no touch input, so the renderer's zoom
 * and pan settings have no effect.
 */
public class GraphicalView extends View {
    private static final int AXES_COLOR = Color.LTGRAY;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Redraws the chart, e.g. after points were added; may be called from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = renderer.getLabelsTextSize();
        // Margins come from the label text size alone, where AChartEngine takes them from the
        // renderer's margins.
        float left = getPaddingLeft() + textSize * 3f;
        float top = getPaddingTop() + textSize;
        float right = getWidth() - getPaddingRight() - textSize;
        float bottom = getHeight() - getPaddingBottom() - textSize * 1.8f;
        if (right <= left || bottom <= top) {
            return;
        }

        // Axis ranges: the renderer's values, else the extent of the data.
        double minX = renderer.getXAxisMin(), maxX = renderer.getXAxisMax();
        double minY = renderer.getYAxisMin(), maxY = renderer.getYAxisMax();
        double[] extent = dataExtent();
        if (Double.isNaN(minX)) minX = extent[0];
        if (Double.isNaN(maxX)) maxX = extent[1];
        if (Double.isNaN(minY)) minY = extent[2];
        if (Double.isNaN(maxY)) maxY = extent[3];
        if (Double.isNaN(minX) || Double.isInfinite(minX)) minX = 0;
        if (Double.isNaN(maxX) || Double.isInfinite(maxX)) maxX = minX + 1;
        if (Double.isNaN(minY) || Double.isInfinite(minY)) minY = 0;
        if (Double.isNaN(maxY) || Double.isInfinite(maxY)) maxY = minY + 1;
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;
        double xScale = (right - left) / (maxX - minX);
        double yScale = (bottom - top) / (maxY - minY);

        // Labels, grid and axes.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        int xCount = labelCount(renderer.getXLabels(), right - left, textSize * 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= xCount; i++) {
            // Labels sit at even splits of the range, not at the round values AChartEngine
            // chooses: 0 to 7 in 5 steps marks 1.4, 2.8, 4.2 and 5.6, and since the step 1.4 is at
            // least 1 they print rounded as 1, 3, 4 and 6.
            double value = minX + (maxX - minX) * i / xCount;
            float x = (float) (left + (value - minX) * xScale);
            if (renderer.isShowGridX()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(AXES_COLOR);
            canvas.drawText(format(value, (maxX - minX) / xCount), x, bottom + textSize * 1.3f, paint);
        }
        int yCount = labelCount(renderer.getYLabels(), bottom - top, textSize * 1.5f);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(AXES_COLOR);
        for (int i = 0; i <= yCount; i++) {
            double value = minY + (maxY - minY) * i / yCount;
            float y = (float) (bottom - (value - minY) * yScale);
            canvas.drawText(format(value, (maxY - minY) / yCount), left - textSize * 0.3f, y + textSize / 3f, paint);
        }
        paint.setStrokeWidth(1f);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        // The series, clipped to the chart area.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            int n = series.getItemCount();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = (float) (left + (series.getX(i) - minX) * xScale);
                ys[i] = (float) (bottom - (series.getY(i) - minY) * yScale);
            }
            path.reset();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                path.lineTo(xs[i], ys[i]);
            }
            if (seriesRenderer.isFillBelowLine() && n > 1) {
                Path fill = new Path(path);
                fill.lineTo(xs[n - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(seriesRenderer.getFillBelowLineColor());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            canvas.drawPath(path, paint);
            if (seriesRenderer.getPointStyle() == PointStyle.POINT) {
                paint.setStrokeCap(Paint.Cap.ROUND);
                for (int i = 0; i < n; i++) {
                    canvas.drawPoint(xs[i], ys[i], paint);
                }
                paint.setStrokeCap(Paint.Cap.BUTT);
            }
        }
        canvas.restore();
    }

    /** {minX, maxX, minY, maxY} over every point, NaN when there are none. */
    private double[] dataExtent() {
        double[] e = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double x = series.getX(i), y = series.getY(i);
                e[0] = Double.isNaN(e[0]) ? x : Math.min(e[0], x);
                e[1] = Double.isNaN(e[1]) ? x : Math.max(e[1], x);
                e[2] = Double.isNaN(e[2]) ? y : Math.min(e[2], y);
                e[3] = Double.isNaN(e[3]) ? y : Math.max(e[3], y);
            }
        }
        return e;
    }

    /** The asked number of label steps, made fewer when the labels would not fit the length. */
    private static int labelCount(int wanted, float length, float minSpacing) {
        int count = Math.max(1, wanted);
        int fit = Math.max(1, (int) (length / minSpacing));
        while (count > fit) {
            count = (count + 1) / 2;
        }
        return count;
    }

    private static String format(double value, double step) {
        if (Math.abs(step) >= 1 || value == Math.rint(value) && Math.abs(step) >= 0.5) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.2f", value);
    }
}
