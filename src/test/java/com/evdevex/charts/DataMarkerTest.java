/*
 * Tests how the data markers of cartesian series are placed, by recording draw calls instead of
 * reading pixels. Recorder is a Canvas that draws the chart into itself and keeps only the calls
 * made with one series' marker paints, matched by identity. Each test sets marker or label options
 * first and then builds a new Recorder for each snapshot. Recorded centres, boxes and lines are
 * compared with data values mapped through px() and py(). The tests expect list index i to match
 * point i, so they depend on points being drawn in data order.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;
import com.evdevex.charts.enums.LabelContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataMarkerTest {

    /**
     * Draws the chart and keeps, in plot pixels, what one series' data marker draws: marker
     * centres, label boxes and texts, connector lines (x1, y1, x2, y2).
     */
    static class Recorder extends Canvas {
        final ChartDataMarker marker;
        final List<PointF> markers = new ArrayList<PointF>();
        final List<RectF> boxes = new ArrayList<RectF>();
        final List<String> texts = new ArrayList<String>();
        final List<RectF> lines = new ArrayList<RectF>();

        /**
         * The constructor draws at once, so options must be set before it runs, and each Recorder
         * holds one full draw.
         */
        Recorder(SfChart chart, ChartSeries series) {
            super(Bitmap.createBitmap(ChartTestHelper.WIDTH, ChartTestHelper.HEIGHT, Bitmap.Config.ARGB_8888));
            marker = series.getDataMarker();
            chart.draw(this);
        }

        @Override
        public void drawOval(float left, float top, float right, float bottom, Paint paint) {
            // Only ovals drawn with the marker's stroke paint count, one per marker, each stored
            // as the centre of its bounds.
            if (paint == marker.markerStrokePaint)
                markers.add(new PointF((left + right) / 2, (top + bottom) / 2));
            // Every override still calls super, so the recording leaves the drawn result
            // unchanged.
            super.drawOval(left, top, right, bottom, paint);
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            if (paint == marker.labelStyle.getBackgroundPaint())
                boxes.add(new RectF(rect));
            super.drawRect(rect, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            if (paint == marker.labelStyle.getTextPaint())
                texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            if (paint == marker.connectorLineStyle.getPaint())
                lines.add(new RectF(x1, y1, x2, y2));
            super.drawLine(x1, y1, x2, y2, paint);
        }
    }

    /**
     * Includes a negative value, the highest point at index 3, and a first point on the plot's
     * left edge.
     */
    private static final double[] VALUES = {10, 25, -8, 30, 15};
    /**
     * The label style's default margin between text and box.
     */
    private static final float MARGIN = 3;

    private static <T extends XyDataSeries> T series(T series, double... values) {
        series.setDataSource(ChartTestHelper.points(values));
        series.getDataMarker().setShowMarker(true);
        series.getDataMarker().setShowLabel(true);
        return series;
    }

    private static float px(XyDataSeries series, double x) {
        return series.getXAxis().valueToPoint(x);
    }

    private static float py(XyDataSeries series, double y) {
        return series.getYAxis().valueToPoint(y);
    }

    /**
     * Sets the position and then redraws in full, returning the box of point index.
     */
    private static RectF box(SfChart chart, XyDataSeries series, DataMarkerLabelPosition position, int index) {
        series.getDataMarker().getLabelStyle().setLabelPosition(position);
        return new Recorder(chart, series).boxes.get(index);
    }

    @Test
    public void lineChartDrawsMarkersAndLabelsAtEachPointByPosition() {
        LineSeries line = series(new LineSeries(), VALUES);
        SfChart chart = ChartTestHelper.chart(line);
        line.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Outer);
        Recorder outer = new Recorder(chart, line);
        assertEquals(5, outer.markers.size());
        assertEquals(5, outer.boxes.size());
        for (int i = 0; i < VALUES.length; i++) {
            float x = px(line, i), y = py(line, VALUES[i]);
            assertEquals(x, outer.markers.get(i).x, 0.5);
            assertEquals(y, outer.markers.get(i).y, 0.5);
            assertEquals(String.valueOf(VALUES[i]), outer.texts.get(i));
            // Screen y grows downward, so "above" means the box's bottom is less than the point's
            // y.
            assertTrue("outer above " + i, outer.boxes.get(i).bottom < y);
            assertTrue("inner below " + i, box(chart, line, DataMarkerLabelPosition.Inner, i).top > y);
            RectF center = box(chart, line, DataMarkerLabelPosition.Center, i);
            assertEquals(x, center.centerX(), 0.5);
            assertEquals(y, center.centerY(), 0.5);
        }
        // Auto: above the point, but below the top point and moved right of the left edge.
        line.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Auto);
        Recorder auto = new Recorder(chart, line);
        // Point 1 (25) keeps its label above the point.
        assertTrue(auto.boxes.get(1).bottom < py(line, 25));
        // The highest point (30) gets its label below it.
        assertTrue(auto.boxes.get(3).top > py(line, 30));
        assertTrue(auto.boxes.get(0).bottom < py(line, 10));
        RectF first = auto.boxes.get(0);
        // A centre of width / 2 - MARGIN puts the box's left at -3, so the text after the margin
        // starts at the plot's left edge.
        assertEquals(first.width() / 2 - MARGIN, first.centerX(), 0.5);
    }

    @Test
    public void columnLabelsFollowDataMarkerPositionAndLabelPosition() {
        ColumnSeries column = series(new ColumnSeries(), 10, -8);
        SfChart chart = ChartTestHelper.chart(column);
        // The pixel y of value 0 is the base of both columns.
        float base = py(column, 0);
        for (int i = 0; i < 2; i++) {
            double value = i == 0 ? 10 : -8;
            // sign flips each comparison for the -8 column, which grows downward on screen from
            // the base.
            float top = py(column, value), sign = i == 0 ? 1 : -1;
            column.setDataMarkerPosition(DataMarkerPosition.Top);
            RectF outer = box(chart, column, DataMarkerLabelPosition.Outer, i);
            RectF inner = box(chart, column, DataMarkerLabelPosition.Inner, i);
            assertEquals(px(column, i), inner.centerX(), 0.5);
            assertTrue("top outer beyond the end " + i, sign * (top - outer.bottom) > 0 && sign * (top - outer.top) > 0);
            assertTrue("top inner inside " + i, sign * (inner.top - top) > 0 && sign * (base - inner.bottom) > 0);
            column.setDataMarkerPosition(DataMarkerPosition.Bottom);
            outer = box(chart, column, DataMarkerLabelPosition.Outer, i);
            inner = box(chart, column, DataMarkerLabelPosition.Inner, i);
            assertTrue("bottom outer beyond the base " + i, sign * (outer.top - base) > 0 && sign * (outer.bottom - base) > 0);
            assertTrue("bottom inner inside " + i, sign * (base - inner.bottom) > 0 && sign * (inner.top - top) > 0);
            column.setDataMarkerPosition(DataMarkerPosition.Center);
            for (DataMarkerLabelPosition position : new DataMarkerLabelPosition[] {
                    DataMarkerLabelPosition.Outer, DataMarkerLabelPosition.Inner})
                assertEquals(py(column, value / 2), box(chart, column, position, i).centerY(), 0.5);
        }
    }

    @Test
    public void labelTextIsFormattedThenHandedToTheListener() {
        LineSeries line = series(new LineSeries(), 10, 40);
        SfChart chart = ChartTestHelper.chart(line);
        ChartDataMarker marker = line.getDataMarker();
        marker.getLabelStyle().setLabelFormat("0.00");
        // Format "0.00" turns 10 and 40 into "10.00" and "40.00".
        assertEquals("[10.00, 40.00]", new Recorder(chart, line).texts.toString());
        // As percentages, 10 / 50 = 20 and 40 / 50 = 80; "0.#" then drops the empty decimal.
        marker.setLabelContent(LabelContent.Percentage);
        marker.getLabelStyle().setLabelFormat("0.#");
        final List<String> received = new ArrayList<String>();
        line.setOnDataMarkerLabelCreatedListener(new ChartSeries.OnDataMarkerLabelCreatedListener() {
            @Override
            public void onLabelCreated(DataMarkerLabel label) {
                received.add(label.getIndex() + ":" + label.getLabel());
                label.setLabel(label.getLabel() + "%");
            }
        });
        assertEquals("[20%, 80%]", new Recorder(chart, line).texts.toString());
        // The listener gets the formatted text, and the label drawn is the one it set.
        assertEquals("[0:20, 1:80]", received.toString());
    }

    @Test
    public void connectorMovesTheLabelToItsEnd() {
        LineSeries line = series(new LineSeries(), VALUES);
        SfChart chart = ChartTestHelper.chart(line);
        ChartDataMarker marker = line.getDataMarker();
        marker.getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Outer);
        // No connector line is drawn before a connector height is set.
        assertTrue(new Recorder(chart, line).lines.isEmpty());
        // A change of the connector redraws the data marker layer.
        assertFalse(line.mDataMarkerRenderer.isDirty());
        marker.getConnectorLineStyle().setConnectorHeight(20);
        assertTrue(line.mDataMarkerRenderer.isDirty());
        Recorder outer = new Recorder(chart, line);
        float x = px(line, 1), y = py(line, 25);
        // Index 1 is the point with value 25; its connector runs straight up 20 px.
        RectF connector = outer.lines.get(1);
        assertEquals(x, connector.left, 0.5);
        assertEquals(y, connector.top, 0.5);
        assertEquals(x, connector.right, 0.5);
        assertEquals(y - 20, connector.bottom, 0.5);
        RectF box = outer.boxes.get(1);
        // The box's bottom is MARGIN below the connector's end, so the text's bottom sits on that
        // end.
        assertEquals(y - 20, box.bottom - MARGIN, 0.5);
        assertEquals(x, box.centerX(), 0.5);
        // Auto keeps the label in the plot though the top point's connector ends above it.
        marker.getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Auto);
        box = new Recorder(chart, line).boxes.get(3);
        // A centre of height / 2 - MARGIN puts the box's top at -3, so the text's top sits on the
        // plot's top edge.
        assertEquals(box.height() / 2 - MARGIN, box.centerY(), 0.5);
    }
}
