/*
 * Checks financial, range and bubble series by laying out a chart through ChartTestHelper, drawing
 * it to a bitmap and reading pixels at positions mapped from data values through the chart's axes.
 * The x and y helpers turn data values into pixel coordinates, so the assertions can be written in
 * data units. assertTicks bundles the pixel checks for one high-low-open-close point. The label
 * tests read the strings each series reports through its label-created listener instead of reading
 * pixels. Robolectric's native graphics mode is what makes drawing produce real pixels.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evdevex.charts.enums.LabelContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinancialAndRangeSeriesTest {
    /**
     * Both colours are opaque, so a pixel painted solidly in them reads back through getPixel as
     * exactly the int the assertions compare with.
     */
    private static final int BULL = 0xFF00A000, BEAR = 0xFFD00000;

    private static List<ChartDataPoint> financialPoints() {
        // Each point is (x, high, low, open, close), the order assertTicks takes them in. Point 0
        // closes above its open (15 to 25) and so is bull; point 1 closes below it (24 to 12) and
        // so is bear.
        return Arrays.asList(new ChartDataPoint(0, 30, 10, 15, 25), new ChartDataPoint(1, 28, 8, 24, 12));
    }

    private static List<ChartDataPoint> rangePoints() {
        // Range points are (x, high, low): 20 over 5 at x 0 and 25 over 10 at x 1.
        return Arrays.asList(new ChartDataPoint(0, 20, 5), new ChartDataPoint(1, 25, 10));
    }

    private static int x(SfChart chart, double value) {
        // The float is a coordinate in the chart's own pixels, which are also the drawn bitmap's,
        // and the cast truncates it toward zero.
        return (int) chart.valueToPoint(chart.getPrimaryAxis(), value);
    }

    private static int y(SfChart chart, double value) {
        return (int) chart.valueToPoint(chart.getSecondaryAxis(), value);
    }

    /**
     * The high-low line at x ends at high and low; the open tick runs left at open, the close
     * tick right at close.
     */
    private static void assertTicks(SfChart chart, Bitmap bitmap, double x, double high, double low, double open,
                                    double close, int color) {
        // The ticks are probed 0.2 x units either side of the point, so they must reach at least
        // that far from the high-low line.
        int center = x(chart, x), left = x(chart, x - 0.2), right = x(chart, x + 0.2);
        // Screen y grows downward, so +2 is just inside the line's top end at high and -2 just
        // inside its bottom end at low. The next two checks, 3 px past each end, show that the
        // line stops there.
        assertEquals(color, bitmap.getPixel(center, y(chart, high) + 2));
        assertEquals(color, bitmap.getPixel(center, y(chart, low) - 2));
        assertNotEquals(color, bitmap.getPixel(center, y(chart, high) - 3));
        assertNotEquals(color, bitmap.getPixel(center, y(chart, low) + 3));
        assertEquals(color, bitmap.getPixel(left, y(chart, open)));
        assertEquals(color, bitmap.getPixel(right, y(chart, close)));
        // Each tick sits only on its own side: there is nothing at the close height on the left or
        // at the open height on the right. This holds because open and close differ in both test
        // points.
        assertNotEquals(color, bitmap.getPixel(left, y(chart, close)));
        assertNotEquals(color, bitmap.getPixel(right, y(chart, open)));
    }

    @Test
    public void hiLoOpenCloseDrawsBullAndBearColoursAtItsValues() {
        HiLoOpenCloseSeries series = new HiLoOpenCloseSeries();
        series.setDataSource(financialPoints());
        // With stroke width 6 the lines are wide enough that probes truncated to whole pixels
        // still land on them.
        series.setStrokeWidth(6);
        SfChart chart = ChartTestHelper.chart(series);
        ChartTestHelper.draw(chart);
        // Recolouring a laid-out series reaches its segments without a new layout.
        series.setBullFillColor(BULL);
        series.setBearFillColor(BEAR);
        Bitmap bitmap = ChartTestHelper.draw(chart);
        assertTicks(chart, bitmap, 0, 30, 10, 15, 25, BULL);
        assertTicks(chart, bitmap, 1, 28, 8, 24, 12, BEAR);

        // Once set, the single series colour takes over from both the bull and the bear colour, as
        // the checks on both points show.
        series.setColor(Color.BLUE);
        bitmap = ChartTestHelper.draw(chart);
        assertTicks(chart, bitmap, 0, 30, 10, 15, 25, Color.BLUE);
        assertTicks(chart, bitmap, 1, 28, 8, 24, 12, Color.BLUE);
    }

    @Test
    public void candleDrawsItsBodyBetweenOpenAndCloseAndItsWickInTheStrokeColour() {
        CandleSeries series = new CandleSeries();
        series.setDataSource(financialPoints());
        series.setBullFillColor(BULL);
        series.setBearFillColor(BEAR);
        series.setStrokeWidth(4);
        series.setStrokeColor(Color.BLACK);
        SfChart chart = ChartTestHelper.chart(series);
        Bitmap bitmap = ChartTestHelper.draw(chart);

        // Bull: body from open 15 up to close 25, beside the wick.
        int body = x(chart, -0.3);
        // The body is probed 0.3 units left of the point, so it is wider than the wick. 4 px above
        // open and 4 px below close are inside the body; the same offsets beyond them are outside.
        assertEquals(BULL, bitmap.getPixel(body, y(chart, 15) - 4));
        assertEquals(BULL, bitmap.getPixel(body, y(chart, 25) + 4));
        assertNotEquals(BULL, bitmap.getPixel(body, y(chart, 15) + 4));
        assertNotEquals(BULL, bitmap.getPixel(body, y(chart, 25) - 4));
        // Along the point's own x the wick shows in the stroke colour above the body (28 lies
        // between close 25 and high 30) and below it (12 lies between low 10 and open 15).
        assertEquals(Color.BLACK, bitmap.getPixel(x(chart, 0), y(chart, 28)));
        assertEquals(Color.BLACK, bitmap.getPixel(x(chart, 0), y(chart, 12)));
        // Bear: body from close 12 up to open 24.
        body = x(chart, 1.3);
        // For a bear point the body's top is at open and its bottom at close, so the inside probes
        // are below 24 and above 12.
        assertEquals(BEAR, bitmap.getPixel(body, y(chart, 24) + 4));
        assertEquals(BEAR, bitmap.getPixel(body, y(chart, 12) - 4));
        assertNotEquals(BEAR, bitmap.getPixel(body, y(chart, 24) - 4));
        assertNotEquals(BEAR, bitmap.getPixel(body, y(chart, 12) + 4));
    }

    @Test
    public void rangeColumnSpansLowToHighInItsSlotWithLabelsOverIt() {
        int color = 0xFF2040C0;
        ColumnSeries column = new ColumnSeries();
        // A plain column series takes the first side-by-side slot, which pushes the range column
        // into the second.
        column.setDataSource(ChartTestHelper.points(10, 12));
        RangeColumnSeries range = new RangeColumnSeries();
        range.setDataSource(rangePoints());
        range.setColor(color);
        SfChart chart = ChartTestHelper.chart(column, range);
        Bitmap bitmap = ChartTestHelper.draw(chart);

        // Second of two side-by-side slots: 0.05..0.45 from the point's x.
        int center = x(chart, 0.25);
        // 3 px inside the high and low ends is filled and 3 px past them is not, so the column
        // spans exactly 5 to 20.
        assertEquals(color, bitmap.getPixel(center, y(chart, 20) + 3));
        assertEquals(color, bitmap.getPixel(center, y(chart, 5) - 3));
        assertNotEquals(color, bitmap.getPixel(center, y(chart, 20) - 3));
        assertNotEquals(color, bitmap.getPixel(center, y(chart, 5) + 3));
        // At x -0.1, inside the first slot and above the plain column's value 10, the range colour
        // is absent even though 12 lies within its 5 to 20 span. So the range column keeps to its
        // own slot.
        assertNotEquals(color, bitmap.getPixel(x(chart, -0.1), y(chart, 12)));

        // The high label sits over the middle of the column, not at the point's x.
        range.getDataMarker().setShowLabel(true);
        // A black label background gives the scan below a colour to look for.
        range.getDataMarker().getLabelStyle().setBackgroundColor(Color.BLACK);
        bitmap = ChartTestHelper.draw(chart);
        // Scans a 40 px band just above the high end across both slots, recording the leftmost and
        // rightmost black pixel, which is the horizontal extent of the high label's background.
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        for (int py = y(chart, 20) - 40; py < y(chart, 20); py++) {
            for (int px = x(chart, -0.4); px < x(chart, 0.5); px++) {
                if (bitmap.getPixel(px, py) == Color.BLACK) {
                    minX = Math.min(minX, px);
                    maxX = Math.max(maxX, px);
                }
            }
        }
        // The midpoint of that extent must lie within 2 px of the slot's centre at x 0.25.
        assertEquals(center, (minX + maxX) / 2f, 2);
    }

    @Test
    public void bubbleRadiusFollowsItsSize() {
        BubbleSeries series = new BubbleSeries();
        List<ChartDataPoint> points = new ArrayList<ChartDataPoint>();
        double[] sizes = {1, 4, 2};
        for (int i = 0; i < sizes.length; i++) {
            // The points sit at (0, 10), (1, 15) and (2, 20), with sizes 1, 4 and 2.
            ChartDataPoint point = new ChartDataPoint(i, 10 + 5 * i);
            point.setSize(sizes[i]);
            points.add(point);
        }
        series.setDataSource(points);
        series.setColor(Color.BLUE);
        SfChart chart = ChartTestHelper.chart(series);
        Bitmap bitmap = ChartTestHelper.draw(chart);

        // The largest size takes 30 px, the others their share of it.
        assertEquals(7.5f, ((BubbleSegment) series.getChartSegments().get(0)).getRadius(), 0.001f);
        assertEquals(30f, ((BubbleSegment) series.getChartSegments().get(1)).getRadius(), 0.001f);
        assertEquals(15f, ((BubbleSegment) series.getChartSegments().get(2)).getRadius(), 0.001f);
        // Probes the largest bubble, centred on (1, 15). 28 px out is inside its 30 px radius and
        // 32 px out is beyond it, both horizontally and vertically.
        int cx = x(chart, 1), cy = y(chart, 15);
        assertEquals(Color.BLUE, bitmap.getPixel(cx + 28, cy));
        assertNotEquals(Color.BLUE, bitmap.getPixel(cx + 32, cy));
        assertEquals(Color.BLUE, bitmap.getPixel(cx, cy - 28));
        assertNotEquals(Color.BLUE, bitmap.getPixel(cx, cy - 32));
    }

    /**
     * The distinct labels of the first point, in the order the series draws them.
     */
    private static Set<String> firstPointLabels(SfChart chart, ChartSeries series, LabelContent content) {
        // A LinkedHashSet keeps labels in the order they are first reported and drops repeats.
        // That is why four empty strings collapse into the single entry the null-content checks
        // expect.
        Set<String> labels = new LinkedHashSet<String>();
        series.getDataMarker().setShowLabel(true);
        series.getDataMarker().setLabelContent(content);
        // The pattern "0.0" gives one decimal, as in "30.0" and "51.7".
        series.getDataMarker().getLabelStyle().setLabelFormat("0.0");
        // Only point 0's labels are recorded; each call installs a new listener that fills its own
        // fresh set.
        series.setOnDataMarkerLabelCreatedListener(label -> {
            if (label.getIndex() == 0)
                labels.add(label.getLabel());
        });
        // The listener fires as labels are created during this draw, so the set is filled by the
        // time the method returns.
        ChartTestHelper.draw(chart);
        return labels;
    }

    @Test
    public void labelsShowValuesAndPercentagesOfTheirOwnTotals() {
        HiLoOpenCloseSeries financial = new HiLoOpenCloseSeries();
        financial.setDataSource(financialPoints());
        SfChart chart = ChartTestHelper.chart(financial);
        // YValue labels come in the order high, low, open, close.
        assertEquals(Arrays.asList("30.0", "10.0", "15.0", "25.0"),
                new ArrayList<String>(firstPointLabels(chart, financial, LabelContent.YValue)));
        // High 30 of 58, low 10 of 18, open 15 of 39, close 25 of 37.
        assertEquals(Arrays.asList("51.7", "55.6", "38.5", "67.6"),
                new ArrayList<String>(firstPointLabels(chart, financial, LabelContent.Percentage)));
        // With no content chosen the labels stay empty, format or not.
        assertEquals(Arrays.asList(""), new ArrayList<String>(firstPointLabels(chart, financial, null)));

        RangeColumnSeries range = new RangeColumnSeries();
        range.setDataSource(rangePoints());
        chart = ChartTestHelper.chart(range);
        // A range point yields two labels, high then low.
        assertEquals(Arrays.asList("20.0", "5.0"), new ArrayList<String>(firstPointLabels(chart, range, LabelContent.YValue)));
        // High 20 of 45, low 5 of 15.
        assertEquals(Arrays.asList("44.4", "33.3"), new ArrayList<String>(firstPointLabels(chart, range, LabelContent.Percentage)));
        assertEquals(Arrays.asList(""), new ArrayList<String>(firstPointLabels(chart, range, null)));
    }
}
