package com.evdevex.charts;

/**
 * Base of the series that stack their values on the visible series of the same kind added
 * before them.
 */
public abstract class StackingSeriesBase extends XyDataSeries {
    /**
     * Per point, the stack's value below this series and with it.
     */
    double[] topValues, bottomValues;

    /**
     * Stacks on the earlier series of this kind, which read their data first. A NaN value adds
     * nothing, so the stack keeps its height there.
     */
    @Override
    void readData() {
        super.readData();
        double[] yValues = getYValues();
        bottomValues = new double[mDataCount];
        topValues = new double[mDataCount];
        for (ChartSeries series : mArea.mChart.mVisibleSeries) {
            if (series == this)
                break;
            if (series.getClass() != getClass())
                continue;
            double[] lower = ((StackingSeriesBase) series).topValues;
            for (int i = 0; i < mDataCount && i < lower.length; i++)
                bottomValues[i] = lower[i];
        }
        for (int i = 0; i < mDataCount; i++)
            topValues[i] = bottomValues[i] + (Double.isNaN(yValues[i]) ? 0 : yValues[i]);
    }

    /**
     * The marker stands at the top of the point's stack.
     */
    @Override
    protected float getMarkerYPos(int index, double yValue) {
        return super.getMarkerYPos(index, topValues[index]);
    }
}
