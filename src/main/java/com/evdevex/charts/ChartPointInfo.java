package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.Visibility;

/**
 * A point the trackball collected, with its positions, colour and label.
 */
public class ChartPointInfo implements Comparable<ChartPointInfo> {
    ChartSeries mSeries;
    float mMarkerXPos, mMarkerYPos;
    float mXPosition, mYPosition;
    RectAlignment mAlignment;
    int mColor;
    int mDataPointIndex;
    ChartDataPoint mChartDataPoint;
    String mLabel;
    ChartTrackballLabelStyle mLabelStyle;
    RectF mLabelRect;

    /**
     * Returns the text of the point's label.
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Replaces the text of the point's label; a labels-generated listener may do so before the
     * labels are placed.
     */
    public void setLabel(String label) {
        mLabel = label;
    }

    boolean isVisible() {
        return mSeries.mVisibility != Visibility.Gone;
    }

    /**
     * Orders points from the top of the plot down.
     */
    @Override
    public int compareTo(ChartPointInfo other) {
        return Float.compare(mYPosition, other.mYPosition);
    }
}
