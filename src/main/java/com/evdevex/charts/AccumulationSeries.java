package com.evdevex.charts;

/**
 * Base of the series that show each point's share of the total, with a colour per point and an
 * exploded point moved out of the whole.
 */
public abstract class AccumulationSeries extends ChartSeries {
    /**
     * Index of the exploded point; -1 explodes none.
     */
    int mExplodeIndex = -1;
    boolean mExplodeAll;
    float mExplodeRadius = 10;

    /**
     * Returns the index of the exploded point, or -1.
     */
    public int getExplodeIndex() {
        return mExplodeIndex;
    }

    /**
     * Explodes the point at index; -1 explodes none.
     */
    public void setExplodeIndex(int index) {
        mExplodeIndex = index;
        updateArea();
    }

    /**
     * Sets whether every point is exploded.
     */
    public void setExplodeAll(boolean explodeAll) {
        mExplodeAll = explodeAll;
        updateArea();
    }

    /**
     * Sets how far an exploded point moves out, in pixels.
     */
    public void setExplodeRadius(float radius) {
        mExplodeRadius = radius;
        updateArea();
    }

    /**
     * Each point's share of the total of the absolute y values; a point without a value has none.
     */
    double[] getShares() {
        double[] yValues = getYValues();
        double[] shares = new double[mDataCount];
        double total = 0;
        for (int i = 0; i < mDataCount; i++)
            total += shares[i] = Double.isNaN(yValues[i]) ? 0 : Math.abs(yValues[i]);
        for (int i = 0; i < mDataCount; i++)
            shares[i] /= total;
        return shares;
    }

    /**
     * Each point takes its own palette colour.
     */
    @Override
    int getSeriesColor(int index) {
        return mColor != Integer.MAX_VALUE ? mColor : PALETTE[index % PALETTE.length];
    }
}
