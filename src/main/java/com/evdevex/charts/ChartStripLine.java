package com.evdevex.charts;

import android.graphics.Color;

/**
 * A band drawn across the plot behind the series, from a start value of its axis over a width in
 * the axis' units.
 */
public class ChartStripLine {
    double mStart;
    double mWidth;
    int mColor = Color.LTGRAY;
    /**
     * The axis holding the strip line, set when the axis' strip lines change.
     */
    ChartAxis mAxis;

    /**
     * Sets the axis value where the band starts.
     */
    public void setStart(double start) {
        mStart = start;
        invalidate();
    }

    /**
     * Sets the width of the band in the axis' units.
     */
    public void setWidth(double width) {
        mWidth = width;
        invalidate();
    }

    /**
     * Sets the colour of the band.
     */
    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    /**
     * Redraws the chart holding the strip line.
     */
    public void invalidate() {
        if (mAxis != null)
            mAxis.layoutAxis();
    }
}
