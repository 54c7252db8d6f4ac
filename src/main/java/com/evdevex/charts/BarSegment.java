package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * One bar of a stacking bar series. Its x values run along the vertical primary axis and its
 * stacked y values along the horizontal secondary axis.
 */
public class BarSegment extends ChartSegment {
    StackingBarSeries barSeries;
    double start, top, end, bottom;
    /**
     * The x value of the bar's middle.
     */
    double center;
    RectF mRect = new RectF();

    /**
     * Expects start, top, end and bottom: the bar's x edges and its stacked y ends.
     */
    public void setData(double[] data) {
        start = data[0];
        top = data[1];
        end = data[2];
        bottom = data[3];
        center = start + (end - start) / 2;
        barSeries.xAxisMin = Math.min(barSeries.xAxisMin, start);
        barSeries.xAxisMax = Math.max(barSeries.xAxisMax, end);
        barSeries.yAxisMin = Math.min(barSeries.yAxisMin, Math.min(top, bottom));
        barSeries.yAxisMax = Math.max(barSeries.yAxisMax, Math.max(top, bottom));
    }

    @Override
    public void onLayout() {
        ChartAxis xAxis = barSeries.getActualXAxis();
        ChartAxis yAxis = barSeries.getActualYAxis();
        float x1 = xAxis.valueToPoint(start), x2 = xAxis.valueToPoint(end);
        float y1 = yAxis.valueToPoint(top), y2 = yAxis.valueToPoint(bottom);
        mRect.set(Math.min(y1, y2), Math.min(x1, x2), Math.max(y1, y2), Math.max(x1, x2));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(mRect, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
            canvas.drawRect(mRect, getStrokePaint());
    }

    @Override
    protected int hitTest(float x, float y) {
        return mRect.contains(x, y) ? barSeries.getChartSegments().indexOf(this) : -1;
    }
}
