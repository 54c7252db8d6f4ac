/*
 * Checks how axes compute their ranges, intervals, label texts, small ticks and drawn pixels. Each
 * test builds a chart through ChartTestHelper and lays it out. It then changes an axis property,
 * lays the chart out again and reads the axis' fields. Date-time cases share dateChart, which
 * returns the axis; its mChart leads back to the chart for the later layout and draw calls.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTestHelper.chart;
import static com.evdevex.charts.ChartTestHelper.draw;
import static com.evdevex.charts.ChartTestHelper.layout;
import static com.evdevex.charts.ChartTestHelper.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.charts.enums.DateTimeRangePadding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Native graphics mode makes draw render real pixels, which the strip line test reads with
 * getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AxisTest {
    /**
     * Both constants are in milliseconds; START is local midnight, so whole-day steps from it stay
     * on midnights.
     */
    private static final long HOUR = 3600 * 1000L, DAY = 24 * HOUR;
    private static final long START = new GregorianCalendar(2024, 0, 3).getTimeInMillis();

    private static DateTimeAxis dateChart(int count, long step) {
        return dateChart(START, count, step);
    }

    /**
     * A line chart of count + 1 points from start, step apart, on a date-time primary axis.
     */
    private static DateTimeAxis dateChart(long start, int count, long step) {
        // count + 1 points span count steps, e.g. 10 and DAY give 11 points over ten days; y
        // cycles 0, 1, 2.
        List<ChartDataPoint> data = new ArrayList<ChartDataPoint>();
        for (int i = 0; i <= count; i++)
            data.add(new ChartDataPoint(new Date(start + i * step), i % 3));
        LineSeries series = new LineSeries();
        series.setDataSource(data);
        SfChart chart = chart(series);
        DateTimeAxis axis = new DateTimeAxis();
        // Setting the axis rebuilds the chart's children, which also points the axis' mChart at
        // this chart.
        chart.setPrimaryAxis(axis);
        layout(chart);
        return axis;
    }

    /**
     * GregorianCalendar months are zero-based, so 0 is January and 11 December.
     */
    private static long date(int year, int month, int day) {
        return new GregorianCalendar(year, month, day).getTimeInMillis();
    }

    /**
     * Collects the visible labels' contents in axis order, for comparing against a list.
     */
    private static List<Object> contents(ChartAxis axis) {
        List<Object> contents = new ArrayList<Object>();
        for (ChartAxisLabel label : axis.mVisibleLabels)
            contents.add(label.mLabelContent);
        return contents;
    }

    @Test
    public void dateTimeAxisLabelsDaysOrYearsInTheDefaultFormat() {
        // Ten days of data pick a Days interval with a label every second day; three steps of 365
        // days pick Years.
        DateTimeAxis axis = dateChart(10, DAY);
        assertEquals(DateTimeIntervalType.Days, axis.mActualIntervalType);
        assertEquals(Arrays.asList("04/Jan/2024", "06/Jan/2024", "08/Jan/2024", "10/Jan/2024", "12/Jan/2024"),
                contents(axis));
        axis = dateChart(3, 365 * DAY);
        assertEquals(DateTimeIntervalType.Years, axis.mActualIntervalType);
        assertEquals(Arrays.asList("03/Jan/2024", "03/Jan/2025", "03/Jan/2026"), contents(axis));
    }

    @Test
    public void roundAndAdditionalPaddingSnapTheRangeToTheInterval() {
        DateTimeAxis axis = dateChart(10, DAY);
        axis.setRangePadding(DateTimeRangePadding.Round);
        layout(axis.mChart);
        // Day 3 snaps back to day 2, a multiple of the 2-day interval; the end moves as far.
        assertEquals(date(2024, 0, 2), axis.mActualRange.mStart, 0);
        // The padded end stops one second before a day boundary that lies a whole number of
        // intervals past the start.
        assertEquals(date(2024, 0, 15) - 1000, axis.mActualRange.mEnd, 0);
        assertEquals("02/Jan/2024", axis.mVisibleLabels.get(0).mLabelContent);
        // Additional moves both ends one further 2-day interval out than Round did.
        axis.setRangePadding(DateTimeRangePadding.Additional);
        layout(axis.mChart);
        assertEquals(date(2023, 11, 31), axis.mActualRange.mStart, 0);
        assertEquals(date(2024, 0, 17) - 1000, axis.mActualRange.mEnd, 0);

        // Days from 2 pm snap to midnight, months from January to the 1st, and seconds and
        // milliseconds down to the interval (an end of 0 is not checked).
        long[][] cases = {{14 * HOUR, DAY, date(2024, 0, 2), date(2024, 0, 15) - 1000},
                {14 * HOUR, 30 * DAY, date(2024, 0, 1), date(2024, 10, 1) - 1000},
                {7000, 1000, START + 6000, 0}, {7, 1, START + 6, 0}};
        // Each row holds the start offset from START, the step, the expected start and the
        // expected end.
        for (long[] c : cases) {
            axis = dateChart(START + c[0], 10, c[1]);
            axis.setRangePadding(DateTimeRangePadding.Round);
            layout(axis.mChart);
            // The interval type is the failure message, so a failing row shows which unit it took.
            assertEquals(axis.mActualIntervalType.toString(), c[2], axis.mActualRange.mStart, 0);
            if (c[3] != 0)
                assertEquals(c[3], axis.mActualRange.mEnd, 0);
        }
    }

    @Test
    public void minimumAndMaximumFixTheRange() {
        DateTimeAxis axis = dateChart(10, DAY);
        axis.setRangePadding(DateTimeRangePadding.Round);
        // A fixed minimum and maximum stay exact even with Round padding, which would otherwise
        // snap them.
        axis.setMinimum(new Date(START - DAY));
        axis.setMaximum(new Date(START + 12 * DAY));
        layout(axis.mChart);
        assertEquals(START - DAY, axis.mVisibleRange.mStart, 0);
        assertEquals(START + 12 * DAY, axis.mVisibleRange.mEnd, 0);
        // Without a maximum the end comes from the data again, padded.
        axis.setMaximum(null);
        layout(axis.mChart);
        assertEquals(START - DAY, axis.mVisibleRange.mStart, 0);
        // The free end lies at or after the last point, yet before the removed maximum.
        assertTrue(axis.mVisibleRange.mEnd >= START + 10 * DAY && axis.mVisibleRange.mEnd < START + 12 * DAY);

        // On the numerical secondary axis a fixed end stays, and a free end rounds to the interval.
        SfChart chart = chart(lineSeries(3, 47, 12));
        NumericalAxis yAxis = (NumericalAxis) chart.getSecondaryAxis();
        // The minimum 2 is kept though it is no multiple of 10, while the data's end of 47 rounds
        // up to 50.
        yAxis.setMinimum(2);
        layout(chart);
        assertEquals(2, yAxis.mVisibleRange.mStart, 0);
        assertEquals(50, yAxis.mVisibleRange.mEnd, 0);
    }

    private static LineSeries lineSeries(double... yValues) {
        LineSeries series = new LineSeries();
        series.setDataSource(points(yValues));
        return series;
    }

    @Test
    public void numericalAxesTakeANiceIntervalAndRoundOnlyTheSecondaryAxis() {
        SfChart chart = chart(lineSeries(3, 47, 12));
        NumericalAxis xAxis = (NumericalAxis) chart.getPrimaryAxis();
        RangeAxisBase yAxis = chart.getSecondaryAxis();
        // x keeps 0..2; y widens 3..47 to whole intervals of 10 (about 6 wanted in its height).
        assertEquals(0, xAxis.mVisibleRange.mStart, 0);
        assertEquals(2, xAxis.mVisibleRange.mEnd, 0);
        assertEquals(Arrays.asList("0", "10", "20", "30", "40", "50"), contents(yAxis));
        // One small tick per interval lands midway between labels, e.g. 5 between 0 and 10.
        yAxis.setSmallTicksPerInterval(1);
        // An interval of 1 over the 0 to 2 range yields one label per whole number.
        xAxis.setInterval(1);
        layout(chart);
        assertEquals(Arrays.asList(5.0, 15.0, 25.0, 35.0, 45.0), yAxis.mSmallTickPoints);
        assertEquals(Arrays.asList("0", "1", "2"), contents(xAxis));

        // A single value gets the default range after it: one unit, or one day on a date axis.
        ScatterSeries single = new ScatterSeries();
        single.setDataSource(Arrays.asList(new ChartDataPoint(new Date(START), 7)));
        chart = chart(single);
        DateTimeAxis dateAxis = new DateTimeAxis();
        chart.setPrimaryAxis(dateAxis);
        layout(chart);
        // The single date gets one day of range after it, and the single y value 7 ends at 8.
        assertEquals(START + DAY, dateAxis.mActualRange.mEnd, 0);
        assertEquals(8, chart.getSecondaryAxis().mActualRange.mEnd, 1e-9);
    }

    @Test
    public void autoScrollingDeltaShowsTheLastTwoDays() {
        DateTimeAxis axis = dateChart(10, DAY);
        // With the default delta type a delta of 2 means two days, ending at the last point, day
        // 10.
        axis.setAutoScrollingDelta(2);
        layout(axis.mChart);
        assertEquals(START + 8 * DAY, axis.mVisibleRange.mStart, 0);
        assertEquals(START + 10 * DAY, axis.mVisibleRange.mEnd, 0);
        // The first label falls on the visible start, eight days after START.
        assertEquals("11/Jan/2024", axis.mVisibleLabels.get(0).mLabelContent);
    }

    @Test
    public void zoomShowsTheSecondHalfWithAFinerInterval() {
        DateTimeAxis axis = dateChart(10, DAY);
        // A factor of 0.5 at position 0.5 shows days 5 to 10, and the shorter span halves the
        // interval to one day.
        axis.setZoomFactor(0.5f);
        axis.setZoomPosition(0.5f);
        layout(axis.mChart);
        assertEquals(START + 5 * DAY, axis.mVisibleRange.mStart, 0);
        assertEquals(START + 10 * DAY, axis.mVisibleRange.mEnd, 0);
        assertEquals(1, axis.mVisibleInterval, 0);
        assertEquals("08/Jan/2024", axis.mVisibleLabels.get(0).mLabelContent);
    }

    @Test
    public void stripLineDrawsItsBandWithinThePlot() {
        DateTimeAxis axis = dateChart(10, DAY);
        DateTimeStripLine stripLine = new DateTimeStripLine();
        stripLine.setStart(new Date(START + 2 * DAY));
        stripLine.setWidth(2 * DAY);
        stripLine.setColor(Color.RED);
        axis.getStripLines().add(stripLine);
        // Adding the strip line, and later changing it, lays the chart out again.
        assertTrue(axis.mChart.isLayoutRequested());
        SfChart chart = layout(axis.mChart);
        Bitmap bitmap = draw(chart);
        // Day 3 lies inside the band from day 2 to day 4, and day 6 lies past it.
        float middle = chart.valueToPoint(axis, START + 3 * DAY);
        float outside = chart.valueToPoint(axis, START + 6 * DAY);
        int y = (int) chart.getSeriesBounds().centerY() + 30;
        assertEquals(Color.RED, bitmap.getPixel((int) middle + 5, y));
        assertTrue(bitmap.getPixel((int) outside, y) != Color.RED);

        // Zoomed to the second half, the band from day 6 to day 9 is cut at the plot's left edge.
        stripLine.setStart(new Date(START + 3 * DAY));
        stripLine.setWidth(3 * DAY);
        assertTrue(chart.isLayoutRequested());
        axis.setZoomFactor(0.5f);
        axis.setZoomPosition(0.5f);
        bitmap = draw(layout(chart));
        int left = (int) chart.getSeriesBounds().left;
        assertEquals(Color.RED, bitmap.getPixel(left + 5, y));
        // No pixel left of the plot is red, so the band is clipped at the plot's edge.
        for (int x = 0; x < left - 1; x++)
            assertTrue(bitmap.getPixel(x, y) != Color.RED);
    }

    @Test
    public void logarithmicAxisSpansWholeExponentsWithLabelsAtPowersOfTen() {
        SfChart chart = chart(lineSeries(5, 50, 2000));
        LogarithmicAxis axis = new LogarithmicAxis();
        chart.setSecondaryAxis(axis);
        layout(chart);
        // With base 10, data from 5 to 2000 spans exponents 0 to 4, labelled as the powers
        // themselves.
        assertEquals(0, axis.mVisibleRange.mStart, 0);
        assertEquals(4, axis.mVisibleRange.mEnd, 0);
        assertEquals(Arrays.asList("1", "10", "100", "1000", "10000"), contents(axis));
        // Logarithmic spacing puts 100 midway in pixels between 10 and 1000.
        assertEquals((axis.valueToPoint(10) + axis.valueToPoint(1000)) / 2, axis.valueToPoint(100), 0.01);
        // With base 2 the range runs over exponents 2 to 12, with a label every second exponent.
        axis.setLogarithmicBase(2);
        // Changing the base requests a new layout on its own.
        assertTrue(chart.isLayoutRequested());
        layout(chart);
        assertEquals(2, axis.mVisibleRange.mStart, 0);
        assertEquals(12, axis.mVisibleRange.mEnd, 0);
        assertEquals(Arrays.asList("4", "16", "64", "256", "1024", "4096"), contents(axis));
        // Data from 0 starts the range at the raw 0; data from 0.5 at exponent -1.
        for (double low : new double[] {0, 0.5}) {
            chart = chart(lineSeries(low, 50, 2000));
            axis = new LogarithmicAxis();
            chart.setSecondaryAxis(axis);
            layout(chart);
            assertEquals(low == 0 ? 0 : -1, axis.mVisibleRange.mStart, 0);
        }
    }
}
