package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * Base of the segments that fill a region of a series: its fillPath, with strokePath drawn over
 * it.
 */
public abstract class AreaSegment extends ChartSegment {
    XyDataSeries series;
    ArrayList<Double> xValues;
    int dataCount;
    Path fillPath = new Path();
    Path strokePath = new Path();
    /**
     * Set on the segment of a point without a value, which draws nothing.
     */
    boolean isEmpty;

    abstract void generateInteriorPoints();

    /**
     * Builds strokePath through the given points.
     */
    void generateStrokePoints(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        ChartAxis xAxis = series.getActualXAxis();
        ChartAxis yAxis = series.getActualYAxis();
        strokePath.reset();
        for (int i = 0; i < xValues.size(); i++) {
            float x = xAxis.valueToPoint(xValues.get(i));
            float y = yAxis.valueToPoint(yValues.get(i));
            if (i == 0)
                strokePath.moveTo(x, y);
            else
                strokePath.lineTo(x, y);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isEmpty)
            return;
        canvas.drawPath(fillPath, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
            canvas.drawPath(strokePath, getStrokePaint());
    }

    @Override
    protected int hitTest(float x, float y) {
        return -1;
    }
}
