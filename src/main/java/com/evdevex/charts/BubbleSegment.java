/*
 * Holds one bubble of a BubbleSeries: setData records its point and radius and widens the series'
 * extents, onLayout maps it to plot pixels, and onDraw and hitTest use that centre.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * One bubble: a circle centred on its point.
 */
public class BubbleSegment extends ChartSegment {
    BubbleSeries mSeries;
    double mX, mY;
    float mRadius;
    float mCenterX, mCenterY;

    /**
     * Sets the point and the bubble's radius in pixels.
     */
    public void setData(double x, double y, float radius) {
        mX = x;
        mY = y;
        // A point without a size gives BubbleSeries a NaN radius, which becomes 0 here.
        mRadius = Float.isNaN(radius) ? 0 : radius;
        mSeries.xAxisMin = Math.min(mSeries.xAxisMin, x);
        mSeries.xAxisMax = Math.max(mSeries.xAxisMax, x);
        // A point without a y value leaves the y extent alone; onDraw skips it.
        if (!Double.isNaN(y)) {
            mSeries.yAxisMin = Math.min(mSeries.yAxisMin, y);
            mSeries.yAxisMax = Math.max(mSeries.yAxisMax, y);
        }
    }

    /**
     * Returns the radius of the bubble in pixels.
     */
    public float getRadius() {
        return mRadius;
    }

    @Override
    public void onLayout() {
        mCenterX = mSeries.getActualXAxis().valueToPoint(mX);
        mCenterY = mSeries.getActualYAxis().valueToPoint(mY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (Double.isNaN(mY))
            return;
        canvas.drawCircle(mCenterX, mCenterY, mRadius, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
            canvas.drawCircle(mCenterX, mCenterY, mRadius, getStrokePaint());
    }

    @Override
    protected int hitTest(float x, float y) {
        // A hit gives the segment's index in the series, otherwise -1; a bubble with no y has a
        // NaN centre, so the test fails and gives -1.
        return Math.hypot(x - mCenterX, y - mCenterY) <= mRadius ? mSeries.getChartSegments().indexOf(this) : -1;
    }
}
