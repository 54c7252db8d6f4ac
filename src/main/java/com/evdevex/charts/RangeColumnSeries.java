package com.evdevex.charts;

/**
 * Shows each point as a column from its low to its high value, side by side with the other
 * side-by-side series.
 */
public class RangeColumnSeries extends RangeSeriesBase {
    private double mSpacing = 0.2;

    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] highValues = getHighValues();
        double[] lowValues = getLowValues();
        sbsInfo = getSideBySideInfo();
        for (int i = 0; i < mDataCount; i++) {
            ColumnSegment segment = (ColumnSegment) createSegment();
            segment.columnSeries = this;
            segment.setData(new double[] {xValues[i] + sbsInfo.mStart, highValues[i], xValues[i] + sbsInfo.mEnd, lowValues[i]});
            mChartSegments.add(segment);
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new ColumnSegment();
    }

    /**
     * Places the markers and labels over the middle of the point's column, in its side-by-side
     * slot.
     */
    @Override
    protected float getMarkerXPos(int i, double xValue) {
        return super.getMarkerXPos(i, ((ColumnSegment) mChartSegments.get(i)).center);
    }

    @Override
    boolean isSideBySide() {
        return true;
    }
}
