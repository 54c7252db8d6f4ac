package com.evdevex.charts;

import android.graphics.Color;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * The style of a series' data marker labels: their place, padding and offsets beside the text,
 * background and format.
 */
public class ChartDataMarkerLabelStyle extends ChartLabelStyle {
    DataMarkerLabelPosition labelPosition = DataMarkerLabelPosition.Auto;
    float labelPadding = 5;
    float offsetX, offsetY;
    ChartDataMarker mDataMarker;

    ChartDataMarkerLabelStyle(ChartDataMarker dataMarker) {
        mDataMarker = dataMarker;
        mTextPaint.setColor(Color.WHITE);
        mBackgroundPaint.setColor(0xFF404040);
        marginLeft = marginRight = marginTop = marginBottom = 3;
    }

    /**
     * Returns where the labels sit relative to their points.
     */
    public DataMarkerLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /**
     * Sets where the labels sit relative to their points.
     */
    public void setLabelPosition(DataMarkerLabelPosition position) {
        labelPosition = position;
        mDataMarker.invalidate();
    }

    /**
     * Returns the space between a label and its point when there is no connector line.
     */
    public float getLabelPadding() {
        return labelPadding;
    }

    /**
     * Returns the horizontal shift of the labels.
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Sets the horizontal shift of the labels.
     */
    public void setOffsetX(float offset) {
        offsetX = offset;
        mDataMarker.invalidate();
    }

    /**
     * Returns the vertical shift of the labels.
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Sets the vertical shift of the labels.
     */
    public void setOffsetY(float offset) {
        offsetY = offset;
        mDataMarker.invalidate();
    }

    @Override
    public void setLabelFormat(String labelFormat) {
        super.setLabelFormat(labelFormat);
        mDataMarker.invalidate();
    }
}
