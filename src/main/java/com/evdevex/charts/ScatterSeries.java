/*
 * Draws each data point as its own marker segment, with one width and one height shared by every
 * marker (6 by default). createSegments builds one ScatterSegment per point from the X and Y value
 * arrays and gives each a back-reference to this series and the current size. Changing the size
 * clears mSegmentsCreated and calls updateArea so the segments are rebuilt with the new size.
 * Changing the stroke color calls onColorChanged. The label and connector overrides move data
 * marker labels and connector start points by half of each segment's stored size, so they sit at
 * the marker's edge rather than its center.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * The ScatterSeries is a type of Chart, to represent the data points individually in a data dispersion diagram. 
 * It plots two sets of multiple data along the horizontal and vertical axes of the plane.
 */
public class ScatterSeries extends XyDataSeries 
{
    /**
     * Gets or sets the stroke color of the series.
     * @return Scatter series stroke color.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Gets or sets the stroke color of the series.
     * @param strokeColor Sets the scatter series stroke color.
     */
    public void setStrokeColor(int strokeColor) {
        // Returning early on an unchanged color means onColorChanged only runs for a real change.
        if (this.strokeColor == strokeColor)
            return;
        this.strokeColor = strokeColor;
        this.onColorChanged();
    }

    /**
     * Gets or sets the width of the segment.
     * @return The segment width.
     */
    public float getScatterWidth() {
        return mScatterWidth;
    }    
    
    /**
     * Gets or sets the height of the segment.
     * @return The segment height.
     * 
     */
    public float getScatterHeight() {
        return mScatterHeight;
    }    

    private float mScatterHeight = 6;
    private float mScatterWidth = 6;
    
    /**
     * The paint is anti-aliased and alpha is set to 0.6, so overlapping markers blend rather than
     * hide each other; data marker labels do not take colors from the series palette.
     */
    public ScatterSeries() {
        mPaint.setAntiAlias(true);
        mAlpha = 0.6f;
        getDataMarker().setUseSeriesPalette(false);
    }

    /**
     * Gets or sets the width of the segment.
     * @param width The segment width.
     */
    public void setScatterWidth(float width) {
        // An unchanged width returns early; otherwise clearing mSegmentsCreated marks the existing
        // segments as stale before updateArea runs.
        if (mScatterWidth == width)
            return;
        mScatterWidth = width;
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Gets or sets the height of the segment.
     * @param height The segment height.
     */
    public void setScatterHeight(float height) {
        if (mScatterHeight == height)
            return;
        mScatterHeight = height;
        mSegmentsCreated = false;
        updateArea();
    }

    @Override
    protected void createSegments() {
        // The loop reads both arrays at each index up to mDataCount, so both must hold at least
        // that many values.
        double[] xValues = this.getXValues();
        double[] yValues = this.getYValues();
        for (int i = 0; i < mDataCount; i++) {
            createScatterSegment(xValues[i], yValues[i], mScatterWidth, mScatterHeight);
        }
    }

    /**
     * The segment gets its series reference before setData, and it is appended to mChartSegments
     * only after that; the label methods look segments up by data position in this list.
     */
    private void createScatterSegment(double x, double y, float width, float height) {
        ScatterSegment segment = (ScatterSegment) createSegment();
        segment.mSeries = this;
        segment.setData(x, y, width, height);
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new ScatterSegment();
    }
    
    @Override
    void drawInnerLabel(int position, Canvas canvas, String label, float x, float y, float width, float height, double yValue, float offsetY) {
        // With no connector line, the label is moved by half the marker height and half the label
        // height, plus the offset; for example, marker height 6, label height 10 and offset 2 give
        // y - 3 + 5 + 2 = y + 4.
        if(getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
            y = y - ((ScatterSegment) mChartSegments.get(position)).mScatterHeight/2 + height/2 + offsetY;
        drawDataMarkerLabel(position, canvas, label, x, y);
    }

    @Override
    void drawOuterLabel(int position, Canvas canvas, String label, float x, float y, float width, float height, double yValue, float offsetY) {
        // With no connector, the label goes above the marker; with marker height 6, label height
        // 10 and offset 2, y becomes y - 3 - 5 - 2 = y - 10.
        if(getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
            y = y - ((ScatterSegment) mChartSegments.get(position)).mScatterHeight/2 - height/2 - offsetY;
        drawDataMarkerLabel(position, canvas, label, x, y);
    }
    
    @Override
    void drawAutoLabel(int position, Canvas canvas, String label, float x, float y, float width, float height, double yValue, float offsetY) {
        // Edge clamping only happens when either axis has a zoom factor of 1 or more; otherwise
        // the label is simply placed above the marker, as in the outer case.
        if (getXAxis().getZoomFactor() >= 1 || getYAxis().getZoomFactor() >= 1) {
            // offsetX is half the label width plus the offset, and x is clamped to keep the label
            // inside the clip rect; for example, width 40 and offset 2 give offsetX 22, so x = 10
            // becomes 22.
            float offsetX = width / 2 + offsetY;
            if (x - offsetX <= 0)
                x = offsetX;
            else if (x + offsetX >= mArea.mSeriesClipRect.width())
                x = mArea.mSeriesClipRect.width() - offsetX;
            // A label that would cross the top edge is flipped below the marker, one near the
            // bottom edge is pulled up, and otherwise it goes above the marker when there is no
            // connector.
            offsetY = height / 2 + offsetY;
            if (y - ((ScatterSegment) mChartSegments.get(position)).mScatterHeight / 2 - height / 2 - offsetY <= 0)
                y = y + ((ScatterSegment) mChartSegments.get(position)).mScatterHeight / 2 + offsetY;
            else if (y + offsetY >= mArea.mSeriesClipRect.height())
                y = mArea.mSeriesClipRect.height() - ((ScatterSegment) mChartSegments.get(position)).mScatterHeight / 2 - offsetY;
            else if(getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
                y = y - ((ScatterSegment) mChartSegments.get(position)).mScatterHeight / 2 - offsetY;
        }
        else if(getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
            y = y - ((ScatterSegment) mChartSegments.get(position)).mScatterHeight / 2 - offsetY - height / 2;
        drawDataMarkerLabel(position, canvas, label, x, y);
    }

    @Override
    float getConnectorLineStartPointX(int position, float seriesX, float angle, Size labelSize) {
        // For outer labels, the connector starts on the marker's edge along the given angle, at a
        // radius of half the marker width; for example, seriesX 100, width 6 and angle 0 give 103.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            double segmentWidth = ((ScatterSegment) mChartSegments.get(position)).mScatterWidth;
            return (float) (seriesX + Math.cos(angle) * segmentWidth / 2);
        }
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            // For inner labels, the radius shrinks by half the label height, so the connector
            // starts inside the marker.
            double segmentWidth = ((ScatterSegment) mChartSegments.get(position)).mScatterWidth / 2f - labelSize.mHeight / 2f;
            return (float) (seriesX + Math.cos(angle) * segmentWidth);
        }
        // For any other label position, the connector starts at the data point itself.
        return seriesX;
    }

    @Override
    float getConnectorLineStartPointY(int position, float seriesY, float angle, Size labelSize) {
        // The sine term is subtracted because screen y grows downward, so a positive angle moves
        // the start point up.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            double segmentHeight = ((ScatterSegment) mChartSegments.get(position)).mScatterHeight;
            return (float) (seriesY - Math.sin(angle) * segmentHeight / 2);
        }
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            double segmentWidth = ((ScatterSegment) mChartSegments.get(position)).mScatterWidth/2f - labelSize.mHeight/2f;
            return (float) (seriesY - Math.sin(angle) * segmentWidth);
        }
        return seriesY;
    }
}
