/*
 * Draws the per-point markers, connector lines and value labels for a series whose points each
 * carry a high and a low value. drawMarkerAndLabel walks the points and maps x, high and low to
 * pixels through the actual axes. It draws both markers, extends each end along an angled
 * connector, and passes the final positions to drawShowLabel, which places an upper and a lower
 * label. Values come from the shared chart data manager; with no manager, the value getters and
 * label builders return null. Subclasses can override the position and connector-endpoint hooks to
 * move where markers and connectors start.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import java.text.DecimalFormat;

public abstract class RangeSeriesBase extends CartesianSeries {


    /**
     * Stays -1 until the first drawMarkerAndLabel call copies the connector style's stroke color
     * into it. Because -1 is also opaque white as an int, a white color is re-read from the style
     * on every draw.
     */
    int connectorLineColor = -1;

    /**
     * Null without a data manager, while drawMarkerAndLabel indexes the result directly, so
     * drawing needs an attached manager.
     */
    double[] getHighValues() {
        if (mChartDataManager != null) {
            return mChartDataManager.highValues;
        } else {
            return null;
        }
    }

    double[] getLowValues() {
        if (mChartDataManager != null) {
            return mChartDataManager.lowValues;
        } else {
            return null;
        }
    }

    /**
     * Override methods
     */

    @Override
    void drawMarkerAndLabel(Canvas canvas) {
        double xValue;
        double high;
        double low;

        //Series positions
        float xPos;
        float yHighPos;
        float yLowPos;

        //Final positions
        float xFinalPos;
        float yHighFinalPos;
        float yLowFinalPos;

        String highLabel;
        String lowLabel;
        Size textSize;

        double[] xValues = getXValues();
        double[] highValues = getHighValues();
        double[] lowValues = getLowValues();

        // Both flags are read once per draw, so they apply to every point of this pass.
        boolean showMarker = this.dataMarker.showMarker;
        boolean showLabel = this.dataMarker.showLabel;

        float angle = this.dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float length = this.dataMarker.getConnectorLineStyle().connectorHeight;
        Paint fillPaint = this.dataMarker.markerFillPaint;
        Paint strokePaint = this.dataMarker.markerStrokePaint;
        // The connector angle is stored in degrees; it is converted once here for the cos and sin
        // in the endpoint hooks.
        float angleRad = (float)Math.toRadians(angle);
        // This is the same Paint the connector paths are drawn with below, so setting its color
        // per point colors both paths of that point.
        final Paint paint = this.dataMarker.connectorLineStyle.getPaint();
        if(connectorLineColor==-1){
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }

        // Runs to mDataCount, so the x, high and low arrays must hold at least that many entries.
        for (int i = 0; i < this.mDataCount; i++) {
            xValue = xValues[i];
            high = highValues[i];
            low = lowValues[i];

            // A point missing either value gets no marker, connector or label.
            if (Double.isNaN(high) || Double.isNaN(low)) {
                continue;
            }

            xPos = this.getMarkerXPos(i, xValue);
            yHighPos = this.getMarkerHighPos(i, high);
            yLowPos = this.getMarkerLowPos(i, low);

            if (showMarker) {
                drawDataMarker(i, canvas, fillPaint, strokePaint, xPos, yHighPos);
                drawDataMarker(i, canvas, fillPaint, strokePaint, xPos, yLowPos);
            }

            // The final positions start at the markers; with a zero connector length they stay
            // there, so the labels anchor on the markers.
            xFinalPos = xPos;
            yHighFinalPos = yHighPos;
            yLowFinalPos = yLowPos;

            highLabel = this.getHighLabel(i);
            lowLabel = this.getLowLabel(i);
            // One size, measured from the label of the greater value, is used for both labels; for
            // high 5 and low 8 the low label is measured.
            textSize = dataMarker.labelStyle.measureLabel((high > low ? highLabel : lowLabel));

            if (length > 0) {
                final Path highpath = new Path();
                final Path lowpath = new Path();
                highpath.moveTo(xFinalPos, yHighFinalPos);
                lowpath.moveTo(xFinalPos, yLowFinalPos);

                //the connecting line goes out from the data point at an angle
                xFinalPos = getConnectorLineEndPointX(i, xFinalPos, high, angleRad, length);
                // Non-Inner HighY moves up and LowY moves down on the canvas. When high is below
                // low, the roles swap, so the point that is higher on screen still gets the upward
                // connector.
                if (high > low) {
                    yHighFinalPos = getConnectorLineEndPointHighY(i, yHighFinalPos, high, angleRad, length);
                    yLowFinalPos = getConnectorLineEndPointLowY(i, yLowFinalPos, low, angleRad, length);
                } else {
                    yHighFinalPos = getConnectorLineEndPointLowY(i, yHighFinalPos, high, angleRad, length);
                    yLowFinalPos = getConnectorLineEndPointHighY(i, yLowFinalPos, low, angleRad, length);
                }

				// Connector ends are clamped into the series clip rect only for Auto placement
				// with both zoom factors exactly 1; an x end of -4 becomes 0, and one past the
				// width becomes the width.
				if(this.dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto &&
						this.getXAxis().getZoomFactor() == 1 && this.getYAxis().getZoomFactor()==1)
				{
					if(xFinalPos < 0)
						xFinalPos = 0;
					else if(xFinalPos > mArea.mSeriesClipRect.width())
						xFinalPos = mArea.mSeriesClipRect.width();
					
					if(yHighFinalPos<0)
						yHighFinalPos = 0;
					else if(yHighFinalPos > mArea.mSeriesClipRect.height())
						yHighFinalPos = mArea.mSeriesClipRect.height();
					
					if(yLowFinalPos<0)
						yLowFinalPos = 0;
					else if(yLowFinalPos > mArea.mSeriesClipRect.height())
						yLowFinalPos = mArea.mSeriesClipRect.height();
					
				}
                highpath.lineTo(xFinalPos, yHighFinalPos);
                lowpath.lineTo(xFinalPos, yLowFinalPos);

                // In both branches, the selected-point color wins when selection is enabled and
                // the selected color is not the Integer.MAX_VALUE marker. Otherwise the series
                // palette color is used if the palette is on and the stroke color was not changed,
                // else connectorLineColor.
                if (dataMarker.mUseSeriesPalette && !(dataMarker.connectorLineStyle.isStrokeColorChanged)) {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                            && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        paint.setColor(getSelectedDataPointColor());
                    } else {
                        paint.setColor(getSeriesColor(i));
                    }
                } else {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                            && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        paint.setColor(getSelectedDataPointColor());
                    } else {
                        paint.setColor(connectorLineColor);
                    }
                }
                // The color is set either way, but the paths are drawn only when the style allows
                // it.
                if (this.dataMarker.connectorLineStyle.canDraw()) {
                    canvas.drawPath(highpath, dataMarker.connectorLineStyle.getPaint());
                    canvas.drawPath(lowpath, dataMarker.connectorLineStyle.getPaint());
                }
            }
            // Labels are drawn even without a connector, using the marker positions.
            if (showLabel) {
                drawShowLabel(canvas, i, xFinalPos, yHighFinalPos, yLowFinalPos, high, low, highLabel, lowLabel, textSize);
            }
        }
    }

    /**
     * Sets the label background for the point, adds the style offsets to both anchors, and sends
     * the label of the greater value through the upper placement.
     */
    private void drawShowLabel(Canvas canvas, int i, float xFinalPos, float yHighFinalPos, float yLowFinalPos,
                               double high, double low, String highLabel, String lowLabel, Size textSize) {
        //Updating the label background color
        if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                && mSelectedDataPointColor != Integer.MAX_VALUE) {
            // Selected-point color when selection is active for this index, otherwise the series
            // color of the point.
            updateDataMarkerLabelBackground(getSelectedDataPointColor());
        } else {
            updateDataMarkerLabelBackground(getSeriesColor(i));
        }

        float labelOffsetX = this.dataMarker.labelStyle.getOffsetX();
        float labelOffsetY = this.dataMarker.labelStyle.getOffsetY();

        float xDrawPosHigh = xFinalPos + labelOffsetX;
        float yDrawPosHigh = yHighFinalPos + labelOffsetY;
        float xDrawPosLow = xFinalPos + labelOffsetX;
        float yDrawPosLow = yLowFinalPos + labelOffsetY;

        if (high > low) {
            drawRangeSeriesHighLabel(canvas, highLabel, i, xDrawPosHigh, yDrawPosHigh, textSize);
            drawRangeSeriesLowLabel(canvas, lowLabel, i, xDrawPosLow, yDrawPosLow, textSize);
        } else {
            drawRangeSeriesHighLabel(canvas, lowLabel, i, xDrawPosLow, yDrawPosLow, textSize);
            drawRangeSeriesLowLabel(canvas, highLabel, i, xDrawPosHigh, yDrawPosHigh, textSize);
        }

    }

    //Label's position calculation for the upper label; label padding is used only when connector line height=0
    private void drawRangeSeriesHighLabel(Canvas canvas, String highLabel, int i, float xDrawPos, float yDrawPos, Size textSize) {
        float padding = 0;
        if (this.dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = this.dataMarker.labelStyle.getLabelPadding();
        }

        // Inner moves the upper label down toward the other value by half the text height plus
        // padding, and Outer moves it up. With height 20 and padding 4, Outer takes y 100 to 86.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            yDrawPos = yDrawPos + (textSize.mHeight / 2) + padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            yDrawPos = yDrawPos - (textSize.mHeight / 2) - padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            // Zoomed out below 1 on either axis, Auto acts like Outer. Otherwise x is clamped so
            // half the text width stays inside the clip width; with width 300 and text width 40, x
            // 290 becomes 280. If the label would reach the top edge, it is pushed down; if it
            // would reach the bottom, it is pulled up; else it goes above like Outer.
            if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                //on zoom or autoscrolling, the auto-position should be out.
                yDrawPos =  yDrawPos - (textSize.mHeight / 2) - padding;
            } else {
                //left and right positions auto adjustment conditions
                if (xDrawPos - (textSize.mWidth / 2) <= 0)
                    xDrawPos = (textSize.mWidth / 2);
                else if (xDrawPos >= this.mArea.mSeriesClipRect.width() - (textSize.mWidth / 2))
                    xDrawPos = this.mArea.mSeriesClipRect.width() - (textSize.mWidth / 2);

                //top and bottom position auto adjustment conditions
                if (yDrawPos - (textSize.mHeight) - padding <= 0)
                    //the label intersects with the axis
                    yDrawPos = (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0 ? (textSize.mHeight / 2) : yDrawPos + (textSize.mHeight / 2)) + padding;
                else if (yDrawPos + (textSize.mHeight / 2) + padding >= this.mArea.mSeriesClipRect.height())
                    //the label intersects with the axis
                    yDrawPos = this.mArea.mSeriesClipRect.height() - (textSize.mHeight / 2) - padding;
                else
                    yDrawPos = yDrawPos - (textSize.mHeight / 2) - padding;
            }

        }
        // The label is drawn at the adjusted position, after any clamping.
        this.drawDataMarkerLabel(i, canvas, highLabel, xDrawPos, yDrawPos);

    }

    //Label's position calculation for the lower label; label padding is used only when connector line height=0
    private void drawRangeSeriesLowLabel(Canvas canvas, String lowLabel, int i, float xDrawPos, float yDrawPos, Size textSize) {
        // As in the upper label, padding counts only when the connector height is 0.
        float padding = 0;
        if (this.dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = this.dataMarker.labelStyle.getLabelPadding();
        }

        // Mirrors the upper label: Inner moves this label up toward the other value and Outer
        // moves it down.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            yDrawPos = yDrawPos - (textSize.mHeight / 2) - padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            yDrawPos = yDrawPos + (textSize.mHeight / 2) + padding;
        }
        // Auto
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            // Zoomed out below 1 on either axis, Auto acts like Outer. Otherwise x and y are kept
            // inside the clip rect, and a label near the top is placed half its height plus
            // padding below the edge.
            if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                //on zoom or autoscrolling, the auto-position should be out.
                yDrawPos =  yDrawPos + (textSize.mHeight / 2) + padding;
            } else {
                //left and right positions auto adjustment conditions
                if (xDrawPos <= (textSize.mWidth / 2))
                    xDrawPos = (textSize.mWidth / 2);
                else if (xDrawPos >= this.mArea.mSeriesClipRect.width() - (textSize.mWidth / 2))
                    xDrawPos = this.mArea.mSeriesClipRect.width() - (textSize.mWidth / 2);

                //top and bottom position auto adjustment conditions
                if (yDrawPos - (textSize.mHeight / 2) - padding <= 0)
                    yDrawPos = (textSize.mHeight / 2) + padding;
                else if (yDrawPos + (textSize.mHeight) + padding >= this.mArea.mSeriesClipRect.height()) {
                    if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0)
                        yDrawPos = this.mArea.mSeriesClipRect.height();
                    yDrawPos = yDrawPos - (textSize.mHeight / 2) - padding;
                } else
                    yDrawPos = yDrawPos + (textSize.mHeight / 2) + padding;
            }
        }
        this.drawDataMarkerLabel(i, canvas, lowLabel, xDrawPos, yDrawPos);
    }

    private String getHighLabel(int i) {
        if (mChartDataManager == null) {
            return null;
        }

        // Stays empty when the content is neither YValue nor Percentage, and the format step then
        // skips it.
        String highLabel = "";

        if (dataMarker.labelContent == LabelContent.YValue) {
            highLabel = String.valueOf(mChartDataManager.highValues[i]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            // Share of the total high values; a high of 25 with a total of 200 gives 12.5.
            double percentage = (mChartDataManager.highValues[i] / mChartDataManager.getTotalHigh().doubleValue()) * 100;
            highLabel = String.valueOf(percentage);
        }

        // The format is applied by reparsing the text; an empty text, with no content chosen,
        // stays.
        if (dataMarker.labelStyle.labelFormat != null && !highLabel.isEmpty()) {
            DecimalFormat decimalFormat = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            highLabel = decimalFormat.format(Double.parseDouble(highLabel));
        }
        // The listener may rewrite the text, so the returned string is the label's text after the
        // callback, not highLabel.
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel label = new DataMarkerLabel(i, highLabel);
            onDataMarkerLabelCreatedListener.onLabelCreated(label);
            return label.mLabel;
        }
        return highLabel;
    }

    /**
     * Built the same way as the high label, but from the low values, with the percentage taken
     * against the total of the low values.
     */
    private String getLowLabel(int i) {
        if (mChartDataManager == null) {
            return null;
        }

        String lowLabel = "";

        if (dataMarker.labelContent == LabelContent.YValue) {
            lowLabel = String.valueOf(mChartDataManager.lowValues[i]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            // A low of 10 with a low total of 40 gives 25.0 before formatting.
            double percentage = (mChartDataManager.lowValues[i]
                    / mChartDataManager.getTotalLow().doubleValue()) * 100;

            lowLabel = String.valueOf(percentage);
        }
        if (dataMarker.labelStyle.labelFormat != null && !lowLabel.isEmpty()) {
            DecimalFormat decimalFormat = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            lowLabel = decimalFormat.format(Double.parseDouble(lowLabel));
        }
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel label = new DataMarkerLabel(i, lowLabel);
            onDataMarkerLabelCreatedListener.onLabelCreated(label);
            return label.mLabel;
        }
        return lowLabel;
    }

    /**
     * The default ignores the index and maps through the actual x axis; subclasses can use the
     * index to shift per point.
     */
    protected float getMarkerXPos(int i, double xValue) {
        return getActualXAxis().valueToPoint(xValue);
    }

    @Override
    boolean isRangeSeries() {
        return true;
    }

    protected float getMarkerHighPos(int i, double high) {
        return getActualYAxis().valueToPoint(high);
    }

    protected float getMarkerLowPos(int i, double low) {
        return getActualYAxis().valueToPoint(low);
    }

    /**
     * The end x is x + length·cos(angle); with 60° and length 20, x moves 10 px right. The index
     * and value are unused here.
     */
    float getConnectorLineEndPointX(int i, float xFinalPos, double value, float angle, float length) {
        return (float) (xFinalPos + (length * Math.cos(angle)));
    }

    /**
     * Canvas y grows downward, so subtracting moves the end up. Inner flips the direction toward
     * the other value; with 90° and length 20, the Outer end is 20 px above.
     */
    float getConnectorLineEndPointHighY(int i, float yHighPos, double value, float angle, float length) {
        if (this.dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner)
            return (float) (yHighPos + (length * Math.sin(angle)));
        return (float) (yHighPos - (length * Math.sin(angle)));
    }

    /**
     * The mirror of the high endpoint: the end goes down by default and up for Inner.
     */
    float getConnectorLineEndPointLowY(int i, float yLowPos, double value, float angle, float length) {
        if (this.dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner)
            return (float) (yLowPos - (length * Math.sin(angle)));
        return (float) (yLowPos + (length * Math.sin(angle)));
    }

}
