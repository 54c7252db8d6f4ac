package com.evdevex.charts;

/**
 * Shows each point as a circle at its x and y values, its radius following the point's size.
 */
public class BubbleSeries extends XyDataSeries {
    /**
     * Radius of the bubble of the largest size, in pixels.
     */
    float mMaximumRadius = 30;

    /**
     * Initializes a new instance of the BubbleSeries class.
     */
    public BubbleSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * One bubble per point; radii are in proportion to the sizes, the largest size at the
     * maximum radius.
     */
    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        double[] sizes = mChartDataManager.sizeValues;
        double maxSize = 0;
        for (int i = 0; i < mDataCount; i++) {
            if (!Double.isNaN(sizes[i]))
                maxSize = Math.max(maxSize, Math.abs(sizes[i]));
        }
        for (int i = 0; i < mDataCount; i++) {
            BubbleSegment segment = (BubbleSegment) createSegment();
            segment.mSeries = this;
            segment.setData(xValues[i], yValues[i], maxSize > 0 ? (float) (Math.abs(sizes[i]) / maxSize * mMaximumRadius) : 0);
            mChartSegments.add(segment);
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new BubbleSegment();
    }
}
