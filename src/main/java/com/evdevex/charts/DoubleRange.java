package com.evdevex.charts;

/**
 * A range of values from mStart to mEnd.
 */
public class DoubleRange {
    double mStart;
    double mEnd;
    /**
     * mEnd - mStart.
     */
    double mDelta;

    /**
     * Creates a range; the ends are swapped if start lies above end.
     */
    public DoubleRange(double start, double end) {
        this(start, end, false);
    }

    /**
     * Creates a range; with keepOrder the ends are taken as given, otherwise they are swapped if
     * start lies above end.
     */
    public DoubleRange(double start, double end, boolean keepOrder) {
        if (!keepOrder && start > end) {
            double temp = start;
            start = end;
            end = temp;
        }
        mStart = start;
        mEnd = end;
        mDelta = end - start;
    }

    /**
     * Returns true when the value lies within the range, both ends included.
     */
    public boolean inside(double value) {
        return value >= mStart && value <= mEnd;
    }
}
