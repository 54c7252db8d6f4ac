package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Places data marker labels beside their points, by series kind and label position, and draws
 * them through the series. (x, y) is the point, or the end of its connector line.
 */
class ChartDataMarkerHelper {

    /**
     * Below the point.
     */
    static void drawLineInnerPosition(XyDataSeries series, int index, Canvas canvas, String label, float x, float y,
            float height, float padding) {
        series.drawDataMarkerLabel(index, canvas, label, x, y + height / 2 + padding);
    }

    /**
     * Above the point.
     */
    static void drawLineOuterPosition(XyDataSeries series, int index, Canvas canvas, String label, float x, float y,
            float height, float padding) {
        series.drawDataMarkerLabel(index, canvas, label, x, y - height / 2 - padding);
    }

    /**
     * Above the point, or below it where the label would cross the clip rect's top, then moved
     * to stay inside the clip rect (a connector's end may lie outside it).
     */
    static void drawLineAutoPosition(XyDataSeries series, int index, Canvas canvas, String label, float x, float y,
            float width, float height, float padding, RectF clipRect) {
        x = Math.max(width / 2, Math.min(x, clipRect.width() - width / 2));
        y = y - height - padding < 0 ? y + height / 2 + padding : y - height / 2 - padding;
        y = Math.max(height / 2, Math.min(y, clipRect.height() - height / 2));
        series.drawDataMarkerLabel(index, canvas, label, x, y);
    }

    /**
     * Inside the column: below its top, above its baseline, or at its middle, by the marker
     * position; columns of negative values are mirrored.
     */
    static void drawColumnInnerPosition(ColumnSeries series, int index, Canvas canvas, String label, float x, float y,
            float height, double value, float padding, DataMarkerPosition position) {
        float shift = position == DataMarkerPosition.Center ? 0 : height / 2 + padding;
        if ((position == DataMarkerPosition.Bottom) == (value > 0))
            shift = -shift;
        series.drawDataMarkerLabel(index, canvas, label, x, y + shift);
    }

    /**
     * Outside the column: above its top or below its baseline, by the marker position; at the
     * middle for Center.
     */
    static void drawColumnOuterPosition(ColumnSeries series, int index, Canvas canvas, String label, float x, float y,
            float height, double value, float padding, DataMarkerPosition position) {
        float shift = position == DataMarkerPosition.Center ? 0 : height / 2 + padding;
        if ((position == DataMarkerPosition.Bottom) != (value > 0))
            shift = -shift;
        series.drawDataMarkerLabel(index, canvas, label, x, y + shift);
    }

    /**
     * Inside the bar, along x: left of its end, right of its base, or at its middle.
     */
    static void drawBarInnerPosition(StackingBarSeries series, int index, Canvas canvas, String label, float x, float y,
            float width, double value, float padding, DataMarkerPosition position) {
        float shift = position == DataMarkerPosition.Center ? 0 : width / 2 + padding;
        if ((position == DataMarkerPosition.Bottom) == (value > 0))
            shift = -shift;
        series.drawDataMarkerLabel(index, canvas, label, x - shift, y);
    }

    /**
     * Outside the bar, along x: right of its end or left of its base; at the middle for Center.
     */
    static void drawBarOuterPosition(StackingBarSeries series, int index, Canvas canvas, String label, float x, float y,
            float width, double value, float padding, DataMarkerPosition position) {
        float shift = position == DataMarkerPosition.Center ? 0 : width / 2 + padding;
        if ((position == DataMarkerPosition.Bottom) == (value > 0))
            shift = -shift;
        series.drawDataMarkerLabel(index, canvas, label, x + shift, y);
    }

    /**
     * Below the area's top edge; above it for negative values.
     */
    static void drawAreaInnerPosition(StackingAreaSeries series, int index, Canvas canvas, String label, float x,
            float y, float height, double value, float padding) {
        float shift = height / 2 + padding;
        series.drawDataMarkerLabel(index, canvas, label, x, value < 0 ? y - shift : y + shift);
    }

    /**
     * Above the area's top edge; below it for negative values.
     */
    static void drawAreaOuterPosition(StackingAreaSeries series, int index, Canvas canvas, String label, float x,
            float y, float height, double value, float padding) {
        float shift = height / 2 + padding;
        series.drawDataMarkerLabel(index, canvas, label, x, value < 0 ? y + shift : y - shift);
    }
}
