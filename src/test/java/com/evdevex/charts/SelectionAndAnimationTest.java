/*
 * Drives selection by sending touch events to a laid-out chart, then checks the outcome through
 * each series' selected index and the drawn colour. It also checks that column animation runs only
 * once, by advancing Robolectric's main looper clock. Tap positions are in chart pixels, while
 * segment edges are relative to the plot, so the tests add the series bounds' origin to bring them
 * together.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTestHelper.chart;
import static com.evdevex.charts.ChartTestHelper.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionAndAnimationTest {

    private static void tap(SfChart chart, float x, float y) {
        // Down and up share one down time and land on the same spot 50 ms apart, which the chart
        // handles as a tap.
        long time = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapSelectsColumnInSelectedColourAndClears() {
        // Both series take the whole span, so a tap on a column hits a point of each.
        ColumnSeries plain = new ColumnSeries();
        plain.setDataSource(points(1, 3));
        ColumnSeries selectable = new ColumnSeries();
        selectable.setDataSource(points(1, 3));
        selectable.setDataPointSelectionEnabled(true);
        selectable.setSelectedDataPointColor(Color.GREEN);
        SfChart chart = chart(plain, selectable);
        // With side-by-side placement off, both column series span the whole category width.
        chart.setSideBySideSeriesPlacement(false);
        ChartTestHelper.layout(chart);
        RectF bounds = chart.getSeriesBounds();
        ColumnSegment column = (ColumnSegment) selectable.getChartSegments().get(1);
        // Segment edges are relative to the plot, so the plot's origin is added to get the
        // column's centre in chart pixels.
        float x = bounds.left + (column.getLeft() + column.getRight()) / 2;
        float y = bounds.top + (column.getTop() + column.getBottom()) / 2;

        tap(chart, x, y);
        assertEquals(1, selectable.getSelectedDataPointIndex());
        // The plain series is hit too, but its selection is off, so its index stays -1.
        assertEquals(-1, plain.getSelectedDataPointIndex());
        assertEquals(Color.GREEN, ChartTestHelper.draw(chart).getPixel((int) x, (int) y));
        // A second tap on the selected column clears it.
        tap(chart, x, y);
        assertEquals(-1, selectable.getSelectedDataPointIndex());
        assertNotEquals(Color.GREEN, ChartTestHelper.draw(chart).getPixel((int) x, (int) y));
        // A tap on empty plot, above the short column, clears a selection.
        tap(chart, x, y);
        ColumnSegment shortColumn = (ColumnSegment) selectable.getChartSegments().get(0);
        // 2 px below the plot's top, over point 0 (whose value 1 is the lower of the two), lies
        // above both series' columns.
        tap(chart, bounds.left + (shortColumn.getLeft() + shortColumn.getRight()) / 2, bounds.top + 2);
        assertEquals(-1, selectable.getSelectedDataPointIndex());
    }

    @Test
    public void circularSeriesTakesSelectionBeforeItIsOnAChart() {
        // Setting selection before the series has a chart used to fail: the circular series'
        // redraw reads the chart's size.
        DoughnutSeries doughnut = new DoughnutSeries();
        doughnut.setDataSource(points(1, 1));
        doughnut.setDataPointSelectionEnabled(true);
        doughnut.setSelectedDataPointColor(Color.GREEN);
        SfChart chart = chart(doughnut);
        // The doughnut is put on a chart only after its selection settings are made; this tap 100
        // px below the centre must then select point 0.
        tap(chart, ChartTestHelper.WIDTH / 2f, ChartTestHelper.HEIGHT / 2f + 100);
        assertEquals(0, doughnut.getSelectedDataPointIndex());
    }

    @Test
    public void animatedColumnsGrowFromBaselineOnce() {
        ColumnSeries column = new ColumnSeries();
        column.setDataSource(points(2, 4));
        column.setAnimationEnabled(true);
        SfChart chart = chart(column);
        ColumnSegment segment = (ColumnSegment) column.getChartSegments().get(1);
        // At the start of the animation the column has zero height: its top sits on its bottom.
        assertEquals(segment.getBottom(), segment.getTop(), 0);

        // Advancing the looper clock by 1100 ms lets the animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Segment edges are relative to the plot, hence the subtraction of the plot's top.
        float top = chart.valueToPoint(chart.getSecondaryAxis(), 4) - chart.getSeriesBounds().top;
        assertEquals(top, segment.getTop(), 0.5f);
        // A later layout does not start the animation again.
        chart.requestLayout();
        ChartTestHelper.layout(chart);
        assertEquals(top, segment.getTop(), 0.5f);
    }
}
