/* Stand-in for AChartEngine (not available here): how the data points of a line are marked. */
package org.achartengine.chart;

/**
 * Only POINT exists; AChartEngine also offers marker shapes such as CIRCLE.
 */
public enum PointStyle {
    /** A dot the width of the line at each data point. */
    POINT
}
