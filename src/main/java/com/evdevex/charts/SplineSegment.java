/*
 * Draws one cubic Bézier piece between two neighboring data points, stored in data units and
 * turned into pixels in onLayout. setData stores the points and widens the owning series axis
 * ranges through mSeries, so mSeries must be set before setData is called. onLayout caches the
 * pixel start and end used by the getters and hitTest, and rebuilds the path that onDraw strokes
 * in the segment's color.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SplineSegment extends ChartSegment {
    double mStartPointX;
    double mStartPointY;
    double mStartControlPointX, mStartControlPointY;
    double mEndPointX, mEndPointY;
    double mEndControlPointX, mEndControlPointY;
    float startX, startY, endX, endY;
    SplineSeries mSeries;
    ChartAxis xAxis;
    ChartAxis yAxis;
    Path path = new Path();

    public float getX1() {
        return startX;
    }

    public float getY1() {
        return startY;
    }

    public float getX2() {
        return endX;
    }

    public float getY2() {
        return endY;
    }

    /**
     * The arguments come in path order: start point, first control point, second control point,
     * end point.
     */
    public void setData(double x1, double y1, double controlPoint1X,
            double controlPoint1Y, double controlPoint2X, double controlPoint2Y, double x2,
            double y2) {
        this.mStartPointX = x1;
        this.mStartControlPointX = controlPoint1X;
        this.mEndControlPointX = controlPoint2X;
        this.mEndPointX = x2;
        this.mStartPointY = y1;
        this.mStartControlPointY = controlPoint1Y;
        this.mEndControlPointY = controlPoint2Y;
        this.mEndPointY = y2;
        updateMinMax();
    }

    /**
     * The y range includes both control points because the curve stays within their hull; x uses
     * only the start and end, which bound the piece horizontally.
     */
    private void updateMinMax() {
        if (mSeries.xAxisMin > mStartPointX)
            mSeries.xAxisMin = mStartPointX;

        if (mSeries.xAxisMax < mEndPointX)
            mSeries.xAxisMax = mEndPointX;

        if (mSeries.yAxisMin > mStartPointY)
            mSeries.yAxisMin = mStartPointY;

        if (mSeries.yAxisMin > mStartControlPointY)
            mSeries.yAxisMin = mStartControlPointY;

        if (mSeries.yAxisMin > mEndControlPointY)
            mSeries.yAxisMin = mEndControlPointY;

        if (mSeries.yAxisMin > mEndPointY)
            mSeries.yAxisMin = mEndPointY;

        if (mSeries.yAxisMax < mStartPointY)
            mSeries.yAxisMax = mStartPointY;

        if (mSeries.yAxisMax < mStartControlPointY)
            mSeries.yAxisMax = mStartControlPointY;

        if (mSeries.yAxisMax < mEndControlPointY)
            mSeries.yAxisMax = mEndControlPointY;

        if (mSeries.yAxisMax < mEndPointY)
            mSeries.yAxisMax = mEndPointY;
    }

    @Override
    public void onLayout() {
        this.xAxis = mSeries.getActualXAxis();
        this.yAxis = mSeries.getActualYAxis();
        // Resetting first keeps repeated layouts from stacking old curves on the reused path.
        path.reset();
        startX = xAxis.valueToPoint(mStartPointX);
        startY = yAxis.valueToPoint(mStartPointY);
        endX = xAxis.valueToPoint(mEndPointX);
        endY = yAxis.valueToPoint(mEndPointY);
        float controlPoint1X = xAxis.valueToPoint(mStartControlPointX);
        float controlPoint1Y = yAxis.valueToPoint(mStartControlPointY);
        float controlPoint2X = xAxis.valueToPoint(mEndControlPointX);
        float controlPoint2Y = yAxis.valueToPoint(mEndControlPointY);
        path.moveTo(startX, startY);
        path.cubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, endX, endY);
    }

    @Override
    protected Paint getStrokePaint() {
        // The base stroke paint is recolored with this segment's mColor before each use.
        Paint paint = super.getStrokePaint();
        paint.setColor(mColor);
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn for a zero stroke width or a NaN start pixel y.
        if (mStrokeWidth > 0 && !Double.isNaN(startY))
            canvas.drawPath(path, getStrokePaint());
    }

    @Override
    protected int hitTest(float x, float y) {
        // A hit within the stroke width of the start point returns this segment's index, which is
        // also its start point's data index. Only the last segment also tests its end point and
        // returns index + 1, so the final data point can be hit; with 5 points there are 4
        // segments, and the end of segment 3 gives 4.
        if (isRectContains(startX, startY, x, y, mSeries.getStrokeWidth())) {
            return this.mSeries.getChartSegments().indexOf(this);
        }
        else if (this.mSeries.getChartSegments().indexOf(this) == this.mSeries.getChartSegments().size() - 1 && isRectContains(endX, endY, x, y, mSeries.getStrokeWidth()))
            return this.mSeries.getChartSegments().indexOf(this) + 1;
        return -1;
    }

}
