/*
 * Tests stacking areas, stacking bars and spline areas. It covers how each series' stack values
 * follow the series before it, how NaN values split runs, where bars lie on the swapped axes, and
 * where data-marker labels go. Most checks read the stack arrays and segment rectangles directly;
 * the others draw the chart and read one pixel at a data position mapped through both axes. Bars
 * and Areas replace label drawing with a record of where point 0's label would go, so its
 * placement can be compared with axis positions.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTestHelper.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StackingSeriesTest {

    /** Records where the label of point 0 is drawn, in plot pixels. */
    static class Bars extends StackingBarSeries {
        /**
         * The plot-pixel position handed over for point 0's label on the latest draw; both stay 0
         * until a draw with labels shown.
         */
        float labelX, labelY;

        @Override
        void drawDataMarkerLabel(int index, Canvas canvas, String label, float x, float y) {
            // The label is only recorded, not drawn, because the base method is not called.
            if (index == 0) {
                labelX = x;
                labelY = y;
            }
        }
    }

    /**
     * Records point 0's label position for stacking areas, as Bars does for stacking bars.
     */
    static class Areas extends StackingAreaSeries {
        float labelX, labelY;

        @Override
        void drawDataMarkerLabel(int index, Canvas canvas, String label, float x, float y) {
            if (index == 0) {
                labelX = x;
                labelY = y;
            }
        }
    }

    /**
     * Returns the series with its own type, so a subclass such as Bars keeps its recording fields.
     */
    private static <T extends ChartSeries> T with(T series, int color, double... y) {
        series.setColor(color);
        series.setDataSource(points(y));
        return series;
    }

    private static int pixel(SfChart chart, double x, double y) {
        // Each call draws the chart again, so the pixel read reflects every change made since. The
        // data position is rounded to the nearest pixel on both axes.
        Bitmap bitmap = draw(chart);
        return bitmap.getPixel(Math.round(chart.valueToPoint(chart.getPrimaryAxis(), x)),
                Math.round(chart.valueToPoint(chart.getSecondaryAxis(), y)));
    }

    @Test
    public void stackingAreasStackIntoBands() {
        StackingAreaSeries first = with(new StackingAreaSeries(), Color.BLUE, 1, 3, 2);
        StackingAreaSeries second = with(new StackingAreaSeries(), Color.RED, 2, 1, 2);
        SfChart chart = chart(first, second);

        // The second series stacks on the first: its bottoms are the first's tops 1, 3, 2, and its
        // tops add 2, 1, 2 to them to give 3, 4, 4.
        assertArrayEquals(first.topValues, second.bottomValues, 0);
        assertArrayEquals(new double[]{3, 4, 4}, second.topValues, 0);
        // The y range reaches the highest stacked value, 4, within a tolerance of 0.5.
        assertEquals(4, chart.getSecondaryAxis().mActualRange.mEnd, 0.5);
        // At x 1 the first band spans 0 to 3 and the second 3 to 4, so 2.5 is blue and 3.5 is red.
        assertEquals(Color.BLUE, pixel(chart, 1, 2.5));
        assertEquals(Color.RED, pixel(chart, 1, 3.5));
        // Halfway between x 0 and x 1 the second band's top is (3 + 4) / 2 = 3.5, so 3.8 lies
        // above it.
        assertNotEquals(Color.RED, pixel(chart, 0.5, 3.8));

        // The stack follows the earlier series' data and visibility.
        first.setDataSource(points(2, 2, 2));
        // A new layout is needed before the stack arrays reflect the new data.
        layout(chart);
        assertArrayEquals(new double[]{2, 2, 2}, second.bottomValues, 0);
        first.setVisibility(Visibility.Gone);
        layout(chart);
        // With the first series gone, the second stacks on zero, so at x 1 its band covers 0 to 1
        // and 0.5 is red.
        assertArrayEquals(new double[]{0, 0, 0}, second.bottomValues, 0);
        assertEquals(Color.RED, pixel(chart, 1, 0.5));
        first.setVisibility(Visibility.Visible);
        layout(chart);
        // Once visible again, the first series' 2, 2, 2 returns beneath the second: 2 + 2, 2 + 1,
        // 2 + 2.
        assertArrayEquals(new double[]{4, 3, 4}, second.topValues, 0);

        // A run wholly left of 0 ends the x range at its last x.
        StackingAreaSeries negative = new StackingAreaSeries();
        negative.setDataSource(Arrays.asList(new ChartDataPoint(-3, 1), new ChartDataPoint(-1, 2)));
        assertEquals(-1, chart(negative).getPrimaryAxis().mVisibleRange.mEnd, 0);
    }

    @Test
    public void nanSplitsTheRunAndTheStackGoesOn() {
        StackingAreaSeries first = with(new StackingAreaSeries(), Color.BLUE, 1, 1, 1, 1);
        StackingAreaSeries second = with(new StackingAreaSeries(), Color.RED, 1, Double.NaN, 2, 3);
        StackingAreaSeries third = with(new StackingAreaSeries(), Color.GREEN, 1, 1, 1, 1);
        SfChart chart = chart(first, second, third);

        // The NaN at index 1 splits the second series into two segments, and the first segment
        // holds only index 0.
        assertEquals(2, second.getChartSegments().size());
        assertEquals(1, ((StackingAreaSegment) second.getChartSegments().get(0)).dataCount);
        // The NaN index adds nothing, so its top stays on the first series' 1; the stack then
        // carries on into the third series.
        assertArrayEquals(new double[]{2, 1, 3, 4}, second.topValues, 0);
        assertArrayEquals(second.topValues, third.bottomValues, 0);
        // The NaN does not reach the start of the y range.
        assertFalse(Double.isNaN(chart.getSecondaryAxis().mActualRange.mStart));
        // No band of the second series between x = 0 and x = 2, where the third lies on the first.
        assertEquals(Color.GREEN, pixel(chart, 1, 1.2));
        // At x 2.5 the second band runs from 1 up to the midpoint of 3 and 4, so 3 is red.
        assertEquals(Color.RED, pixel(chart, 2.5, 3));

        SplineAreaSeries spline = with(new SplineAreaSeries(), Color.BLUE, 1, 2, Double.NaN, 2, 1);
        chart = chart(spline);
        // A NaN in a plain spline area gives three segments with an empty middle one, and nothing
        // is filled at its x.
        assertEquals(3, spline.getChartSegments().size());
        assertTrue(((AreaSegment) spline.getChartSegments().get(1)).isEmpty);
        assertNotEquals(Color.BLUE, pixel(chart, 2, 1.2));
        assertEquals(Color.BLUE, pixel(chart, 3.5, 1.2));
    }

    @Test
    public void stackingBarsLieHorizontalAndStackAlongTheHorizontalAxis() {
        Bars first = with(new Bars(), Color.BLUE, 1, 3, 2);
        Bars second = with(new Bars(), Color.RED, 2, 1, 2);
        SfChart chart = chart(first, second);

        assertEquals(Orientation.Vertical, chart.getPrimaryAxis().mOrientation);
        assertEquals(Orientation.Horizontal, chart.getSecondaryAxis().mOrientation);
        ChartAxis yAxis = chart.getSecondaryAxis();
        for (int i = 0; i < 3; i++) {
            RectF lower = ((BarSegment) first.getChartSegments().get(i)).mRect;
            RectF upper = ((BarSegment) second.getChartSegments().get(i)).mRect;
            assertEquals(yAxis.valueToPoint(0), lower.left, 0.5);
            assertEquals(lower.right, upper.left, 0.01);
            assertEquals(yAxis.valueToPoint(second.topValues[i]), upper.right, 0.5);
            // One side-by-side slot for both: the bars of a category share their vertical extent.
            assertEquals(lower.top, upper.top, 0.01);
            assertEquals(lower.bottom, upper.bottom, 0.01);
            // The bars have real thickness across the category rather than being hairlines.
            assertTrue(lower.height() > lower.width() / 10);
        }
        RectF category0 = ((BarSegment) first.getChartSegments().get(0)).mRect;
        RectF category2 = ((BarSegment) first.getChartSegments().get(2)).mRect;
        // The vertical x axis puts later categories higher, so category 2 lies wholly above
        // category 0 in screen pixels.
        assertTrue(category2.bottom < category0.top);
        Bitmap bitmap = draw(chart);
        RectF plot = chart.getSeriesBounds();
        // Bar rectangles are relative to the plot, so the plot's origin is added before reading a
        // pixel.
        assertEquals(Color.BLUE, bitmap.getPixel(Math.round(plot.left + category0.centerX()), Math.round(plot.top + category0.centerY())));
        RectF upper0 = ((BarSegment) second.getChartSegments().get(0)).mRect;
        assertEquals(Color.RED, bitmap.getPixel(Math.round(plot.left + upper0.centerX()), Math.round(plot.top + upper0.centerY())));
    }

    @Test
    public void splineAreaFillsUnderItsCurveDownToZero() {
        SplineAreaSeries spline = with(new SplineAreaSeries(), Color.BLUE, -1, 3, 2);
        SfChart chart = chart(spline);

        // At x 1, where the value is 3, the area is filled from 0 up to the curve, and neither
        // above it nor below 0.
        assertEquals(Color.BLUE, pixel(chart, 1, 0.2));
        assertEquals(Color.BLUE, pixel(chart, 1, 2.9));
        assertNotEquals(Color.BLUE, pixel(chart, 1, 3.2));
        assertNotEquals(Color.BLUE, pixel(chart, 1, -0.5));
        // Near x 0, where the value is -1, the fill runs from 0 downward, so -0.3 is blue.
        assertEquals(Color.BLUE, pixel(chart, 0.1, -0.3));
        // The natural spline bulges over the straight line: 1.47 at x = 0.5 instead of 1.
        assertEquals(Color.BLUE, pixel(chart, 0.5, 1.35));
        assertNotEquals(Color.BLUE, pixel(chart, 0.5, 1.6));

        // An empty spline area has to lay out without throwing.
        chart(new SplineAreaSeries());
    }

    @Test
    public void stackingLabelsTakeTheirPlaces() {
        Areas lowerArea = with(new Areas(), Color.BLUE, 2, 2, 2);
        Areas area = with(new Areas(), Color.RED, 1, 1, 1);
        Bars lowerBar = with(new Bars(), Color.BLUE, 2, 2, 2);
        Bars bar = with(new Bars(), Color.RED, 1, 1, 1);
        SfChart areaChart = chart(lowerArea, area);
        SfChart barChart = chart(lowerBar, bar);
        area.getDataMarker().setShowLabel(true);
        bar.getDataMarker().setShowLabel(true);
        // Both upper series top out at 2 + 1 = 3. For the bars that is a point on the horizontal
        // value axis, and category 0 lies on the vertical axis.
        float areaTop = area.getActualYAxis().valueToPoint(3);
        float barEnd = bar.getActualYAxis().valueToPoint(3);
        float barMiddle = bar.getActualXAxis().valueToPoint(0);
        for (DataMarkerLabelPosition position : new DataMarkerLabelPosition[]{DataMarkerLabelPosition.Inner, DataMarkerLabelPosition.Outer, DataMarkerLabelPosition.Auto}) {
            area.getDataMarker().getLabelStyle().setLabelPosition(position);
            bar.getDataMarker().getLabelStyle().setLabelPosition(position);
            draw(areaChart);
            draw(barChart);
            // Only Outer puts the label beyond the stack's end, above the area top or right of the
            // bar end; Inner and Auto keep it inside. In every position the bar label stays
            // centred on its category.
            boolean outer = position == DataMarkerLabelPosition.Outer;
            assertEquals(position.toString(), outer, area.labelY < areaTop);
            assertEquals(position.toString(), outer, bar.labelX > barEnd);
            assertEquals(barMiddle, bar.labelY, 0.5);
        }
    }
}
