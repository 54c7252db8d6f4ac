/*
 * Builds one HiLoOpenCloseSegment per data point from the x, high, low, open and close arrays, and
 * places open and close data marker labels beside the bars' ticks. Each bar takes the slot
 * returned by getSideBySideInfo, shifted to its x value. Changing the spacing clears
 * mSegmentsCreated and calls updateArea, so segments are rebuilt with the new value. The two label
 * methods mirror each other: Outer moves a label away from the bar's center and Inner toward it,
 * with open on the left tick and close on the right.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * This is to helps to show the high, low value and open, close respectfully.
 */
public class HiLoOpenCloseSeries extends FinancialSeriesBase {
    
    /**
     * Spacing value handed to the side-by-side layout through getActualSpacing; 0.2 unless
     * changed.
     */
    private double mSpacing;
    /**
     * Initializes a new instance of the HiLoOpenCloseSeries class.
     */
    public HiLoOpenCloseSeries() {
        mSpacing = 0.2;
    }
    
    /**
     * Gets or sets the spacing between the segments. 
     * 
     * @Default 0.2
     */
    public double getSpacing() {
       return mSpacing;
   }
    
    public void setSpacing(double spacing) {
        // Rebuilds only on a real change, so setting the current value again does no work.
        if (mSpacing != spacing) {
            mSpacing = spacing;
            mSegmentsCreated = false;
            updateArea();
        }
    }
    
    @Override
    double getActualSpacing() {
        return mSpacing;
    }
    
    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] high = getHighValues();
        double[] low = getLowValues();
        double[] open = getOpenValues();
        double[] close = getCloseValues();
        // Kept in the shared sbsInfo field; mStart and mEnd are offsets added to each x value.
        sbsInfo = getSideBySideInfo();

        // Assumes every value array holds at least mDataCount entries.
        for (int i = 0; i < mDataCount; i++) {
            double xVal = xValues[i];
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) createSegment();
            // The series must be set before setData, because setData reads this series' colors and
            // updates its extremes.
            segment.chartSeries = this;
            mChartSegments.add(segment);
            double xStart = sbsInfo.mStart + xVal;
            double xEnd = xVal + sbsInfo.mEnd;
            // Center is the slot midpoint: for x = 3 with mStart = -0.3 and mEnd = 0.1, start is
            // 2.7, end is 3.1 and center is (3.1 - 2.7) / 2 + 2.7 = 2.9.
            segment.setData(new double[] {xStart, (xEnd - xStart) / 2 + xStart, xEnd, high[i], low[i], open[i], close[i]});
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new HiLoOpenCloseSegment();
    }
    
   @Override
    void drawOpenValue(int i, Canvas canvas, String openLabel, float x, float y, Size labelSize) {
        // Padding is added only when the connector line has zero height, so a label without a
        // connector keeps a gap from the tick.
        float labelConnectorPadding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            labelConnectorPadding = dataMarker.labelStyle.getLabelPadding();
        }

        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            x += labelSize.mWidth / 2 + labelConnectorPadding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            x -= labelSize.mWidth / 2 + labelConnectorPadding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)) {
            // Keeps half the label width inside each edge: with a width of 40 and x = 10, x
            // becomes 20 plus the padding; y is clamped the same way without padding.
            if (x <= labelSize.mWidth / 2) {
                x = labelSize.mWidth / 2 + labelConnectorPadding;
            } else if (x >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                x = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2 - labelConnectorPadding;
            }
            if (y <= labelSize.mHeight / 2) {
                y = labelSize.mHeight / 2;
            } else if (y >= mArea.mSeriesClipRect.height() - labelSize.mHeight / 2) {
                y = mArea.mSeriesClipRect.height() - labelSize.mHeight / 2;
            }
        }
        drawDataMarkerLabel(i, canvas, openLabel, x, y);
    }
    
    @Override
    void drawCloseValue(int i, Canvas canvas, String closeLabel, float x, float y, Size labelSize) {
        // Same steps as drawOpenValue with the Inner and Outer shifts reversed, because the close
        // tick points right.
        float labelConnectorPadding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            labelConnectorPadding = dataMarker.labelStyle.getLabelPadding();
        }

        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            x -= labelSize.mWidth / 2 + labelConnectorPadding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            x += labelSize.mWidth / 2 + labelConnectorPadding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)) {
            if (x <= labelSize.mWidth / 2) {
                x = labelSize.mWidth / 2 + labelConnectorPadding;
            } else if (x >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                x = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2 - labelConnectorPadding;
            }
            if (y <= labelSize.mHeight / 2) {
                y = labelSize.mHeight / 2;
            } else if (y >= mArea.mSeriesClipRect.height() - labelSize.mHeight / 2) {
                y = mArea.mSeriesClipRect.height() - labelSize.mHeight / 2;
            }
        }
        drawDataMarkerLabel(i, canvas, closeLabel, x, y);
    }

    @Override
    boolean isSideBySide() {
        return true;
    }
}
