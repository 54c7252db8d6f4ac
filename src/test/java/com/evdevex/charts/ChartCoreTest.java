/*
 * Tests the core chart pipeline under Robolectric with native graphics. Each test builds series
 * and has ChartTestHelper measure and lay out a 480 x 320 chart. It then checks the computed axis
 * ranges, labels and segment geometry, and often draws into a bitmap to read pixels back. Segment
 * and axis coordinates are relative to the plot, so pixel reads go through helpers that add the
 * series bounds' offset. Several tests change a series after the first layout and then draw or lay
 * out again, so their assertions depend on that order of calls.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.utils.ChartShapeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The native graphics mode makes drawing write real pixels, which every getPixel check here relies
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartCoreTest {

    private static int pixel(Bitmap bitmap, RectF bounds, float x, float y) {
        // Shifts plot coordinates by the bounds' left and top, then truncates toward zero: with
        // bounds.left 40 and x 12.7 the column read is 52.
        return bitmap.getPixel((int) (bounds.left + x), (int) (bounds.top + y));
    }

    /**
     * True when the pixel at (x, y) of the plot, or one beside it, has the colour.
     */
    private static boolean drawnNear(Bitmap bitmap, RectF bounds, float x, float y, int color) {
        // Scans the 3 x 3 block around the point and stops at the first match, so a stroke that
        // rounds one pixel off still counts.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (pixel(bitmap, bounds, x + dx, y + dy) == color)
                    return true;
        return false;
    }

    @Test
    public void chartLaysOutAxesAroundThePlotAndDrawsThem() {
        ColumnSeries column = new ColumnSeries();
        column.setDataSource(ChartTestHelper.points(3, 17, 9));
        SfChart chart = ChartTestHelper.chart(column);
        RectF bounds = chart.getSeriesBounds();
        // The axes' ticks and labels lie left of and below the plot, inside the view.
        assertTrue(bounds.left > 0 && bounds.bottom < ChartTestHelper.HEIGHT);
        assertTrue(bounds.top >= 0 && bounds.right <= ChartTestHelper.WIDTH);
        // The y range 3..17 widens to zero for columns and rounds to the interval 5.
        RangeAxisBase yAxis = chart.getSecondaryAxis();
        assertEquals(0, yAxis.mVisibleRange.mStart, 0);
        assertEquals(20, yAxis.mVisibleRange.mEnd, 0);
        assertEquals(Arrays.asList("0", "5", "10", "15", "20"), labels(yAxis));
        // Three points at x 0, 1 and 2 give one category label each.
        assertEquals(Arrays.asList("0", "1", "2"), labels(chart.getPrimaryAxis()));
        Bitmap bitmap = ChartTestHelper.draw(chart);
        // The axis lines run along the pixels just outside the plot's left and bottom edges.
        assertEquals(Color.DKGRAY, bitmap.getPixel((int) bounds.left - 1, (int) bounds.centerY()));
        assertEquals(Color.DKGRAY, bitmap.getPixel((int) bounds.left + 5, (int) bounds.bottom));
    }

    private static java.util.List<String> labels(ChartAxis axis) {
        java.util.List<String> labels = new java.util.ArrayList<String>();
        // Keeps axis order and the labels' string form, so the comparison also checks formatting
        // such as "5" rather than "5.0".
        for (ChartAxisLabel label : axis.mVisibleLabels)
            labels.add(String.valueOf(label.mLabelContent));
        return labels;
    }

    @Test
    public void columnsStandFromZeroSideBySideWithSpacingAndStroke() {
        ColumnSeries first = new ColumnSeries();
        first.setDataSource(ChartTestHelper.points(10, -5));
        ColumnSeries second = new ColumnSeries();
        second.setDataSource(ChartTestHelper.points(4, 8));
        second.setSpacing(0);
        second.setStrokeColor(Color.BLACK);
        second.setStrokeWidth(4);
        // The line series takes no side-by-side slot, so the two columns still share each x
        // between them.
        LineSeries line = new LineSeries();
        line.setDataSource(ChartTestHelper.points(1, 2));
        SfChart chart = ChartTestHelper.chart(first, second, line);
        ChartAxis xAxis = chart.getPrimaryAxis();
        RangeAxisBase yAxis = chart.getSecondaryAxis();

        // Two side-by-side series share each x: the first takes -0.5..0, the second 0..0.5; the
        // spacing of 0.2 takes 10% off each edge of the first one's slot.
        ColumnSegment positive = (ColumnSegment) first.mChartSegments.get(0);
        // First slot -0.5..0 is 0.5 wide; spacing 0.2 trims 0.2 * 0.5 / 2 = 0.05 from each edge,
        // giving -0.45..-0.05.
        assertEquals(xAxis.valueToPoint(-0.45), positive.getLeft(), 0.01);
        assertEquals(xAxis.valueToPoint(-0.05), positive.getRight(), 0.01);
        assertEquals(yAxis.valueToPoint(10), positive.getTop(), 0.01);
        assertEquals(yAxis.valueToPoint(0), positive.getBottom(), 0.01);
        // A negative value hangs from the base, so its top is at 0 and its bottom at -5, which is
        // lower on screen.
        ColumnSegment negative = (ColumnSegment) first.mChartSegments.get(1);
        assertEquals(yAxis.valueToPoint(0), negative.getTop(), 0.01);
        assertEquals(yAxis.valueToPoint(-5), negative.getBottom(), 0.01);
        // Spacing 0 leaves the second series' slot untrimmed, exactly 0..0.5.
        ColumnSegment unspaced = (ColumnSegment) second.mChartSegments.get(0);
        assertEquals(xAxis.valueToPoint(0), unspaced.getLeft(), 0.01);
        assertEquals(xAxis.valueToPoint(0.5), unspaced.getRight(), 0.01);

        Bitmap bitmap = ChartTestHelper.draw(chart);
        RectF bounds = chart.getSeriesBounds();
        // The middle of the positive column's rectangle is expected in the first palette colour.
        float middle = (positive.getLeft() + positive.getRight()) / 2;
        assertEquals(ChartSeries.PALETTE[0], pixel(bitmap, bounds, middle, (positive.getTop() + positive.getBottom()) / 2));
        // Sampled 10 px above the base, well clear of the 4 px stroke along the top.
        assertEquals(ChartSeries.PALETTE[1], pixel(bitmap, bounds, (unspaced.getLeft() + unspaced.getRight()) / 2, unspaced.getBottom() - 10));
        // The stroke lies inside the column's edge.
        assertEquals(Color.BLACK, pixel(bitmap, bounds, (unspaced.getLeft() + unspaced.getRight()) / 2, unspaced.getTop() + 2));
    }

    @Test
    public void lineIsDrawnInItsColourWithItsDashes() {
        LineSeries line = new LineSeries();
        // The first span, from x 0 to x 1, is flat at 6, so the scanned row of pixels 10..39 lies
        // on a straight horizontal run.
        line.setDataSource(ChartTestHelper.points(6, 6, 2, 10));
        line.setColor(Color.RED);
        line.setStrokeWidth(4);
        SfChart chart = ChartTestHelper.chart(line);
        RectF bounds = chart.getSeriesBounds();
        float y = chart.getSecondaryAxis().valueToPoint(6);
        Bitmap solid = ChartTestHelper.draw(chart);
        for (int x = 10; x < 40; x++)
            assertEquals(Color.RED, pixel(solid, bounds, x, y));

        // The pattern draws 10 px and then skips 10 px along the path, so plot x 5 falls in the
        // first dash and x 15 in the first gap.
        line.setPathEffect(new DashPathEffect(new float[] {10, 10}, 0));
        Bitmap dashed = ChartTestHelper.draw(chart);
        assertEquals(Color.RED, pixel(dashed, bounds, 5, y));
        assertNotEquals(Color.RED, pixel(dashed, bounds, 15, y));
    }

    @Test
    public void fastLineDropsPointsLessThanAPixelApart() {
        double[] values = new double[1000];
        // Values alternate 0, 1, 0, 1 over x 0..999: neighbours are under a pixel apart in x but a
        // whole axis span apart in y.
        for (int i = 0; i < values.length; i++)
            values[i] = i % 2;
        FastLineSeries fastLine = new FastLineSeries();
        fastLine.setDataSource(ChartTestHelper.points(values));
        ChartTestHelper.chart(fastLine);
        FastLineSegment segment = (FastLineSegment) fastLine.mChartSegments.get(0);
        // One polyline for all points; points closer than a pixel on both axes are dropped, but
        // the jumps of a whole unit in y are kept.
        assertEquals(1, fastLine.mChartSegments.size());
        // 999 pieces joining all 1000 points, at four coordinates each: no point was dropped.
        assertEquals(999 * 4, segment.mPoints.length);

        double[] slow = new double[1000];
        for (int i = 0; i < slow.length; i++)
            slow[i] = i / 1000.0;
        fastLine.setDataSource(ChartTestHelper.points(slow));
        // Lays out again so the new data source is turned into a fresh segment before it is read.
        ChartTestHelper.layout((SfChart) fastLine.mArea.mChart);
        segment = (FastLineSegment) fastLine.mChartSegments.get(0);
        assertTrue(segment.mPoints.length < 999 * 4 / 2);
    }

    @Test
    public void scatterDrawsEllipsesOfItsWidthAndHeight() {
        ScatterSeries scatter = new ScatterSeries();
        scatter.setDataSource(ChartTestHelper.points(2, 4, 6));
        // A 30 x 10 ellipse has half-axes of 15 px across and 5 px down.
        scatter.setScatterWidth(30);
        scatter.setScatterHeight(10);
        // Alpha 1 lets the pixel compare equal to the palette colour with no blending against
        // white.
        scatter.setAlpha(1);
        SfChart chart = ChartTestHelper.chart(scatter);
        // Index 1 is the middle point, away from the plot's edges.
        ScatterSegment segment = (ScatterSegment) scatter.mChartSegments.get(1);
        RectF bounds = chart.getSeriesBounds();
        Bitmap bitmap = ChartTestHelper.draw(chart);
        float x = segment.getCenterX(), y = segment.getCenterY();
        // x + 13 lies inside the 15 px half-width and y + 3 inside the 5 px half-height; x + 17
        // and y + 7 lie outside them.
        assertEquals(ChartSeries.PALETTE[0], pixel(bitmap, bounds, x + 13, y));
        assertEquals(ChartSeries.PALETTE[0], pixel(bitmap, bounds, x, y + 3));
        assertNotEquals(ChartSeries.PALETTE[0], pixel(bitmap, bounds, x + 17, y));
        assertNotEquals(ChartSeries.PALETTE[0], pixel(bitmap, bounds, x, y + 7));
    }

    @Test
    public void splinePassesThroughThePointsAlongANaturalSpline() {
        SplineSeries spline = new SplineSeries();
        // Points (0,0), (1,1), (2,0); the natural ends fix the outer second derivatives at 0, and
        // the middle row gives 4 * M1 = 6 * (0 - 2 + 0), so M1 = -3.
        spline.setDataSource(ChartTestHelper.points(0, 1, 0));
        spline.setColor(Color.BLUE);
        spline.setStrokeWidth(4);
        SfChart chart = ChartTestHelper.chart(spline);
        // Second derivatives 0, -3, 0, so the curve at x = 0.5 is 1.5 * 0.5 - 0.5 * 0.5^3.
        assertArrayEquals(new double[] {0, -3, 0},
                SplineSeries.getNaturalSpline(spline, spline.getXValues(), spline.getYValues()), 1e-9);
        Bitmap bitmap = ChartTestHelper.draw(chart);
        RectF bounds = chart.getSeriesBounds();
        ChartAxis xAxis = chart.getPrimaryAxis();
        RangeAxisBase yAxis = chart.getSecondaryAxis();
        // 1.5 * 0.5 - 0.5 * 0.125 = 0.6875, above the straight chord's 0.5.
        assertTrue(drawnNear(bitmap, bounds, xAxis.valueToPoint(0.5), yAxis.valueToPoint(0.6875), Color.BLUE));
        // One pixel below the peak, inside the 4 px stroke.
        assertTrue(drawnNear(bitmap, bounds, xAxis.valueToPoint(1), yAxis.valueToPoint(1) + 1, Color.BLUE));
        // The chord's midpoint must stay undrawn, which shows the curve bends instead of running
        // straight.
        assertTrue(!drawnNear(bitmap, bounds, xAxis.valueToPoint(0.5), yAxis.valueToPoint(0.5), Color.BLUE));
    }

    @Test
    public void niceIntervalIsTheLargestStepWithinTheDesiredCount() {
        NumericalAxis axis = new NumericalAxis();
        // 400 px wide asks for 5 intervals.
        Size size = new Size(400, 300);
        // Range / 5 gives raw steps 4, 1.4, 0.2 and 900; each expected interval is the next of 1,
        // 2, 5 times a power of ten at or above that step: 5, 2, 0.2 and 1000.
        assertEquals(5, axis.calculateNiceInterval(new DoubleRange(0, 20), size), 0);
        assertEquals(2, axis.calculateNiceInterval(new DoubleRange(0, 7), size), 0);
        assertEquals(0.2, axis.calculateNiceInterval(new DoubleRange(1, 2), size), 1e-12);
        assertEquals(1000, axis.calculateNiceInterval(new DoubleRange(0, 4500), size), 0);
    }

    @Test
    public void sideBySideSlotsSplitTheSmallestGapBetweenXValues() {
        ColumnSeries first = new ColumnSeries();
        // x values 0, 20 and 30 have a smallest gap of 10, so each x owns a span of -5..5 around
        // it.
        first.setDataSource(Arrays.asList(new ChartDataPoint(0, 1), new ChartDataPoint(20, 2), new ChartDataPoint(30, 3)));
        ColumnSeries second = new ColumnSeries();
        second.setDataSource(first.getDataSource());
        second.setSpacing(0);
        // The line series sits between the two columns, yet the second column still gets index 1.
        SfChart chart = ChartTestHelper.chart(first, new LineSeries(), second);
        assertEquals(2, chart.getPrimaryAxis().sideBySideSeriesCount);
        assertEquals(1, second.sideBySideIndex);
        // Halves -5..0 and 0..5; the first column's default spacing trims 0.5 from each edge of
        // its 5-wide slot, giving -4.5..-0.5.
        assertEquals(-4.5, first.sbsInfo.mStart, 1e-9);
        assertEquals(-0.5, first.sbsInfo.mEnd, 1e-9);
        assertEquals(0, second.sbsInfo.mStart, 1e-9);
        assertEquals(5, second.sbsInfo.mEnd, 1e-9);

        // Without side-by-side placement each series takes the whole span.
        chart.setSideBySideSeriesPlacement(false);
        // The placement change is only checked after a new layout.
        ChartTestHelper.layout(chart);
        // With spacing 0 the second series now spans the whole -5..5.
        assertEquals(-5, second.sbsInfo.mStart, 1e-9);
        assertEquals(5, second.sbsInfo.mEnd, 1e-9);
    }

    @Test
    public void pointsWithOtherXObjectsArePlacedByIndex() {
        ColumnSeries column = new ColumnSeries();
        // String x values are expected to become positions 0, 1 and 2, while Date values keep
        // their millisecond counts.
        column.setDataSource(Arrays.asList(new ChartDataPoint("Jan", 4), new ChartDataPoint("Feb", 6), new ChartDataPoint("Mar", 5)));
        LineSeries line = new LineSeries();
        line.setDataSource(Arrays.asList(new ChartDataPoint(new java.util.Date(1000), 4), new ChartDataPoint(new java.util.Date(3000), 6)));
        ChartTestHelper.chart(column, line);
        assertTrue(column.isIndexed());
        assertArrayEquals(new double[] {0, 1, 2}, column.getXValues(), 0);
        // x1 is in x units: index 2's slot 1.5..2.5, trimmed by 0.1 for spacing 0.2, starts at
        // 1.6.
        assertEquals(1.6, ((ColumnSegment) column.mChartSegments.get(2)).x1, 1e-9);
        assertTrue(!line.isIndexed());
        assertArrayEquals(new double[] {1000, 3000}, line.getXValues(), 0);
    }

    @Test
    public void shapesAreFittedToTheirSizeAroundThePoint() {
        Path path = new Path();
        ChartShapeUtils.drawDiamond(path, 50, 50, 30, 28);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // A diamond of size 30 x 28 centred on (50, 50) fills 35..65 across and 36..64 down.
        assertEquals(35, bounds.left, 0.01);
        assertEquals(65, bounds.right, 0.01);
        assertEquals(36, bounds.top, 0.01);
        assertEquals(64, bounds.bottom, 0.01);
        // approximate gives (fraction, x, y) at each end of a straight line.
        Path line = new Path();
        // Centre (50, 40) with width 20 gives a horizontal run from 40 to 60 at y 40; the vertical
        // one below spans its height 10, from 35 to 45, at x 50.
        ChartShapeUtils.drawHorizontalLine(line, 50, 40, 20, 10);
        assertArrayEquals(new float[] {0, 40, 40, 1, 60, 40}, line.approximate(0.5f), 0.01f);
        line = new Path();
        ChartShapeUtils.drawVerticalLine(line, 50, 40, 20, 10);
        assertArrayEquals(new float[] {0, 50, 35, 1, 50, 45}, line.approximate(0.5f), 0.01f);
        // The inverted triangle's side midpoints mirror each other about the point.
        Path triangle = new Path();
        ChartShapeUtils.drawInvertedTriangle(triangle, 50, 50, 30, 28);
        float[] corners = triangle.approximate(0.5f);
        // In the (fraction, x, y) triples, entries 4 and 16 are the x values of the second and
        // sixth points, so a sum of 100 places them symmetrically about x 50.
        assertEquals(100, corners[4] + corners[16], 0.01);
    }
}
