/*
 * Places each point's marker and label for cartesian series with one y value per point.
 * drawMarkerAndLabel walks the points and asks getMarkerXPos and getMarkerYPos for the anchor
 * pixel. It then runs the connector hooks and hands the label to the inner, outer or auto drawer
 * chosen by the label position. Each hook gets the point index and more values than the line
 * behaviour here uses, so a subclass such as StackingSeriesBase moves the anchor by overriding one
 * method.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base of the cartesian series with one y value per point.
 */
public abstract class XyDataSeries extends CartesianSeries {

    /**
     * True when the points are placed by their index rather than their x values.
     */
    boolean isIndexed() {
        // False whenever no data manager is set.
        return mChartDataManager != null && mChartDataManager.isIndexed;
    }

    protected float getMarkerXPos(int index, double xValue) {
        return getActualXAxis().valueToPoint(xValue);
    }

    /**
     * The y value goes straight through the y axis here; the index lets overrides look up their
     * own per-point value, as StackingSeriesBase does with its stack tops.
     */
    protected float getMarkerYPos(int index, double yValue) {
        return getActualYAxis().valueToPoint(yValue);
    }

    /**
     * Width and value are not passed on; the line helpers place the label from the anchor, its
     * height and the padding.
     */
    void drawInnerLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, index, canvas, label, x, y, height, padding);
    }

    void drawOuterLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, index, canvas, label, x, y, height, padding);
    }

    void drawAutoLabel(int index, Canvas canvas, String label, float x, float y, float width, float height, double value, float padding) {
        ChartDataMarkerHelper.drawLineAutoPosition(this, index, canvas, label, x, y, width, height, padding, mArea.mSeriesClipRect);
    }

    float getConnectorLineStartPointX(int index, float x, float angle, Size labelSize) {
        return x;
    }

    float getConnectorLineStartPointY(int index, float y, float angle, Size labelSize) {
        return y;
    }

    /**
     * The angle is in radians: at 0 with a length of 20, the end lies 20 pixels right of the
     * start.
     */
    float getConnectorLineEndPointX(int index, float x, double value, float angle, float length) {
        return (float) (x + length * Math.cos(angle));
    }

    /**
     * The sine is subtracted because screen y grows downward: at 90 degrees with a length of 20,
     * the end lies 20 pixels above the start.
     */
    float getConnectorLineEndPointY(int index, float y, double value, float angle, float length) {
        return (float) (y - length * Math.sin(angle));
    }

    /**
     * For each point with a number: its marker, then its connector and label, placed by the
     * label position. Transposed series swap the marker's x and y pixels.
     */
    @Override
    void drawMarkerAndLabel(Canvas canvas) {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        ConnectorLineStyle connector = dataMarker.connectorLineStyle;
        float angle = (float) Math.toRadians(connector.connectorRotationAngle);
        for (int i = 0; i < mDataCount; i++) {
            // A point without a value gets neither marker nor label.
            if (Double.isNaN(yValues[i]))
                continue;
            float x = getMarkerXPos(i, xValues[i]);
            float y = getMarkerYPos(i, yValues[i]);
            // The anchor pixels come out in the series' x and y roles, so a transposed chart needs
            // them swapped before anything is drawn.
            if (isTransposed()) {
                float temp = x;
                x = y;
                y = temp;
            }
            if (dataMarker.showMarker)
                drawDataMarker(i, canvas, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, x, y);
            if (!dataMarker.showLabel)
                continue;
            String label = getMarkerLabelContent(i);
            Size size = dataMarker.labelStyle.measureLabel(label);
            float padding = dataMarker.labelStyle.getLabelPadding();
            // With a connector, the label is drawn from the connector's end instead of the point,
            // and with no padding.
            if (connector.connectorHeight > 0) {
                float startX = getConnectorLineStartPointX(i, x, angle, size);
                float startY = getConnectorLineStartPointY(i, y, angle, size);
                x = getConnectorLineEndPointX(i, startX, yValues[i], angle, connector.connectorHeight);
                y = getConnectorLineEndPointY(i, startY, yValues[i], angle, connector.connectorHeight);
                Paint paint = connector.getPaint();
                // The line takes the point's palette colour unless a stroke colour was set on the
                // connector.
                if (dataMarker.mUseSeriesPalette && !connector.isStrokeColorChanged)
                    paint.setColor(getPointColor(i));
                if (connector.canDraw())
                    canvas.drawLine(startX, startY, x, y, paint);
                padding = 0;
            }
            // Offsets apply after the connector, so they shift the label away from the connector's
            // end.
            x += dataMarker.labelStyle.offsetX;
            y += dataMarker.labelStyle.offsetY;
            updateDataMarkerLabelBackground(getPointColor(i));
            switch (dataMarker.labelStyle.labelPosition) {
                case Inner:
                    drawInnerLabel(i, canvas, label, x, y, size.mWidth, size.mHeight, yValues[i], padding);
                    break;
                case Outer:
                    drawOuterLabel(i, canvas, label, x, y, size.mWidth, size.mHeight, yValues[i], padding);
                    break;
                case Auto:
                    drawAutoLabel(i, canvas, label, x, y, size.mWidth, size.mHeight, yValues[i], padding);
                    break;
                // Any other position, such as Center, draws the label at the anchor as it stands.
                default:
                    drawDataMarkerLabel(i, canvas, label, x, y);
                    break;
            }
        }
    }
}
