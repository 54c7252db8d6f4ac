package com.evdevex.charts;

import android.graphics.RectF;

/**
 * Base of the slices of a circular series.
 */
public abstract class PieSegment extends ChartSegment {
    CircularSeries series;
    float mStartAngle;
    /**
     * The sweep of the slice, in degrees.
     */
    float mSweepAngle;
    float yValue;
    float mRadius;
    RectF mActualBounds, mCurrentBounds;
    float centerX, centerY;
    /**
     * Angle of the slice's middle, in radians.
     */
    float centerAngle;
    float labelX, labelY;

    /**
     * Sets the slice's start angle and sweep in degrees, and its value.
     */
    public void setData(float startAngle, float sweepAngle, float yValue) {
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        this.yValue = yValue;
    }
}
