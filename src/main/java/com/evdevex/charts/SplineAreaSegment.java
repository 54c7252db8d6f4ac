/*
 * Holds a whole spline area series as one segment, stored as parallel lists, in data units, of
 * start points, the two Bézier control points and the end point of each curve piece. setData
 * stores the lists and widens the series axis ranges over them. onLayout converts them to pixels:
 * it builds a filled path that closes down to the y = 0 line and, when the stroke width is
 * positive, a stroke path shifted by half the stroke width. onDraw fills the area and then draws
 * the stroke, clipped to the x range of the data. generateStrokePoints reuses the axes cached by
 * generateInteriorPoints, so it must run after it.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * The SplineAreaSegment class provides access to data of an individual ChartSeries, so that you can 
 * perform some operations on the region such as changing color and shape etc. 
 */
public class SplineAreaSegment extends AreaSegment{

    SplineAreaSeries mSeries;
    ChartAxis mXAxis;
    ChartAxis mYAxis;
    private ArrayList<Double> mStartControlPointXValues;
    private ArrayList<Double> mEndControlPointXValues;
    private ArrayList<Double> mEndPointXValues;
    private ArrayList<Double> mYValues;
    private ArrayList<Double> mStartControlPointYValues;
    private ArrayList<Double> mEndControlPointYValues;
    private ArrayList<Double> mEndPointYValues;
    
    /**
     * The lists are stored as given, and dataCount comes from xValues, so every other list must
     * hold at least that many entries.
     */
    public void setData(ArrayList<Double> xValues,
            ArrayList<Double> yValues, ArrayList<Double> startControlPointXValues,
            ArrayList<Double> startControlPointYValues, ArrayList<Double> endControlPointXValues,
            ArrayList<Double> endControlPointYValues, ArrayList<Double> endPointXValues,
            ArrayList<Double> endPointYValues) {
        
        this.dataCount = xValues.size();
        this.xValues = xValues;
        this.mStartControlPointXValues = startControlPointXValues;
        this.mEndControlPointXValues = endControlPointXValues;
        this.mEndPointXValues = endPointXValues;
        this.mYValues = yValues;
        this.mStartControlPointYValues = startControlPointYValues;
        this.mEndControlPointYValues = endControlPointYValues;
        this.mEndPointYValues = endPointYValues;
        for (int i = 0; i < dataCount; i++) {
            double x1 = xValues.get(i);
            double y1 = yValues.get(i);
            double x2 = endPointXValues.get(i);
            double y2 = endPointYValues.get(i);
            double controlPoint1Y = startControlPointYValues.get(i);
            double controlPoint2Y = endControlPointYValues.get(i);
            updateMinMax(x1, y1, x2, y2, controlPoint1Y, controlPoint2Y);
        }
    }

    /**
     * Ranges only ever grow. The x range uses start x for the minimum and end x for the maximum;
     * the y range also includes both control points, because a cubic Bézier curve stays within the
     * hull of its control points, so the drawn curve cannot leave the axis range.
     */
    private void updateMinMax(double x1, double y1, double x2, double y2, double controlPoint1Y, double controlPoint2Y) {
        if (series.xAxisMin > x1) {
            series.xAxisMin = x1;
        }

        if (series.xAxisMax < x2) {
            series.xAxisMax = x2;
        }

        if (series.yAxisMin > y1) {
            series.yAxisMin = y1;
        }

        if (series.yAxisMin > controlPoint1Y) {
            series.yAxisMin = controlPoint1Y;
        }

        if (series.yAxisMin > controlPoint2Y) {
            series.yAxisMin = controlPoint2Y;
        }

        if (series.yAxisMin > y2) {
            series.yAxisMin = y2;
        }

        if (series.yAxisMax < y1) {
            series.yAxisMax = y1;
        }

        if (series.yAxisMax < controlPoint1Y) {
            series.yAxisMax = controlPoint1Y;
        }

        if (series.yAxisMax < controlPoint2Y) {
            series.yAxisMax = controlPoint2Y;
        }

        if (series.yAxisMax < y2) {
            series.yAxisMax = y2;
        }
    }

    @Override
    public void onLayout() {
        // Nothing is laid out for one or zero data points or an empty segment, since at least two
        // points are needed to form a curve piece.
        if (series.mDataCount > 1 && !isEmpty) {
            generateInteriorPoints();            
            if (mStrokeWidth > 0) {
                generateStrokePoints();
            }
        }
    }

    @Override
    void generateInteriorPoints() {
        mXAxis = series.getActualXAxis();
        mYAxis = series.getActualYAxis();
        // The baseline is the pixel for the value 0, not the axis minimum, so the area is filled
        // toward zero.
        float baselineY = mYAxis.valueToPoint(0);
        fillPath.reset();
        // The contour goes from the baseline under the first x, up to the first point, along each
        // cubic, and down to the baseline at the last x; filling closes the open contour back to
        // the start.
        fillPath.moveTo(mXAxis.valueToPoint(xValues.get(0)), baselineY);
        fillPath.lineTo(mXAxis.valueToPoint(xValues.get(0)), mYAxis.valueToPoint(mYValues.get(0)));
        // There are dataCount - 1 pieces, and each one continues from the previous end point, so
        // only its control points and end point are appended.
        for (int i = 0; i < dataCount - 1; i++) {
            float x2 = mXAxis.valueToPoint(mEndPointXValues.get(i));
            float y2 = mYAxis.valueToPoint(mEndPointYValues.get(i));
            float controlPoint1X = mXAxis.valueToPoint(mStartControlPointXValues.get(i));
            float controlPoint1Y = mYAxis.valueToPoint(mStartControlPointYValues.get(i));
            float controlPoint2X = mXAxis.valueToPoint(mEndControlPointXValues.get(i));
            float controlPoint2Y = mYAxis.valueToPoint(mEndControlPointYValues.get(i));
            fillPath.cubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, x2, y2);
        }
        fillPath.lineTo(mXAxis.valueToPoint(xValues.get(dataCount - 1)), baselineY);
    }

    /**
     * The stroke path has no baseline edges, so only the curve along the top of the area is
     * stroked.
     */
    void generateStrokePoints() {
        strokePath.reset();
        // Each stroke point is shifted by half the stroke width: down in screen y for values >= 0,
        // up for negative ones. For example, stroke width 4 gives a shift of 2.
        float halfStrokeWidth = series.mStrokeWidth/2f;
        strokePath.moveTo(mXAxis.valueToPoint(xValues.get(0)), mYAxis.valueToPoint(mYValues.get(0)) + (mYValues.get(0) >= 0 ? halfStrokeWidth : -halfStrokeWidth));
        for (int i = 0; i < dataCount - 1; i++) {
            float endPointX = mXAxis.valueToPoint(mEndPointXValues.get(i));
            float endPointY = mYAxis.valueToPoint(mEndPointYValues.get(i)) + (mEndPointYValues.get(i) >= 0 ? halfStrokeWidth : -halfStrokeWidth);
            float controlPoint1X = mXAxis.valueToPoint(mStartControlPointXValues.get(i));
            float controlPoint1Y = mYAxis.valueToPoint(mStartControlPointYValues.get(i)) + (mStartControlPointYValues.get(i) >= 0 ? halfStrokeWidth : -halfStrokeWidth);
            float controlPoint2X = mXAxis.valueToPoint(mEndControlPointXValues.get(i));
            float controlPoint2Y = mYAxis.valueToPoint(mEndControlPointYValues.get(i)) + (mEndPointYValues.get(i) >= 0 ? halfStrokeWidth : -halfStrokeWidth);
            strokePath.cubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, endPointX, endPointY);
        }
    }   
    
    @Override
    public void onDraw(Canvas canvas) {
        if (this.isEmpty) {
            return;
        }
        canvas.drawPath(fillPath, getFillPaint());
        // The stroke is skipped when the width is zero or the color is fully transparent.
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            // The save and restore keep the clip limited to the stroke. The clip runs from the
            // pixel of xAxisMin to that of xAxisMax over the full clip-rect height, which trims
            // the round caps that would otherwise extend past the first and last points.
            canvas.save();
            mXAxis = series.getActualXAxis();
            canvas.clipRect(
                    mXAxis.valueToPoint(series.xAxisMin), series.mArea.mSeriesClipRect.top,
                    mXAxis.valueToPoint(series.xAxisMax), series.mArea.mSeriesClipRect.bottom);
            Paint paint = getStrokePaint();
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPath(strokePath, paint);
            canvas.restore();
        }
    }
}
