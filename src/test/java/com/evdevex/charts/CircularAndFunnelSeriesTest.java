/*
 * Tests doughnut and funnel series by drawing them in the 480 x 320 test chart and reading pixels
 * at computed spots. Taps sent as touch events check selection. Polar probes go through at(),
 * whose angles run clockwise from the positive x axis because screen y grows downward. black()
 * locates labels and connectors by scanning for the black label background that the label tests
 * set. Most property changes are followed by layout() and then draw(), so the expected geometry is
 * the one rebuilt after the change.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTestHelper.draw;
import static com.evdevex.charts.ChartTestHelper.layout;
import static com.evdevex.charts.ChartTestHelper.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.ConnectorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircularAndFunnelSeriesTest {
    /**
     * Slice or band i is expected in P[i].
     */
    private static final int[] P = ChartSeries.PALETTE;

    /** The colour at radius r and angle a (degrees) around (cx, cy). */
    private static int at(Bitmap b, float cx, float cy, double r, double a) {
        // Rounds the polar point to the nearest pixel: angle 270 at radius 48 reads (240, 112),
        // straight above the centre.
        return b.getPixel((int) Math.round(cx + r * Math.cos(Math.toRadians(a))),
                (int) Math.round(cy + r * Math.sin(Math.toRadians(a))));
    }

    /** {least, greatest distance from the chart's middle, least |x - middle|} of black pixels. */
    private static float[] black(Bitmap b) {
        // Minimum slots start at Float.MAX_VALUE and the maximum at 0; with no black pixels they
        // keep these values.
        float[] r = {Float.MAX_VALUE, 0, Float.MAX_VALUE};
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == Color.BLACK) {
                    // (240, 160) is the middle of the 480 x 320 view.
                    float d = (float) Math.hypot(x - 240, y - 160);
                    r[0] = Math.min(r[0], d);
                    r[1] = Math.max(r[1], d);
                    r[2] = Math.min(r[2], Math.abs(x - 240));
                }
        return r;
    }

    @Test
    public void doughnutDrawsSharesHitTestsAndExplodes() {
        DoughnutSeries series = new DoughnutSeries();
        series.setDataSource(points(1, 1, 2));
        series.setDataPointSelectionEnabled(true);
        SfChart chart = ChartTestHelper.chart(series);
        assertEquals(1, chart.areaType);
        Bitmap b = draw(chart);
        // Radius 0.8 * 160 = 128, hole 64; slices 0..90, 90..180, 180..360.
        int[] angles = {5, 85, 95, 175, 185, 355};
        for (int i = 0; i < angles.length; i++)
            assertEquals("angle " + angles[i], P[i / 2], at(b, 240, 160, 96, angles[i]));
        // The centre lies in the hole, and the corner lies outside the ring.
        assertEquals(Color.WHITE, b.getPixel(240, 160));
        assertEquals(Color.WHITE, b.getPixel(3, 316));
        assertEquals(Color.WHITE, at(b, 240, 160, 48, 270));
        // Radius 48 is inside the 64 px hole; radius 134 is beyond the 128 px edge.
        assertEquals(Color.WHITE, at(b, 240, 160, 134, 45));

        // A tap at the top of the ring selects slice 2.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 64, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 240, 64, 0));
        assertEquals(2, series.getSelectedDataPointIndex());
        series.setSelectedDataPointIndex(-1);

        // Slice 2's colour at radius 48 shows the hole has shrunk below 48 px.
        series.setDoughnutCoefficient(0.25f);
        assertEquals(P[2], at(draw(layout(chart)), 240, 160, 48, 270));
        series.setExplodeIndex(0);
        b = draw(layout(chart));
        // Angle 45 is the middle of slice 0; radius 134, empty before, is now covered, while slice
        // 1 at 135 degrees is not.
        assertEquals(P[0], at(b, 240, 160, 134, 45));
        assertEquals(Color.WHITE, at(b, 240, 160, 134, 135));
        series.setExplodeRadius(20);
        // A larger explode radius moves the slice out until radius 144 is covered.
        assertEquals(P[0], at(draw(layout(chart)), 240, 160, 144, 45));
        series.setExplodeAll(true);
        // With every slice exploded, slice 1 now reaches radius 144 as well.
        assertEquals(P[1], at(draw(layout(chart)), 240, 160, 144, 135));
    }

    @Test
    public void startAndEndAnglesSetTheSweep() {
        DoughnutSeries series = new DoughnutSeries();
        series.setDataSource(points(1, 1, 2));
        SfChart chart = ChartTestHelper.chart(series);
        series.setStartAngle(180);
        series.setEndAngle(360);
        Bitmap b = draw(layout(chart));
        // A 180-degree sweep split 1 : 1 : 2 gives sweeps of 45, 45 and 90 from 180.
        float[][] expected = {{180, 45}, {225, 45}, {270, 90}};
        for (int i = 0; i < 3; i++) {
            DoughnutSegment segment = (DoughnutSegment) series.getChartSegments().get(i);
            assertEquals(expected[i][0], segment.mStartAngle, 0.01);
            assertEquals(expected[i][1], segment.mSweepAngle, 0.01);
        }
        // The centre is read from the series instead of being taken as (240, 160).
        float cx = series.center.x, cy = series.center.y;
        // 200 degrees lies in slice 0 (180..225) and 315 in slice 2 (270..360); 45 degrees is
        // outside the sweep.
        assertEquals(P[0], at(b, cx, cy, 96, 200));
        assertEquals(P[2], at(b, cx, cy, 96, 315));
        assertEquals(Color.WHITE, at(b, cx, cy, 96, 45));

        // Reversed, the slices run back from 360, and a tap at 200 degrees selects slice 2.
        series.setDataPointSelectionEnabled(true);
        // Running back from 360, slice 0 covers 360..315, slice 1 315..270 and slice 2 270..180,
        // so 200 degrees lands in slice 2.
        series.setStartAngle(360);
        series.setEndAngle(180);
        layout(chart);
        // The centre is read again after the new layout, before the tap point is computed.
        cx = series.center.x;
        cy = series.center.y;
        float x = (float) (cx + 96 * Math.cos(Math.toRadians(200))), y = (float) (cy + 96 * Math.sin(Math.toRadians(200)));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(2, series.getSelectedDataPointIndex());
    }

    @Test
    public void funnelStacksBandsByShareWithNeckAndLabels() {
        FunnelSeries series = new FunnelSeries();
        // Values 5, 3 and 2 of a total of 10 give shares 0.5, 0.3 and 0.2.
        series.setDataSource(points(5, 3, 2));
        series.getDataMarker().setShowLabel(true);
        series.getDataMarker().getLabelStyle().setBackgroundColor(Color.BLACK);
        SfChart chart = ChartTestHelper.chart(series);
        assertEquals(2, chart.areaType);
        Bitmap b = draw(chart);
        // Heights 160, 96 and 64 of 320, top to bottom.
        int[][] probes = {{150, 0}, {170, 1}, {250, 1}, {262, 2}, {316, 2}};
        for (int[] probe : probes)
            assertEquals("y " + probe[0], P[probe[1]], b.getPixel(240, probe[0]));
        // Near the bottom the neck is narrower than 25 px on each side of x 240.
        assertEquals(Color.WHITE, b.getPixel(215, 316));
        assertEquals(P[1], b.getPixel(170, 208));
        for (int i = 0; i < 3; i++) {
            FunnelSegment segment = (FunnelSegment) series.getChartSegments().get(i);
            // A pixel 8 px left of each label's anchor must lie on its black background.
            assertEquals(Color.BLACK, b.getPixel((int) segment.mLabelX - 8, (int) segment.mLabelY));
        }
        series.setMinimumWidth(100);
        series.setExplodeIndex(1);
        b = draw(layout(chart));
        // A 100 px minimum width makes the neck reach 25 px either side of the middle.
        assertEquals(P[2], b.getPixel(215, 316));
        // Exploded, band 1 no longer covers (170, 208), and its label's box is found just left of
        // x 280 at y 208.
        assertEquals(Color.WHITE, b.getPixel(170, 208));
        assertEquals(Color.BLACK, b.getPixel(280 - 8, 208));
    }

    @Test
    public void doughnutLabelsInsideAndOutsideWithConnectors() {
        DoughnutSeries series = new DoughnutSeries();
        series.setDataSource(points(1, 1, 2));
        SfChart chart = ChartTestHelper.chart(series);
        ChartDataMarker marker = series.getDataMarker();
        marker.setShowLabel(true);
        marker.getLabelStyle().setBackgroundColor(Color.BLACK);
        // Created after the first layout: the slices place their labels on the next one.
        float[] r = black(draw(layout(chart)));
        // All label pixels lie on the ring, between the hole's 64 px and the outer 128 px.
        assertTrue(r[0] > 64 && r[1] < 128);
        marker.getConnectorLineStyle().setConnectorHeight(40);
        // A 3 px stroke makes the connector thick enough for the single-pixel elbow probe.
        marker.getConnectorLineStyle().setStrokeWidth(3);
        // Outside: elbow 40 px out from slice 0's edge at 45 degrees; OutsideExtended: 12.8 px.
        for (CircularSeriesDataMarkerPosition position : new CircularSeriesDataMarkerPosition[]{
                CircularSeriesDataMarkerPosition.Outside, CircularSeriesDataMarkerPosition.OutsideExtended}) {
            boolean extended = position == CircularSeriesDataMarkerPosition.OutsideExtended;
            for (ConnectorType type : ConnectorType.values()) {
                series.setDataMarkerPosition(position);
                series.setConnectorType(type);
                Bitmap b = draw(layout(chart));
                r = black(b);
                // Labels must lie beyond the 128 px edge; only OutsideExtended keeps every label
                // more than 100 px to either side of the middle column.
                assertTrue(position + " " + type, r[0] > 128 && (r[2] > 100) == extended);
                // Slice 0's edge at 45 degrees is 128 px out; 40 px more gives radius 168, about
                // (359, 279), and 12.8 px more gives 140.8, about (340, 260).
                int elbow = extended ? b.getPixel(340, 260) : b.getPixel(359, 279);
                // The elbow pixel is expected in slice 0's colour for the Line type and white for
                // every other type.
                assertEquals(position + " " + type, type == ConnectorType.Line ? P[0] : Color.WHITE, elbow);
                // Slices 0 and 1 mirror each other, and so do their labels.
                int left = Integer.MAX_VALUE, right = 0;
                // Scanning from y 200 down covers the labels of slices 0 and 1, below the centre,
                // and leaves out slice 2's label above it.
                for (int x = 0; x < b.getWidth(); x++)
                    for (int y = 200; y < b.getHeight(); y++)
                        if (b.getPixel(x, y) == Color.BLACK) {
                            left = Math.min(left, x);
                            right = Math.max(right, x);
                        }
                // Mirrored about x 239.5, the leftmost and rightmost black columns sum to 479,
                // within 1.
                assertEquals(position + " " + type, b.getWidth() - 1, left + right, 1);
            }
        }
    }
}
