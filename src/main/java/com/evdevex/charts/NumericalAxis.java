package com.evdevex.charts;

/**
 * An axis of plain numbers, with an optional fixed minimum and maximum.
 */
public class NumericalAxis extends RangeAxisBase {
    /**
     * NaN takes the end from the data.
     */
    double mMinimum = Double.NaN;
    double mMaximum = Double.NaN;

    /**
     * Fixes the start of the range; NaN takes it from the data.
     */
    public void setMinimum(double minimum) {
        mMinimum = minimum;
        layoutAxis();
    }

    /**
     * Fixes the end of the range; NaN takes it from the data.
     */
    public void setMaximum(double maximum) {
        mMaximum = maximum;
        layoutAxis();
    }

    /**
     * Returns the axis' strip lines; adding one draws it.
     */
    public ObservableArrayList<ChartStripLine> getStripLines() {
        return mStripLines;
    }

    @Override
    protected DoubleRange calculateActualRange() {
        DoubleRange range = super.calculateActualRange();
        return new DoubleRange(Double.isNaN(mMinimum) ? range.mStart : mMinimum, Double.isNaN(mMaximum) ? range.mEnd : mMaximum);
    }

    /**
     * A fixed end is not padded.
     */
    @Override
    protected DoubleRange applyRangePadding(DoubleRange range, double interval) {
        DoubleRange padded = super.applyRangePadding(range, interval);
        return new DoubleRange(Double.isNaN(mMinimum) ? padded.mStart : range.mStart, Double.isNaN(mMaximum) ? padded.mEnd : range.mEnd);
    }
}
