package com.evdevex.charts;

/**
 * One item of a series' data source. The x value may be a number, a Date (placed at its epoch
 * milliseconds) or any other object, which places the points of the series by their index.
 */
public class ChartDataPoint {
    Object xValue;
    /**
     * Null for points that carry a range instead of a single y value.
     */
    Double yValue;
    double high = Double.NaN, low = Double.NaN, open = Double.NaN, close = Double.NaN;
    double size = Double.NaN;
    /**
     * Position of the point in its data source, set when the series reads the source.
     */
    int index;

    /**
     * Creates a point with a single y value.
     */
    public ChartDataPoint(Object x, double y) {
        xValue = x;
        yValue = y;
    }

    /**
     * Creates a point of a range series, spanning low to high.
     */
    public ChartDataPoint(Object x, double high, double low) {
        xValue = x;
        this.high = high;
        this.low = low;
    }

    /**
     * Creates a point of a financial series.
     */
    public ChartDataPoint(Object x, double high, double low, double open, double close) {
        this(x, high, low);
        this.open = open;
        this.close = close;
    }

    /**
     * Sets the size of the point's bubble in a bubble series.
     */
    public void setSize(double size) {
        this.size = size;
    }
}
