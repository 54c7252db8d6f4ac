/*
 * Represents one scatter point drawn as an ellipse of a set pixel size centered on its mapped data
 * position. setData stores the values and size, then widens the owning series' axis min and max,
 * so mSeries must be set first. onLayout maps the point to pixels, marking it NaN when x is
 * outside the visible range. onDraw paints the fill and an optional stroke, and hitTest reports
 * whether a touch falls inside the ellipse.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public class ScatterSegment extends ChartSegment {
    /**
     * The ellipse bounds, rebuilt by each onLayout and read by onDraw.
     */
    RectF mRectF = new RectF();
    ScatterSeries mSeries;
    double mX1;
    double mY1;
    float mX1Pos;
    float mY1Pos;
    float mScatterWidth;
    float mScatterHeight;

    public float getCenterX() {
        return mX1Pos;
    }

    public float getCenterY() {
        return mY1Pos;
    }

    public float getScatterWidth() {
        return mScatterWidth;
    }

    public float getScatterHeight() {
        return mScatterHeight;
    }

    public void setData(double x1, double y1, float scatterWidth, float scatterHeight) {
        mX1 = x1;
        mY1 = y1;
        mScatterWidth = scatterWidth;
        mScatterHeight = scatterHeight;
        updateMinMax();
    }

    /**
     * Each bound only widens; a series xAxisMin of 2 with mX1 of -1 becomes -1.
     */
    private void updateMinMax() {
        if (mX1 < mSeries.xAxisMin) {
            mSeries.xAxisMin = mX1;
        }
        if (mY1 < mSeries.yAxisMin) {
            mSeries.yAxisMin = mY1;
        }
        if (mX1 > mSeries.xAxisMax) {
            mSeries.xAxisMax = mX1;
        }
        if (mY1 > mSeries.yAxisMax) {
            mSeries.yAxisMax = mY1;
        }
    }

    @Override
    public void onLayout() {

        ChartAxis xAxis = mSeries.getActualXAxis();
        ChartAxis yAxis = mSeries.getActualYAxis();

        double xAxisVisibleMax = xAxis.mVisibleRange.mEnd;
        double xAxisVisibleMin = xAxis.mVisibleRange.mStart;

        // The visible range is inclusive at both ends. Outside it, only x becomes NaN and mY1Pos
        // keeps its last value, but the NaN left edge is enough for onDraw to skip the point.
        if ((mX1 >= xAxisVisibleMin) && (mX1 <= xAxisVisibleMax)) {
            mX1Pos = xAxis.valueToPoint(mX1);
            mY1Pos = yAxis.valueToPoint(mY1);
        } else {
            mX1Pos = Float.NaN;
        }

        mRectF.set(mX1Pos - mScatterWidth / 2, mY1Pos - mScatterHeight / 2, mX1Pos + mScatterWidth / 2, mY1Pos + mScatterHeight / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing needs both centers to be numbers: the left comes from the x center, the top from
        // the y center.
        if (!Double.isNaN(mRectF.left) && !Double.isNaN(mRectF.top)) {
            canvas.drawOval(mRectF, getFillPaint());

            // Stroke is drawn only with a positive width and a color other than transparent.
            if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
                canvas.drawOval(mRectF, getStrokePaint());
            }
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // The center is mapped again from the data values rather than read from the layout fields.
        double centerX = mSeries.getActualXAxis().valueToPoint(mX1);
        double centerY = mSeries.getActualYAxis().valueToPoint(mY1);

        // point lies inside the ellipse when the normalized distance is at most 1
        double fx = Math.pow(x - centerX, 2) / Math.pow(mScatterWidth / 2, 2);
        double fy = Math.pow(y - centerY, 2) / Math.pow(mScatterHeight / 2, 2);

        // For width 20 and height 10, a touch 6 px right and 3 px down gives 0.36 + 0.36 = 0.72, a
        // hit that returns this segment's index in the series.
        if (fx + fy <= 1) {
            return mSeries.getChartSegments().indexOf(this);
        } else {
            return -1;
        }
    }
}
