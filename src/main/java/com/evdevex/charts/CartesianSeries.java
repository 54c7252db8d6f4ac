package com.evdevex.charts;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the series plotted against the chart's primary (x) and secondary (y) axes.
 */
public abstract class CartesianSeries extends ChartSeries {
    /**
     * Extent of the series' values, widened by its segments as they are built.
     */
    double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
    DoubleRange mXRange, mYRange;
    /**
     * Offsets from a point's x value to the edges of this series' side-by-side slot.
     */
    DoubleRange sbsInfo;
    int sideBySideIndex;

    /**
     * Returns the chart's primary axis, along which the x values lie.
     */
    public ChartAxis getXAxis() {
        return mArea == null ? null : mArea.mChart.getPrimaryAxis();
    }

    /**
     * Returns the chart's secondary axis, along which the y values lie.
     */
    public RangeAxisBase getYAxis() {
        return mArea == null ? null : mArea.mChart.getSecondaryAxis();
    }

    ChartAxis getActualXAxis() {
        return getXAxis();
    }

    RangeAxisBase getActualYAxis() {
        return getYAxis();
    }

    @Override
    void generateSegments() {
        xAxisMin = yAxisMin = Double.MAX_VALUE;
        xAxisMax = yAxisMax = -Double.MAX_VALUE;
        super.generateSegments();
    }

    void updateRange() {
        mXRange = new DoubleRange(xAxisMin, xAxisMax, true);
        mYRange = new DoubleRange(yAxisMin, yAxisMax, true);
    }

    /**
     * Fraction of its side-by-side slot that the series leaves empty.
     */
    double getActualSpacing() {
        return 0;
    }

    /**
     * This series' slot among the side-by-side series of the chart, as offsets from a point's x
     * value: the span between two points is split evenly, and the spacing is taken off both
     * edges of the slot.
     */
    DoubleRange getSideBySideInfo() {
        boolean sideBySide = mArea.mChart.isSideBySideSeriesPlacement();
        int count = sideBySide ? Math.max(getActualXAxis().sideBySideSeriesCount, 1) : 1;
        double width = mArea.mMinPointsDelta / count;
        double start = -mArea.mMinPointsDelta / 2 + (sideBySide ? sideBySideIndex : 0) * width;
        double padding = width * getActualSpacing() / 2;
        return new DoubleRange(start + padding, start + width - padding);
    }

    /**
     * The points whose x value lies nearest to the touch along the x axis. x and y are chart
     * pixels less the chart's padding.
     */
    List<ChartDataPoint> findNearestChartPoints(float x, float y) {
        if (mDataSource == null || mDataCount == 0)
            return null;
        SfChart chart = mArea.mChart;
        RectF bounds = chart.getSeriesBounds();
        float touch = isTransposed() ? y + chart.getPaddingTop() - bounds.top : x + chart.getPaddingLeft() - bounds.left;
        ChartAxis xAxis = getActualXAxis();
        double[] xValues = getXValues();
        double nearest = Double.MAX_VALUE;
        List<ChartDataPoint> points = new ArrayList<ChartDataPoint>();
        for (int i = 0; i < mDataCount; i++) {
            double distance = Math.abs(xAxis.valueToPoint(xValues[i]) - touch);
            if (distance < nearest) {
                nearest = distance;
                points.clear();
            }
            if (distance == nearest)
                points.add(mDataSource.get(i));
        }
        return points;
    }
}
