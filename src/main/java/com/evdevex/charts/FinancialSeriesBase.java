package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import java.text.DecimalFormat;

/**
 * Base for series that plot high, low, open and close per point. It colors each segment bull or
 * bear and draws up to four data marker labels per point.
 */
public abstract class FinancialSeriesBase extends CartesianSeries {
    /**
     * BullFillColor represents bull fill color of Hilo and Candle series
     */
    int bullFillColor = 0xFF90A74F;

    /**
     * BearFillColor represents bear fill color of Hilo and Candle series
     */
    int bearFillColor = 0xFFC15146;

    /**
     * Connector line color
     */
    int connectorLineColor = -1;

    /**
     * Sets the bull fill color of the series
     *
     * @param bullFillColor bull fill color of the series
     */
    public void setBullFillColor(int bullFillColor) {
        // Setting the same color returns early, so it does not walk every segment or invalidate
        // both views.
        if (this.bullFillColor == bullFillColor)
            return;

        // Recoloring always redraws the series and data marker views.
        this.bullFillColor = bullFillColor;
        updateColors();
    }

    /**
     * Sets the bear fill color of the series
     *
     * @param bearFillColor bear fill color of the series
     */
    public void setBearFillColor(int bearFillColor) {
        if (this.bearFillColor == bearFillColor)
            return;
        this.bearFillColor = bearFillColor;
        updateColors();
    }

    /**
     * Gets bear fill color
     *
     * @return returns bear fill color
     */
    public int getBearFillColor() {
        return bearFillColor;
    }

    /**
     * Gets bull fill color
     *
     * @return returns bull fill color
     */
    public int getBullFillColor() {
        return bullFillColor;
    }


    /**
     * Gets the High Values
     *
     * @return double[]
     */
    double[] getHighValues() {
        // Returns null until a data manager is attached, so callers must check before indexing.
        if (this.mChartDataManager != null)
            return mChartDataManager.highValues;
        return null;
    }

    /**
     * Gets the Low Values
     *
     * @return double[]
     */
    double[] getLowValues() {
        if (this.mChartDataManager != null)
            return mChartDataManager.lowValues;
        return null;
    }

    /**
     * Gets the Open Values
     *
     * @return double[]
     */
    double[] getOpenValues() {
        if (this.mChartDataManager != null)
            return mChartDataManager.openValues;
        return null;
    }

    /**
     * Gets the Close Values
     *
     * @return double[]
     */
    double[] getCloseValues() {
        if (this.mChartDataManager != null)
            return mChartDataManager.closeValues;
        return null;
    }

    /**
     * updates the connector line
     *
     * @param index The current index
     */
    final PointF updateConnectorLine(int index, Canvas canvas, float x, float y) {
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
        // The angle is given in degrees. The end point lies connectorHeight along it, with y
        // subtracted because canvas y grows downward. Example: height 10 at 90 degrees ends at (x,
        // y - 10).
        float markerAngle = (float) Math.toRadians(dataMarker.getConnectorLineStyle().connectorRotationAngle);

        //Create layout for connecting line
        Paint paint = dataMarker.connectorLineStyle.getPaint();
        Path path = new Path();
        path.reset();
        path.moveTo(x, y);
        float lineX = (float) (x + connectorHeight * Math.cos(markerAngle));
        float lineY = (float) (y - connectorHeight * Math.sin(markerAngle));

        // The end point is clamped into the series clip rect only for Auto labels with both axes
        // at zoom 1. Otherwise it may leave the rect.
        if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto
                && this.getXAxis().getZoomFactor() == 1f && this.getYAxis().getZoomFactor() == 1f) {
            if (lineX < 0)
                lineX = 0;
            else if (lineX > mArea.mSeriesClipRect.width())
                lineX = mArea.mSeriesClipRect.width();
            if (lineY < 0)
                lineY = 0;
            else if (lineY > mArea.mSeriesClipRect.height())
                lineY = mArea.mSeriesClipRect.height();

        }
        path.lineTo(lineX, lineY);
        // The series palette wins unless the user changed the stroke color. Otherwise a selected
        // point takes its segment color when selection is on and a selected color is set
        // (Integer.MAX_VALUE means unset). Any other point uses connectorLineColor.
        if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged)
            paint.setColor(mChartSegments.get(index).getColor());
        else {
            if ((index == getSelectedDataPointIndex()) && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
                paint.setColor(mChartSegments.get(index).getColor());
            else
                paint.setColor(connectorLineColor);
        }
        // The end point is returned even when the style cannot draw, so the label still moves to
        // where the connector would end.
        if (dataMarker.connectorLineStyle.canDraw()) {
            canvas.drawPath(path, paint);
        }
        return new PointF(lineX, lineY);
    }

    /**
     * update the marker and data marker
     *
     * @param canvas The canvas on which label and markers are drawn
     */
    @Override
    void drawMarkerAndLabel(Canvas canvas) {
        // -1 marks the color as unset and is filled from the style on first draw. As an int color
        // -1 is also opaque white, so a white stroke is read again on every draw.
        if (connectorLineColor == -1)
            this.connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        String label;

        PointF point = new PointF();
        // A point with NaN in any of its four values is skipped entirely, with no marker and no
        // label.
        for (int i = 0; i < mDataCount; i++) {
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) (mChartSegments.get(i));
            if (Double.isNaN(segment.high) || Double.isNaN(segment.low) || Double.isNaN(segment.open) || Double.isNaN(segment.close))
                continue;
            // point is reused. drawMarkerAndOffsetLabels overwrites it with the label anchor, so x
            // and y are reset before each of the four values.
            point.x = segment.centerPointX;
            point.y = segment.highPointY;

            label = getHighLabel(i);
            // The size is measured from this text. The drawn text is fetched again below, so a
            // label listener is called twice per value.
            Size labelSize = dataMarker.labelStyle.measureLabel(label);
            drawMarkerAndOffsetLabels(i, canvas, point);

            // The label background follows the segment color, which is the bull or bear color
            // unless a series color is set.
            updateDataMarkerLabelBackground(mChartSegments.get(i).getColor());
            drawHighValue(i, canvas, getHighLabel(i), point.x, point.y, labelSize);

            label = getLowLabel(i);
            labelSize = dataMarker.labelStyle.measureLabel(label);
            point.x = segment.centerPointX;
            point.y = segment.lowPointY;
            drawMarkerAndOffsetLabels(i, canvas, point);

            updateDataMarkerLabelBackground(mChartSegments.get(i).getColor());
            drawLowValue(i, canvas, getLowLabel(i), point.x, point.y, labelSize);

            label = getOpenLabel(i);
            labelSize = dataMarker.labelStyle.measureLabel(label);
            // Candle labels open and close at the center x. Other series use the x of the open and
            // close ticks.
            point.x = (this instanceof CandleSeries) ? segment.centerPointX : segment.openPointX;
            point.y = segment.openPointY;
            drawMarkerAndOffsetLabels(i, canvas, point);

            updateDataMarkerLabelBackground(mChartSegments.get(i).getColor());
            drawOpenValue(i, canvas, getOpenLabel(i), point.x, point.y, labelSize);

            label = getCloseLabel(i);
            labelSize = dataMarker.labelStyle.measureLabel(label);
            point.x = (this instanceof CandleSeries) ? segment.centerPointX : segment.closePointX;
            point.y = segment.closePointY;
            drawMarkerAndOffsetLabels(i, canvas, point);

            updateDataMarkerLabelBackground(mChartSegments.get(i).getColor());
            drawCloseValue(i, canvas, getCloseLabel(i), point.x, point.y, labelSize);
        }
    }

    /**
     * Draws the marker and offset value for labels
     *
     * @param canvas The canvas on which markers are drawn
     */
    private final void drawMarkerAndOffsetLabels(int i, Canvas canvas, PointF point) {
        // The marker is drawn at the data point itself. The label anchor then moves to the
        // connector end, is shifted by the label offsets and is written back into point.
        float x = point.x;
        float y = point.y;
        if (dataMarker.showMarker)
            drawDataMarker(i, canvas, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, x, y);

        // Draws the connector line when it has a height and moves the label to its end
        if (dataMarker.getConnectorLineStyle().connectorHeight > 0) {
            PointF pointF = updateConnectorLine(i, canvas, x, y);
            x = pointF.x;
            y = pointF.y;
        }
        // Adds the offset to position the label
        point.x = x + dataMarker.labelStyle.getOffsetX();
        point.y = y + dataMarker.labelStyle.getOffsetY();
    }

    /**
     * Draws the high value label
     *
     * @param canvas The canvas on which labels are drawn
     */
    private final void drawHighValue(int index, Canvas canvas, String label, float x, float y, Size labelSize) {
        // Padding is added only when there is no connector, since the connector already separates
        // label and marker.
        float padding = 0;

        // Adds the label padding value to differentiate the data marker label and connecting line
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPadding();
        // Inner puts the high label below the point and Outer puts it above, because y grows
        // downward.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
            y = y + labelSize.mHeight / 2 + padding;
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
            y = y - labelSize.mHeight / 2 - padding;

            // Repositions the label based on the positon of label and size
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            // In Auto, zooming either axis below 1 leaves the position unchanged. Otherwise the
            // label is kept inside the clip rect. Example: a label 40 wide at x = 10 moves to x =
            // 20.
            if (!(this.getXAxis().getZoomFactor() < 1 || this.getYAxis().getZoomFactor() < 1)) {
                if ((x - labelSize.mWidth / 2) <= 0) {
                    x = labelSize.mWidth / 2;
                } else if (x >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                    x = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
                }

                // Checks the label have any intersection but plotarea rect
                if (y <= labelSize.mHeight / 2) {
                    y = labelSize.mHeight / 2 + padding;
                } else if (y >= mArea.mSeriesClipRect.height() - labelSize.mHeight / 2) {
                    // Near the bottom, the label center sits half a label height plus padding
                    // above the clip rect bottom.
                    y = mArea.mSeriesClipRect.height() - labelSize.mHeight / 2 - padding;
                }
            }
        }
        drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /**
     * Draws the low value label
     *
     * @param canvas The canvas on which labels are drawn
     */
    private final void drawLowValue(int index, Canvas canvas, String label, float x, float y, Size labelSize) {
        // Adds the label padding value to differentiate the data marker label and connecting line
        float padding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPadding() : 0;
        // This mirrors the high label: Inner puts the low label above the point and Outer puts it
        // below.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
            y = y - labelSize.mHeight / 2 - padding;
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
            y = y + labelSize.mHeight / 2 + padding;
            // Repositions the label based on the positon of label and size
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            if (!(this.getXAxis().getZoomFactor() < 1 || this.getYAxis().getZoomFactor() < 1)) {
                if (x <= labelSize.mWidth / 2) {
                    x = labelSize.mWidth / 2;
                } else if (x >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                    x = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
                }

                // Checks the label have any intersection but plotarea rect
                if (y <= labelSize.mHeight / 2) {
                    y = labelSize.mHeight / 2 + padding;
                } else if (y >= mArea.mSeriesClipRect.height() - labelSize.mHeight / 2 - padding) {
                    y = mArea.mSeriesClipRect.height() - labelSize.mHeight / 2 - padding;
                }
            }
        }
        drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /**
     * Empty here: open and close markers and connectors are drawn, but their labels appear only if
     * a subclass overrides this.
     */
    void drawOpenValue(int index, Canvas canvas, String label, float x, float y, Size labelSize) {

    }

    void drawCloseValue(int index, Canvas canvas, String label, float x, float y, Size labelSize) {

    }

    /**
     * Method to get y value for each segment
     *
     * @param index instance of index
     * @return High label value
     */
    private final String getHighLabel(int index) {
        String label;
        // Returns null when no data manager is attached.
        if (mChartDataManager == null)
            return null;
        // Percentage is the value over the series total times 100. Example: high 25 with total
        // high 200 gives 12.5.
        if (dataMarker.labelContent == LabelContent.YValue)
            label = String.valueOf(mChartDataManager.highValues[index]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            label = String.valueOf((mChartDataManager.highValues[index] / (mChartDataManager.getTotalHigh()).doubleValue()) * 100);
        else
            label = "";
        // The format is applied by parsing the label text back to a double; an empty text, with no
        // content chosen, stays.
        if (dataMarker.labelStyle.labelFormat != null && !label.isEmpty()) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            label = format.format(Double.parseDouble(label));
        }
        // The listener may replace the text. Its result is used as is, after any formatting.
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel customLabel = new DataMarkerLabel(index, label);
            onDataMarkerLabelCreatedListener.onLabelCreated(customLabel);
            label = customLabel.mLabel;
        }
        return label;
    }

    /**
     * Method to get y value for each segment
     *
     * @param index instance of index
     * @return Low label value
     */
    private final String getLowLabel(int index) {
        String label;
        if (mChartDataManager == null)
            return null;
        if (dataMarker.labelContent == LabelContent.YValue)
            label = String.valueOf(mChartDataManager.lowValues[index]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            label = String.valueOf((mChartDataManager.lowValues[index] / (mChartDataManager.getTotalLow()).doubleValue()) * 100);
        else
            label = "";
        if (dataMarker.labelStyle.labelFormat != null && !label.isEmpty()) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            label = format.format(Double.parseDouble(label));
        }
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel customLabel = new DataMarkerLabel(index, label);
            onDataMarkerLabelCreatedListener.onLabelCreated(customLabel);
            label = customLabel.mLabel;
        }
        return label;
    }

    /**
     * Method to get y value for each segment
     *
     * @param index instance of index
     * @return Open label value
     */
    private final String getOpenLabel(int index) {
        String label;
        if (mChartDataManager == null)
            return null;
        if (dataMarker.labelContent == LabelContent.YValue)
            label = String.valueOf(mChartDataManager.openValues[index]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            label = String.valueOf((mChartDataManager.openValues[index] / (mChartDataManager.getTotalOpen()).doubleValue()) * 100);
        else
            label = "";
        if (dataMarker.labelStyle.labelFormat != null && !label.isEmpty()) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            label = format.format(Double.parseDouble(label));
        }
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel customLabel = new DataMarkerLabel(index, label);
            onDataMarkerLabelCreatedListener.onLabelCreated(customLabel);
            label = customLabel.mLabel;
        }
        return label;
    }

    /**
     * Method to get y value for each segment
     *
     * @param index instance of index
     * @return Close label value
     */
    private final String getCloseLabel(int index) {
        String label;
        if (mChartDataManager == null)
            return null;
        if (dataMarker.labelContent == LabelContent.YValue)
            label = String.valueOf(mChartDataManager.closeValues[index]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            label = String.valueOf((mChartDataManager.closeValues[index] / (mChartDataManager.getTotalClose()).doubleValue()) * 100);
        else
            label = "";
        if (dataMarker.labelStyle.labelFormat != null && !label.isEmpty()) {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            label = format.format(Double.parseDouble(label));
        }
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel customLabel = new DataMarkerLabel(index, label);
            onDataMarkerLabelCreatedListener.onLabelCreated(customLabel);
            label = customLabel.mLabel;
        }
        return label;
    }

    /**
     * Update the colors for bull fill bear fill and invalidates
     */
    private final void updateColors() {
        // Only HiLoOpenCloseSegment instances recompute their colors. Both views are invalidated
        // when present.
        for (ChartSegment segment : mChartSegments) {
            if (segment instanceof HiLoOpenCloseSegment) {
                HiLoOpenCloseSegment hiLo = (HiLoOpenCloseSegment) segment;
                hiLo.updateBullFillBearFill();
            }
        }
        if (mSeriesRenderer != null)
            mSeriesRenderer.getView().invalidate();
        if (mDataMarkerRenderer != null)
            mDataMarkerRenderer.getView().invalidate();
    }

    @Override
    int getSeriesColor(int index) {
        // An index outside the segment list falls back to the base class color.
        if (getChartSegments().size() > index && index >= 0) {
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) getChartSegments().get(index);
            int color;
            // Integer.MAX_VALUE means no series color. A set color overrides bull and bear, and
            // candle segments keep their own stroke color.
            if (mColor != Integer.MAX_VALUE) {
                color = mColor;
                if (!(this instanceof CandleSeries))
                    segment.mStrokeColor = color;
                return color;
            } else {
                // Bull only when close is strictly above open. Example: open 10 and close 10 gives
                // the bear color.
                if (segment.open < segment.close) {
                    color = bullFillColor;
                    segment.setColor(bullFillColor);
                } else {
                    color = bearFillColor;
                    segment.setColor(bearFillColor);
                }
                segment.mStrokeColor = color;
                return color;
            }
        }
        return super.getSeriesColor(index);
    }

    @Override
    boolean isRangeSeries() {
        // Each point spans a range from low to high rather than a single y value.
        return true;
    }

}
