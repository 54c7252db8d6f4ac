package com.evdevex.charts;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/**
 * Base of the axes whose values are numbers: finds the range of its series, a nice interval, the
 * padded, zoomed or scrolled visible range, and the labels and small ticks in it.
 */
public abstract class RangeAxisBase extends ChartAxis {
    /**
     * Interval set by the user; NaN or 0 and below choose one from the range.
     */
    double mInterval = Double.NaN;
    double mActualInterval;
    double mVisibleInterval;
    DoubleRange mActualRange;
    /**
     * Candidate multiples of a power of ten for the interval, largest first.
     */
    double[] mIntervalDivs = {10, 5, 2, 1};
    boolean mAutoIntervalOnZoomingEnabled = true;
    ArrayList<Double> tickPositions = new ArrayList<Double>();
    boolean mSmallTickRequired;
    int mSmallTicksPerInterval;
    /**
     * Length of the visible part, from the range's end; NaN shows the whole range.
     */
    double mAutoScrollingDelta = Double.NaN;

    /**
     * Sets the interval between labels; NaN chooses one from the range.
     */
    public void setInterval(double interval) {
        mInterval = interval;
        layoutAxis();
    }

    /**
     * Sets how many small ticks lie between two labels.
     */
    public void setSmallTicksPerInterval(int count) {
        mSmallTicksPerInterval = count;
        layoutAxis();
    }

    /**
     * Shows only this much of the range, up to its end; NaN shows the whole range.
     */
    public void setAutoScrollingDelta(double delta) {
        mAutoScrollingDelta = delta;
        layoutAxis();
    }

    @Override
    void updateAxis(Size availableSize) {
        mAvailableSize = availableSize;
        DoubleRange range = calculateActualRange();
        mActualInterval = calculateActualInterval(range, availableSize);
        mActualRange = applyRangePadding(range, mActualInterval);
        calculateVisibleRange(availableSize);
        mVisibleLabels.clear();
        tickPositions.clear();
        mSmallTickPoints.clear();
        mSmallTickRequired = mSmallTicksPerInterval > 0;
        generateVisibleLabels();
    }

    /**
     * The union of the registered series' ranges along this axis.
     */
    protected DoubleRange calculateActualRange() {
        double start = Double.MAX_VALUE, end = -Double.MAX_VALUE;
        for (CartesianSeries series : mRegisteredSeries) {
            if (series.mDataCount == 0)
                continue;
            DoubleRange range = series.getActualXAxis() == this ? series.mXRange : series.mYRange;
            start = Math.min(start, range.mStart);
            end = Math.max(end, range.mEnd);
        }
        if (start > end)
            return new DoubleRange(0, 1);
        if (start == end)
            return addDefaultRange(start);
        return new DoubleRange(start, end);
    }

    /**
     * Range around a single value.
     */
    DoubleRange addDefaultRange(Double min) {
        return new DoubleRange(min, min + 1);
    }

    protected double calculateActualInterval(DoubleRange range, Size availableSize) {
        if (Double.isNaN(mInterval) || mInterval <= 0)
            return calculateNiceInterval(range, availableSize);
        return mInterval;
    }

    /**
     * The largest multiple of a power of ten by an interval div that still gives no more
     * intervals than the desired count.
     */
    protected double calculateNiceInterval(DoubleRange range, Size availableSize) {
        double delta = range.mDelta;
        double desiredIntervals = getActualDesiredIntervalsCount(availableSize);
        double niceInterval = delta / desiredIntervals;
        double minInterval = Math.pow(10, Math.floor(Math.log10(niceInterval)));
        for (double div : mIntervalDivs) {
            double interval = minInterval * div;
            if (desiredIntervals < delta / interval)
                break;
            niceInterval = interval;
        }
        return niceInterval;
    }

    /**
     * One interval per 80 pixels of width, or per 50 pixels of height.
     */
    double getActualDesiredIntervalsCount(Size availableSize) {
        float count = mOrientation == Orientation.Horizontal ? availableSize.mWidth / 80 : availableSize.mHeight / 50;
        return Math.max(1, count);
    }

    /**
     * The secondary axis widens its range to whole intervals; the primary axis keeps it.
     */
    protected DoubleRange applyRangePadding(DoubleRange range, double interval) {
        if (mChart == null || mChart.getSecondaryAxis() != this)
            return range;
        return new DoubleRange(Math.floor(range.mStart / interval) * interval, Math.ceil(range.mEnd / interval) * interval);
    }

    /**
     * The part of the actual range in view: the zoomed part, or the auto scrolling delta up to
     * the range's end.
     */
    protected void calculateVisibleRange(Size availableSize) {
        if (mAutoScrollingDelta > 0) {
            double start = getAutoScrollingDeltaStart(mActualRange);
            if (start > mActualRange.mStart) {
                mZoomFactor = (float) ((mActualRange.mEnd - start) / mActualRange.mDelta);
                mZoomPosition = 1 - mZoomFactor;
                mVisibleRange = new DoubleRange(start, mActualRange.mEnd);
            } else {
                mVisibleRange = mActualRange;
            }
        } else if (mZoomFactor < 1 || mZoomPosition > 0) {
            double start = mActualRange.mStart + mZoomPosition * mActualRange.mDelta;
            mVisibleRange = new DoubleRange(start, start + mZoomFactor * mActualRange.mDelta);
        } else {
            mVisibleRange = mActualRange;
        }
        boolean zoomed = mZoomFactor < 1 || mZoomPosition > 0;
        mVisibleInterval = zoomed && mAutoIntervalOnZoomingEnabled ? calculateNiceInterval(mVisibleRange, availableSize) : mActualInterval;
    }

    double getAutoScrollingDeltaStart(DoubleRange actualRange) {
        return actualRange.mEnd - mAutoScrollingDelta;
    }

    /**
     * Labels at the multiples of the visible interval within the visible range.
     */
    @Override
    protected void generateVisibleLabels() {
        double interval = mVisibleInterval;
        double first = Math.ceil(mVisibleRange.mStart / interval) * interval;
        // A small tolerance keeps a label that lands on the range's end through rounding.
        double end = mVisibleRange.mEnd + interval * 1e-9;
        for (int i = 0; first + i * interval <= end; i++) {
            double position = first + i * interval;
            mVisibleLabels.add(new ChartAxisLabel(position, getLabelContent(position)));
            tickPositions.add(position);
            if (mSmallTickRequired)
                addSmallTicksPoint(position, interval);
        }
    }

    /**
     * Adds the small ticks that split the interval after position evenly.
     */
    void addSmallTicksPoint(double position, double interval) {
        double step = interval / (mSmallTicksPerInterval + 1);
        for (int i = 1; i <= mSmallTicksPerInterval; i++) {
            if (mVisibleRange.inside(position + i * step))
                mSmallTickPoints.add(position + i * step);
        }
    }
}
