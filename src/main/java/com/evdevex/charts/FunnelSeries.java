package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * Shows the points as bands of a funnel, top to bottom, each as tall as its share of the total.
 */
public class FunnelSeries extends AccumulationSeries {
    /**
     * Width of the funnel's neck, in pixels.
     */
    float mMinimumWidth = 40;
    /**
     * How far the exploded band moves right, in pixels.
     */
    float mExplodeOffset = 40;

    /**
     * Returns the width of the funnel's neck in pixels.
     */
    public float getMinimumWidth() {
        return mMinimumWidth;
    }

    /**
     * Sets the width of the funnel's neck in pixels.
     */
    public void setMinimumWidth(float width) {
        mMinimumWidth = width;
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Returns how far the exploded band moves right.
     */
    public float getExplodeOffset() {
        return mExplodeOffset;
    }

    /**
     * Sets how far the exploded band moves right, in pixels.
     */
    public void setExplodeOffset(float offset) {
        mExplodeOffset = offset;
        mSegmentsCreated = false;
        updateArea();
    }

    @Override
    protected void createSegments() {
        double[] shares = getShares();
        float top = 0;
        for (int i = 0; i < mDataCount; i++) {
            float height = (float) shares[i];
            FunnelSegment segment = (FunnelSegment) createSegment();
            segment.funnelSeries = this;
            mChartSegments.add(segment);
            segment.setData(top, height, mExplodeOffset, mMinimumWidth);
            top += height;
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new FunnelSegment();
    }

    /**
     * Markers and labels at the middle of each band.
     */
    @Override
    void drawMarkerAndLabel(Canvas canvas) {
        for (int i = 0; i < mChartSegments.size(); i++) {
            FunnelSegment segment = (FunnelSegment) mChartSegments.get(i);
            if (dataMarker.showMarker)
                drawDataMarker(i, canvas, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, segment.mLabelX, segment.mLabelY);
            if (dataMarker.showLabel) {
                updateDataMarkerLabelBackground(segment.getColor());
                drawDataMarkerLabel(i, canvas, getMarkerLabelContent(i), segment.mLabelX + dataMarker.labelStyle.offsetX,
                        segment.mLabelY + dataMarker.labelStyle.offsetY);
            }
        }
    }
}
