/*
 * Lays out a chart view in layout(width, height): it finds the visible series, rebuilds their data
 * and segments when any series asks for it, sizes the axes and the plot for Cartesian charts, lays
 * out the segments against that plot, sizes the child views and series renderers, and starts entry
 * animations. Side-by-side slots are computed between reading data and generating segments,
 * because segments use them.
 */
package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lays out an SfChart: builds the series' segments, sizes the axes and the plot, lays out the
 * segments and the layer views, and starts entry animations.
 */
class ChartArea {
    SfChart mChart;
    /**
     * The plot in chart pixels.
     */
    RectF mSeriesBounds = new RectF();
    /**
     * The plot relative to itself, the rect that series views clip to.
     */
    RectF mSeriesClipRect = new RectF();
    /**
     * The chart's size less its padding.
     */
    Size mAvailableSize = new Size(0, 0);
    /**
     * Smallest gap between two x values of the side-by-side series, the span their slots share.
     */
    double mMinPointsDelta = 1;

    ChartArea(SfChart chart) {
        mChart = chart;
    }

    RectF getSeriesBounds() {
        return mChart.getSeriesBounds();
    }

    /**
     * Asks for the layout pass again.
     */
    void scheduleUpdateArea() {
        mChart.requestLayout();
        mChart.invalidate();
    }

    void layout(int width, int height) {
        SfChart chart = mChart;
        // Content is the chart less its padding: a 480 by 320 chart with padding 8 gives a 464 by
        // 304 rect starting at (8, 8).
        RectF content = new RectF(chart.getPaddingLeft(), chart.getPaddingTop(), width - chart.getPaddingRight(),
                height - chart.getPaddingBottom());
        mAvailableSize = new Size(content.width(), content.height());
        chart.mVisibleSeries.clear();
        boolean rebuild = false;
        for (ChartSeries series : chart.getSeries()) {
            // Hiding or showing a series changes the others' stacks and slots.
            rebuild |= !series.mSegmentsCreated;
            // A Gone series is left out of the visible list and marked as built, so while it stays
            // hidden it does not force a rebuild on later passes.
            if (series.mVisibility != Visibility.Gone)
                chart.mVisibleSeries.add(series);
            else
                series.mSegmentsCreated = true;
        }
        // areaType follows only the first visible series: 1 for a CircularSeries, 2 for a
        // FunnelSeries, 0 otherwise, and 0 when no series is visible.
        ChartSeries first = chart.mVisibleSeries.isEmpty() ? null : chart.mVisibleSeries.get(0);
        chart.areaType = first instanceof CircularSeries ? 1 : first instanceof FunnelSeries ? 2 : 0;
        // Stacks and side-by-side slots depend on the other series, so all are rebuilt together.
        if (rebuild) {
            for (ChartSeries series : chart.mVisibleSeries)
                series.readData();
            updateSideBySideInfo();
            // Segments are generated only after the slots and mMinPointsDelta are set, since
            // getSideBySideInfo reads them.
            for (ChartSeries series : chart.mVisibleSeries)
                series.generateSegments();
        }
        mSeriesBounds = chart.areaType == 0 ? layoutAxes(content) : content;
        // The clip rect starts at zero because each series renderer is laid out at mSeriesBounds,
        // so its own coordinates begin at the plot's corner.
        mSeriesClipRect = new RectF(0, 0, mSeriesBounds.width(), mSeriesBounds.height());
        for (ChartSeries series : chart.mVisibleSeries) {
            series.updateSegmentColors();
            series.invalidate();
            // Segments are laid out after the axes, since valueToPoint maps through each axis'
            // mArrangeRect set in layoutAxes.
            for (ChartSegment segment : series.mChartSegments)
                segment.onLayout();
        }
        for (int i = 0; i < chart.getChildCount(); i++)
            layoutChild(chart.getChildAt(i), new RectF(0, 0, width, height));
        // This loop covers all series, Gone ones included, so a hidden series' views are set to
        // View.GONE too.
        for (ChartSeries series : chart.getSeries()) {
            int visibility = series.mVisibility == Visibility.Gone ? View.GONE : View.VISIBLE;
            series.mSeriesRenderer.setVisibility(visibility);
            series.mDataMarkerRenderer.setVisibility(visibility);
            layoutChild(series.mSeriesRenderer, mSeriesBounds);
        }
        for (ChartSeries series : chart.mVisibleSeries) {
            if (series.canAnimate()) {
                series.animate();
                series.mIsAnimated = true;
            }
        }
        for (ChartBehavior behavior : chart.getBehaviors())
            behavior.onLayoutUpdated();
    }

    private static void layoutChild(View child, RectF rect) {
        // The size is rounded first and the far edges derived from the rounded left and top, so
        // the child gets exactly that size: left 10.4 with width 99.6 becomes left 10, width 100,
        // right 110.
        int width = Math.round(rect.width()), height = Math.round(rect.height());
        child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        child.layout(Math.round(rect.left), Math.round(rect.top), Math.round(rect.left) + width, Math.round(rect.top) + height);
        child.invalidate();
    }

    /**
     * Gives each side-by-side series its slot, stacking series of one kind sharing one, and finds
     * the span their slots share.
     */
    private void updateSideBySideInfo() {
        int count = 0;
        double delta = Double.MAX_VALUE;
        ArrayList<CartesianSeries> placed = new ArrayList<CartesianSeries>();
        for (ChartSeries series : mChart.mVisibleSeries) {
            if (!series.isSideBySide())
                continue;
            CartesianSeries cartesian = (CartesianSeries) series;
            cartesian.sideBySideIndex = count;
            // A stacking series takes the slot of an earlier series of exactly its class: two such
            // series and then one of another class get indices 0, 0 and 1, so count ends at 2.
            for (CartesianSeries other : placed) {
                if (other instanceof StackingSeriesBase && other.getClass() == cartesian.getClass())
                    cartesian.sideBySideIndex = other.sideBySideIndex;
            }
            if (cartesian.sideBySideIndex == count)
                count++;
            placed.add(cartesian);
            // The copy keeps the sort from reordering the series' own x values and cuts the array
            // to the mDataCount points in use.
            double[] xValues = Arrays.copyOf(series.getXValues(), series.mDataCount);
            Arrays.sort(xValues);
            for (int i = 1; i < xValues.length; i++) {
                // Equal x values are skipped so delta never becomes 0: x values 1, 1, 3 and 4 give
                // gaps 2 and 1, so delta is 1.
                if (xValues[i] > xValues[i - 1])
                    delta = Math.min(delta, xValues[i] - xValues[i - 1]);
            }
        }
        mChart.getPrimaryAxis().sideBySideSeriesCount = count;
        mMinPointsDelta = delta == Double.MAX_VALUE ? 1 : delta;
    }

    /**
     * Orients and ranges the axes, then sizes the plot within content so that the axes' ticks and
     * labels fit beside it, their edge labels included, on whole pixels. The axes are laid out
     * twice: first for the content's size, then for the plot's.
     */
    private RectF layoutAxes(RectF content) {
        SfChart chart = mChart;
        boolean transposed = false;
        for (ChartSeries series : chart.mVisibleSeries)
            transposed |= series.isTransposed();
        chart.getPrimaryAxis().mOrientation = transposed ? Orientation.Vertical : Orientation.Horizontal;
        chart.getSecondaryAxis().mOrientation = transposed ? Orientation.Horizontal : Orientation.Vertical;
        for (ChartAxis axis : chart.mAxes)
            axis.mRegisteredSeries.clear();
        for (ChartSeries series : chart.mVisibleSeries) {
            CartesianSeries cartesian = (CartesianSeries) series;
            cartesian.updateRange();
            for (ChartAxis axis : chart.mAxes)
                axis.mRegisteredSeries.add(cartesian);
        }
        RectF plot = new RectF(content);
        // Pass one ranges and labels the axes for the full content size; pass two redoes that for
        // the smaller plot pass one left, and measures the labels again.
        for (int pass = 0; pass < 2; pass++) {
            for (ChartAxis axis : chart.mAxes) {
                axis.mArrangeRect = plot;
                axis.updateAxis(new Size(plot.width(), plot.height()));
            }
            plot = new RectF(content);
            for (ChartAxis axis : chart.mAxes) {
                Size desired = axis.mDesiredSize = axis.computeDesiredSize();
                if (axis.mOrientation == Orientation.Horizontal) {
                    if (axis.mOpposedPosition)
                        plot.top += desired.mHeight;
                    else
                        plot.bottom -= desired.mHeight;
                } else if (axis.mOpposedPosition) {
                    plot.right -= desired.mWidth;
                } else {
                    plot.left += desired.mWidth;
                }
            }
            for (ChartAxis axis : chart.mAxes) {
                // Labels are centred on their positions, so half the widest label must fit inside
                // content at each edge: a 40-pixel label keeps plot.left at least content.left +
                // 20.
                float halfWidth = axis.mMaxLabelSize.mWidth / 2, halfHeight = axis.mMaxLabelSize.mHeight / 2;
                if (axis.mOrientation == Orientation.Horizontal) {
                    plot.left = Math.max(plot.left, content.left + halfWidth);
                    plot.right = Math.min(plot.right, content.right - halfWidth);
                } else {
                    plot.top = Math.max(plot.top, content.top + halfHeight);
                    plot.bottom = Math.min(plot.bottom, content.bottom - halfHeight);
                }
            }
        }
        // Rounding inward puts the plot on whole pixels without growing it: left 20.3 and right
        // 459.7 become 21 and 459.
        plot = new RectF((float) Math.ceil(plot.left), (float) Math.ceil(plot.top), (float) Math.floor(plot.right),
                (float) Math.floor(plot.bottom));
        for (ChartAxis axis : chart.mAxes) {
            axis.mArrangeRect = plot;
            Size desired = axis.mDesiredSize;
            if (axis.mOrientation == Orientation.Horizontal) {
                // A horizontal axis' rect is stored relative to the plot's top: at the plot's
                // height when below it, at 0 when opposed.
                float top = axis.mOpposedPosition ? 0 : plot.height();
                axis.mRenderedRect = new RectF(plot.left, top, plot.right, top + desired.mHeight);
            } else if (axis.mOpposedPosition) {
                axis.mRenderedRect = new RectF(plot.right, plot.top, plot.right + desired.mWidth, plot.bottom);
            } else {
                axis.mRenderedRect = new RectF(plot.left - desired.mWidth, plot.top, plot.left, plot.bottom);
            }
        }
        return plot;
    }
}
