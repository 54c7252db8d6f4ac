/*
 * One straight piece of a line series joining two data points. setData stores the data coordinates
 * and widens the series' shared axis extremes, onLayout converts them to pixels, and onDraw draws
 * the line. A segment lying wholly outside the visible x range gets a NaN start position in
 * onLayout, which makes onDraw skip it. The series field must be set before setData.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineSegment extends ChartSegment {

    private float mX1Pos, mY1Pos, mX2Pos, mY2Pos;
    private double mX1, mY1, mX2, mY2;
    ChartAxis xAxis;
    ChartAxis yAxis;
    LineSeries series;

    public float getX1() {
        return mX1Pos;
    }

    public float getY1() {
        return mY1Pos;
    }

    public float getX2() {
        return mX2Pos;
    }

    public float getY2() {
        return mY2Pos;
    }

    public void setData(double[] data) {
        mX1 = data[0];
        mY1 = data[1];
        mX2 = data[2];
        mY2 = data[3];
        updateMinMax();
    }
    
    /**
     * Uses mX1 for the minimum and mX2 for the maximum, relying on x1 not exceeding x2 as the
     * series builds the segments.
     */
    private void updateMinMax() {
        if (mX1 < series.xAxisMin) {
            series.xAxisMin = mX1;
        }
        if (mX2 > series.xAxisMax) {
            series.xAxisMax = mX2;
        }

        if (mY1 < series.yAxisMin) {
            series.yAxisMin = mY1;
        }
        if (mY1 > series.yAxisMax) {
            series.yAxisMax = mY1;
        }
        if (mY2 < series.yAxisMin) {
            series.yAxisMin = mY2;
        }
        if (mY2 > series.yAxisMax) {
            series.yAxisMax = mY2;
        }
    }

    @Override
    public void onLayout() {
        xAxis = series.getActualXAxis();
        yAxis = series.getActualYAxis();

        DoubleRange range = xAxis.mVisibleRange;
        double min = range.mStart, max = range.mEnd;
        // Laid out when either end lies in the visible range or the range starts inside the
        // segment, e.g. a range of 5..8 with points at 2 and 10 passes only the third test.
        if ((this.mX1 >= min && this.mX1 <= max) || (this.mX2 >= min && this.mX2 <= max) || (min >= mX1 && min <= mX2)) {
            mX1Pos = xAxis.valueToPoint(mX1);
            mY1Pos = yAxis.valueToPoint(mY1);
            mX2Pos = xAxis.valueToPoint(mX2);
            mY2Pos = yAxis.valueToPoint(mY2);
        } 
        else{
            // Only the x start is set to NaN, which is enough for onDraw to skip; the other
            // positions keep their previous values.
            mX1Pos = Float.NaN;
        }
               
    }

    @Override
    protected Paint getStrokePaint() {
        Paint paint = super.getStrokePaint();
        paint.setColor(mColor);
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(mStrokeWidth > 0 && !Double.isNaN(mX1Pos) && !Double.isNaN(mY1Pos)) {
            canvas.drawLine(mX1Pos, mY1Pos, mX2Pos, mY2Pos, getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // A touch near the start point reports this segment's index. Only the last segment also
        // tests its end point, reporting index + 1 so the final data point can be hit.
        if (isRectContains(mX1Pos, mY1Pos, x, y, series.getStrokeWidth())) {
            return series.getChartSegments().indexOf(this);
        } else if (series.getChartSegments().indexOf(this) == series.getChartSegments().size() - 1 && isRectContains(mX2Pos, mY2Pos, x, y, series.getStrokeWidth())) {
            return series.getChartSegments().indexOf(this) + 1;
        } else {
            return -1;
        }
    }
}
