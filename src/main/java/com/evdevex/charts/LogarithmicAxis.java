/*
 * Numerical axis that works in logarithm space. The base-class data range is turned into whole
 * exponents of mLogarithmicBase, labels are generated at exponent steps and shown as the base
 * raised to each exponent, and valueToCoefficient takes a value's logarithm before the numeric
 * mapping. The base starts at 10, and changing it lays the axis out again.
 */
package com.evdevex.charts;

class LogarithmicAxis extends NumericalAxis { 
    /**
     * Logarithmic base value which is used to calculate logarithmic axis
     */
    double mLogarithmicBase;

    public LogarithmicAxis() {
        mLogarithmicBase = 10;
    }

    /**
     * Gets the logarithmic base of the logarithmic axis.
     */
    public double getLogarithmicBase() {
        return mLogarithmicBase;
    }
    
    /**
     * Sets the logarithmic base for the axis.
     */
    public void setLogarithmicBase(double value) {
        mLogarithmicBase = value;
        layoutAxis();
    }
    
    @Override
    protected DoubleRange calculateActualRange() {
        return calculateLogRange(super.calculateActualRange());
    }
    
    final private DoubleRange calculateLogRange(DoubleRange actualRange) {
        // With baseValue 1, the range is rounded out to whole exponents: data spanning 5..2000 in
        // base 10 gives logs of about 0.7 and 3.3, so the range becomes 0..4.
        int baseValue = 1;
        // A start of zero or below makes the log infinite or NaN, and the raw start is then used.
        double start = Math.log(actualRange.mStart) / Math.log(mLogarithmicBase);
        if (Double.isInfinite(start) || Double.isNaN(start)) {
            start = actualRange.mStart;
        }

        double end = Math.log(actualRange.mEnd) / Math.log(mLogarithmicBase);
        // An end of zero or below falls back to the base value itself as the end exponent.
        if (Double.isInfinite(end) || Double.isNaN(end)) {
            end = mLogarithmicBase;
        }

        double min = ((int) Math.floor(start / baseValue) * baseValue);
        double max = ((int) Math.ceil(end / baseValue));
        return new DoubleRange(min, max);
    }
    
    @Override
    protected void generateVisibleLabels() {
        double interval = mVisibleInterval;
        double labelPosition;
        // When the minimum, maximum or actual interval is NaN, the first label is aligned down to
        // a multiple of the actual interval; otherwise labels start at the visible start.
        if(Double.isNaN(mMinimum) || Double.isNaN(mMaximum) || Double.isNaN(mActualInterval)) {
            labelPosition = mVisibleRange.mStart - mVisibleRange.mStart % mActualInterval;
        }else{
            labelPosition = mVisibleRange.mStart;
        }
        // Steps through exponents by the visible interval: a range of 0..4 with interval 1 in base
        // 10 gives labels at 1, 10, 100, 1000 and 10000.
        while (labelPosition <= mVisibleRange.mEnd) {
            if (mVisibleRange.inside(labelPosition)) {
                mVisibleLabels.add(new ChartAxisLabel(Math.pow(mLogarithmicBase, labelPosition), getLabelContent(Math.pow(mLogarithmicBase, labelPosition))));
            }

            labelPosition += interval;
        }
    }
    
    @Override
    protected double calculateActualInterval(DoubleRange axisRange, Size areaSize) {
        // A set interval is used as it is; NaN means an interval is computed from the range and
        // area size.
        if (Double.isNaN(mInterval)) {
            return calculateNiceInterval(axisRange, areaSize);
        } else {
            return mInterval;
        }
    }
    
    @Override
    protected double calculateNiceInterval(DoubleRange axisRange, Size areaSize) {
        final double delta = axisRange.mDelta;
        double desiredIntervals = getActualDesiredIntervalsCount(areaSize);
        // logMod is the power of ten at or below the exponent span. The loop walks mIntervalDivs
        // in order, keeping each multiple of logMod while delta divided by it does not exceed the
        // desired count, and stops at the first that does. If the first divisor already exceeds
        // the count, the whole span delta becomes the interval.
        final double logMod = Math.pow(10, Math.floor(Math.log10(delta)));
        final int divsCount = mIntervalDivs.length;
        double niceInterval = delta;
        for (int i = 0; i < divsCount; i++) {
            final double div = logMod * mIntervalDivs[i];
            if (desiredIntervals < delta / div) {
                break;
            }
            niceInterval = div;
        }

        return niceInterval;
    }
    
    @Override
    public float valueToCoefficient(double value) {
        // Maps the value to its exponent first, so 1000 in base 10 sits where 3 would on a plain
        // numeric axis; zero or negative values give infinite or NaN exponents.
        return super.valueToCoefficient(Math.log(value) / Math.log(mLogarithmicBase));
    }
}
