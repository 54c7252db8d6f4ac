package com.evdevex.charts;

/**
 * Shows each point as a slice of a ring, its sweep the point's share of the total.
 */
public class DoughnutSeries extends CircularSeries {
    /**
     * Radius of the hole as a fraction of the ring's radius.
     */
    float mDoughnutCoefficient = 0.5f;

    /**
     * Returns the radius of the hole as a fraction of the ring's radius.
     */
    public float getDoughnutCoefficient() {
        return mDoughnutCoefficient;
    }

    /**
     * Sets the radius of the hole as a fraction of the ring's radius.
     */
    public void setDoughnutCoefficient(float coefficient) {
        mDoughnutCoefficient = coefficient;
        updateArea();
    }

    /**
     * One slice per point, over the start to end angles in proportion to the absolute values.
     */
    @Override
    protected void createSegments() {
        double[] yValues = getYValues();
        double[] shares = getShares();
        float start = mStartAngle;
        for (int i = 0; i < mDataCount; i++) {
            float sweep = (float) (shares[i] * (mEndAngle - mStartAngle));
            DoughnutSegment segment = (DoughnutSegment) createSegment();
            segment.series = this;
            segment.setData(start, sweep, (float) yValues[i]);
            mChartSegments.add(segment);
            start += sweep;
        }
    }

    /**
     * Returns the data marker of the series; creating it lays the chart out again, because the
     * slices place their labels only when it exists.
     */
    @Override
    public ChartDataMarker getDataMarker() {
        if (dataMarker == null) {
            super.getDataMarker();
            updateArea();
        }
        return dataMarker;
    }

    @Override
    protected ChartSegment createSegment() {
        return new DoughnutSegment();
    }

    @Override
    protected float getMarkerXPos(int pointIndex, double xValue) {
        return ((PieSegment) mChartSegments.get(pointIndex)).labelX;
    }

    @Override
    protected float getMarkerYPos(int pointIndex, double yValue) {
        return ((PieSegment) mChartSegments.get(pointIndex)).labelY;
    }

    @Override
    protected float getAngle(int index) {
        return ((PieSegment) mChartSegments.get(index)).centerAngle;
    }
}
