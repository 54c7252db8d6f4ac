/*
 * Tests the trackball behavior: which point it takes from each series for a touch position, how it
 * lays out its labels in each display mode, what it draws, and how touches show, move and hide it.
 * Each test adds a ChartTrackballBehavior through the trackball helper, whose chart listener keeps
 * the last list of collected points and counts the calls. A test then either calls show directly
 * or sends touch events to a chart inside an activity. Drawing is checked on the behavior's own
 * renderer, drawn alone onto a transparent bitmap, and private layout state is read by reflection.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTestHelper.HEIGHT;
import static com.evdevex.charts.ChartTestHelper.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evdevex.charts.enums.TrackballLabelDisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackballTest {
    /**
     * Two lines and a column span x 0 to 4; at x 2 their values are 18, 12 and 15.
     */
    private final LineSeries mUpper = line(10, 14, 18, 20, 25);
    private final LineSeries mLower = line(5, 9, 12, 11, 15);
    private final ColumnSeries mColumn = new ColumnSeries();
    /**
     * The point list from the most recent listener call; mGenerated counts the calls.
     */
    private List<ChartPointInfo> mLabels;
    private int mGenerated;
    /** The points' label alignments as the listener sees them. */
    private final List<RectAlignment> mAlignments = new ArrayList<RectAlignment>();

    private static LineSeries line(double... y) {
        LineSeries series = new LineSeries();
        series.setDataSource(points(y));
        return series;
    }

    /** A trackball in the given mode on a chart of the series, recording the points it collects. */
    private ChartTrackballBehavior trackball(SfChart chart, TrackballLabelDisplayMode mode) {
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();
        trackball.setLabelDisplayMode(mode);
        chart.getBehaviors().add(trackball);
        // Each call appends the alignments as they stand when the listener runs, so mAlignments
        // holds every call's entries in order.
        chart.setOnLabelsGeneratedListener(labels -> {
            mLabels = labels;
            mGenerated++;
            for (ChartPointInfo info : labels)
                mAlignments.add(info.mAlignment);
        });
        return trackball;
    }

    private SfChart threeSeries() {
        // The column's values are 12, 18, 15, 24, 21, so at x 2 it sits between the two lines.
        mColumn.setDataSource(points(12, 18, 15, 24, 21));
        return ChartTestHelper.chart(mColumn, mUpper, mLower);
    }

    /** The behaviors' layer alone, on a transparent bitmap. */
    private static Bitmap layer(ChartBehavior behavior) {
        ChartRenderer view = behavior.behaviorRenderer;
        // An ARGB_8888 bitmap starts fully transparent, so any non-zero pixel afterwards was drawn
        // by the layer.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean blank(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any non-zero pixel, even a partly transparent one, counts as drawn.
                if (bitmap.getPixel(x, y) != 0)
                    return false;
            }
        }
        return true;
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses;
        // setAccessible lets the private field be read.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void showCollectsOnePointPerSeriesAtTheNearestXSortedByY() {
        SfChart chart = threeSeries();
        ChartTrackballBehavior trackball = trackball(chart, TrackballLabelDisplayMode.FloatAllPoints);
        // x 2.3 is nearest to x 2, so each series contributes its point 2.
        trackball.show(chart.valueToPoint(chart.getPrimaryAxis(), 2.3), chart.getSeriesBounds().centerY());
        // The points are sorted by value, highest first: the upper line's 18, the column's 15, the
        // lower line's 12.
        assertEquals(Arrays.asList(mUpper, mColumn, mLower), Arrays.asList(mLabels.get(0).mSeries, mLabels.get(1).mSeries, mLabels.get(2).mSeries));
        for (ChartPointInfo info : mLabels) {
            assertEquals(2, info.mDataPointIndex);
            assertEquals(chart.valueToPoint(chart.getSecondaryAxis(), info.mChartDataPoint.yValue), info.mMarkerYPos, 0.01);
        }
        assertEquals("18", mLabels.get(0).mLabel);
        // Screen y grows downward, so a higher value gives a smaller label y.
        assertTrue(mLabels.get(0).mYPosition < mLabels.get(1).mYPosition && mLabels.get(1).mYPosition < mLabels.get(2).mYPosition);

        // A transposed series is searched along the vertical x axis.
        StackingBarSeries bars = new StackingBarSeries();
        bars.setDataSource(points(10, 14, 18, 20, 25));
        chart = ChartTestHelper.chart(bars);
        trackball = trackball(chart, TrackballLabelDisplayMode.FloatAllPoints);
        // For the bars, x runs vertically, so the touch's y at 3.2 picks point 3, and its value 20
        // becomes the label.
        trackball.show(chart.valueToPoint(chart.getSecondaryAxis(), 12), chart.valueToPoint(chart.getPrimaryAxis(), 3.2));
        assertEquals(1, mLabels.size());
        assertEquals("20", mLabels.get(0).mLabel);

        // Points on the plot's right edge are all kept.
        chart = ChartTestHelper.chart(line(10, 14, 18, 20, 25), line(5, 9, 12, 11, 15));
        trackball = trackball(chart, TrackballLabelDisplayMode.FloatAllPoints);
        // x 4 is the last point, on the plot's right edge, and both lines keep their point there.
        trackball.show(chart.valueToPoint(chart.getPrimaryAxis(), 4), chart.getSeriesBounds().centerY());
        assertEquals(2, mLabels.size());

        // With x values that differ, the grouped line snaps to the point nearest the touch.
        LineSeries halves = new LineSeries();
        halves.setDataSource(Arrays.asList(new ChartDataPoint(0.5, 8), new ChartDataPoint(1.5, 9)));
        chart = ChartTestHelper.chart(line(10, 14, 18, 20, 25), halves);
        trackball = trackball(chart, TrackballLabelDisplayMode.GroupAllPoints);
        // At 1.2 the nearest point is the line's at x 1 (0.2 away), not the halves' at 1.5 (0.3
        // away), and the grouped line is drawn at x 1.
        trackball.show(chart.valueToPoint(chart.getPrimaryAxis(), 1.2), chart.getSeriesBounds().centerY());
        assertTrue(lineAt(trackball, chart.getSeriesBounds(), chart.valueToPoint(chart.getPrimaryAxis(), 1)));
    }

    @Test
    public void labelDisplayModes() throws Exception {
        for (TrackballLabelDisplayMode mode : TrackballLabelDisplayMode.values()) {
            // At x 2 the three lines are 15.3, 15 and 14.8, close enough that their labels would
            // overlap unless moved apart.
            SfChart chart = ChartTestHelper.chart(line(10, 14, 15.3, 20, 25), line(5, 9, 15, 11, 15), line(5, 9, 14.8, 11, 15));
            ChartTrackballBehavior trackball = trackball(chart, mode);
            RectF bounds = chart.getSeriesBounds();
            float x = chart.valueToPoint(chart.getPrimaryAxis(), 2.2);
            float lowest = chart.valueToPoint(chart.getSecondaryAxis(), 14.8);
            // The touch is at x 2.2, which picks point 2, and at the height of the lowest value,
            // 14.8.
            trackball.show(x, lowest);
            RectF box = (RectF) field(trackball, "mGroupingBackground");
            if (mode == TrackballLabelDisplayMode.FloatAllPoints) {
                assertEquals(3, mLabels.size());
                for (ChartPointInfo info : mLabels) {
                    // Floating labels are kept inside the plot and moved so that no two overlap.
                    assertTrue(bounds.contains(info.mLabelRect));
                    for (ChartPointInfo other : mLabels)
                        assertTrue(info == other || !RectF.intersects(info.mLabelRect, other.mLabelRect));
                }
            } else if (mode == TrackballLabelDisplayMode.GroupAllPoints) {
                // One box at the plot's top over the line, a row for each point.
                assertEquals(3, mLabels.size());
                assertEquals(bounds.top, box.top, 0.01);
                float line = mLabels.get(0).mMarkerXPos;
                assertTrue(box.left < line && line < box.right);
                // Three rows of equal label height give the box its height.
                assertEquals(3 * mLabels.get(0).mLabelRect.height(), box.height(), 0.01);
            } else {
                // Any other mode takes the single point nearest the touch's y: 14.8 here, then
                // 15.3 for a touch at 15.4.
                assertEquals(1, mLabels.size());
                assertEquals("14.8", mLabels.get(0).mLabel);
                trackball.show(x, chart.valueToPoint(chart.getSecondaryAxis(), 15.4));
                assertEquals(1, mLabels.size());
                assertEquals("15.3", mLabels.get(0).mLabel);
            }
        }
    }

    @Test
    public void hiLoOpenClosePointGivesOneGroupedBox() throws Exception {
        HiLoOpenCloseSeries series = new HiLoOpenCloseSeries();
        series.setDataSource(Arrays.asList(new ChartDataPoint(0, 20, 10, 12, 18), new ChartDataPoint(1, 22, 14, 18, 16),
                new ChartDataPoint(2, 25, 15, 16, 24), new ChartDataPoint(3, 24, 12, 23, 13)));
        SfChart chart = ChartTestHelper.chart(series);
        ChartTrackballBehavior trackball = trackball(chart, TrackballLabelDisplayMode.FloatAllPoints);
        // x 2.05 picks point 2: high 25, low 15, open 16, close 24.
        trackball.show(chart.valueToPoint(chart.getPrimaryAxis(), 2.05), chart.getSeriesBounds().centerY());
        // The one point's four values become four rows, read from the behavior's private list.
        List<ChartPointInfo> grouped = (List<ChartPointInfo>) field(trackball, "mFinancialPointInfo");
        List<String> labels = new ArrayList<String>();
        for (ChartPointInfo info : grouped)
            labels.add(info.mLabel);
        assertEquals(Arrays.asList("High : 25", "Low : 15", "Open : 16", "Close : 24"), labels);
        RectF box = (RectF) field(trackball, "mGroupingBackground");
        assertTrue(chart.getSeriesBounds().contains(box));
        float height = 0;
        for (ChartPointInfo info : grouped)
            height += info.mLabelRect.height();
        // The box's height is the sum of its rows' heights.
        assertEquals(height, box.height(), 0.01);
        // The box is filled with the point's colour.
        assertEquals(grouped.get(0).mColor, layer(trackball).getPixel((int) box.left + 2, (int) box.top + 2));
    }

    @Test
    public void rangeColumnBoxStandsBesideAColumnThatThePlotCuts() throws Exception {
        RangeColumnSeries series = new RangeColumnSeries();
        series.setDataSource(Arrays.asList(new ChartDataPoint(0, 20, 5), new ChartDataPoint(1, 25, 10), new ChartDataPoint(2, 18, 6)));
        SfChart chart = ChartTestHelper.chart(series);
        ((NumericalAxis) chart.getSecondaryAxis()).setMaximum(22);
        ChartTestHelper.layout(chart);
        ChartTrackballBehavior trackball = trackball(chart, TrackballLabelDisplayMode.FloatAllPoints);
        trackball.show(chart.valueToPoint(chart.getPrimaryAxis(), 1), chart.getSeriesBounds().centerY());
        RectF box = (RectF) field(trackball, "mGroupingBackground");
        ColumnSegment column = (ColumnSegment) series.getChartSegments().get(1);
        assertTrue(chart.getSeriesBounds().contains(box));
        // The column's right edge is in plot coordinates, so the plot's left is added before
        // comparing it with the box.
        assertTrue(box.left > column.mRight + chart.getSeriesBounds().left);
    }

    @Test
    public void listenerReceivesThePointsBeforeTheirLabelsArePlacedAndAfterEachLayout() {
        SfChart chart = threeSeries();
        ChartTrackballBehavior trackball = trackball(chart, TrackballLabelDisplayMode.FloatAllPoints);
        trackball.show(chart.valueToPoint(chart.getPrimaryAxis(), 1), chart.getSeriesBounds().centerY());
        // One show gives exactly one listener call.
        assertEquals(1, mGenerated);
        // The labels have no alignment yet when the listener sees them; placement after the
        // listener gives the first label Right.
        assertEquals(Arrays.asList(null, null, null), mAlignments);
        assertEquals(RectAlignment.Right, mLabels.get(0).mAlignment);
        // Point 1 of the upper line changes from 14 to 30. The layout re-collects at the same
        // touch and calls the listener again.
        mUpper.setDataSource(points(10, 30, 18, 20, 25));
        ChartTestHelper.layout(chart);
        assertEquals(2, mGenerated);
        assertEquals("30", mLabels.get(0).mLabel);
    }

    @Test
    public void lineMarkersLabelsAndAxisLabelAreDrawnInTheBehaviorLayer() {
        SfChart chart = threeSeries();
        // Shows the trackball's x value as a label on the primary axis.
        chart.getPrimaryAxis().setShowTrackballInfo(true);
        ChartTrackballBehavior trackball = trackball(chart, TrackballLabelDisplayMode.FloatAllPoints);
        RectF bounds = chart.getSeriesBounds();
        trackball.show(chart.valueToPoint(chart.getPrimaryAxis(), 2), bounds.centerY());
        Bitmap layer = layer(trackball);
        int x = (int) mLabels.get(0).mMarkerXPos;
        // OR-ing in full alpha compares only the colour, so the line just below the plot's top is
        // black whatever its opacity.
        assertEquals(Color.BLACK, layer.getPixel(x, (int) bounds.top + 3) | 0xFF000000);
        for (ChartPointInfo info : mLabels) {
            // Each marker is drawn in its point's colour, and 2 px below its centre is still
            // inside it.
            assertEquals(info.mColor, layer.getPixel((int) info.mMarkerXPos, (int) info.mMarkerYPos + 2));
            // The label's pointer, between the marker and the label drawn half a marker clear.
            float left = info.mLabelRect.left + trackball.getMarkerStyle().mWidth / 2;
            // 3 px left of that x falls on the pointer, drawn in the point's colour.
            assertEquals(info.mColor, layer.getPixel((int) left - 3, (int) info.mLabelRect.centerY()));
        }
        // A redraw puts the labels where they were.
        assertTrue(layer.sameAs(layer(trackball)));
        // The x value's label, a dark box of white text, lies over the axis labels, below the
        // plot and inside the chart.
        int drawn = 0, grey = 0;
        // Searches from 6 px below the plot to the chart's bottom, within 10 px either side of the
        // line, counting drawn pixels and pixels of the box's grey.
        for (int y = (int) bounds.bottom + 6; y < HEIGHT; y++) {
            for (int column = x - 10; column <= x + 10; column++) {
                drawn += layer.getPixel(column, y) != 0 ? 1 : 0;
                grey += layer.getPixel(column, y) == 0xFF404040 ? 1 : 0;
            }
        }
        assertTrue(drawn > 40 && grey > 10);
    }

    private static void touch(SfChart chart, int action, float x, float y) {
        // Both times are taken at the current moment, and the event is recycled once the chart has
        // handled it.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        chart.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void longPress(SfChart chart, float x, float y) {
        touch(chart, MotionEvent.ACTION_DOWN, x, y);
        // Advancing the looper clock past the system long-press timeout lets the chart's pending
        // long-press handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
    }

    /** The trackball line's column is drawn at the plot's top. */
    private static boolean lineAt(ChartBehavior trackball, RectF bounds, float x) {
        return layer(trackball).getPixel((int) x, (int) bounds.top + 3) != 0;
    }

    @Test
    public void longPressInAnActivityShowsItMovingFollowsLiftingAndLeavingThePlotHide() {
        // A real activity window holds the chart, so touches go through the view's own gesture
        // handling rather than direct show calls.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SfChart chart = new SfChart(activity);
        mColumn.setDataSource(points(12, 18, 15, 24, 21));
        chart.getSeries().addAll(Arrays.asList(mColumn, mUpper, mLower));
        ChartTrackballBehavior trackball = trackball(chart, TrackballLabelDisplayMode.FloatAllPoints);
        activity.setContentView(chart);
        // Idling the looper runs the layout before the chart's bounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        RectF bounds = chart.getSeriesBounds();
        float one = chart.valueToPoint(chart.getPrimaryAxis(), 1), three = chart.valueToPoint(chart.getPrimaryAxis(), 3);
        assertFalse(trackball.isDoubleTapActivated);

        // A long press 5 px right of x 1 snaps the line to x 1 and collects a point from each of
        // the three series.
        longPress(chart, one + 5, bounds.centerY());
        assertTrue(lineAt(trackball, bounds, one));
        assertEquals(3, mLabels.size());
        // Moving to 5 px left of x 3 moves the line to x 3 and clears it from x 1.
        touch(chart, MotionEvent.ACTION_MOVE, three - 5, bounds.centerY());
        assertTrue(lineAt(trackball, bounds, three));
        assertFalse(lineAt(trackball, bounds, one));
        // Lifting the finger clears the whole layer.
        touch(chart, MotionEvent.ACTION_UP, three - 5, bounds.centerY());
        assertTrue(blank(layer(trackball)));

        longPress(chart, one, bounds.centerY());
        assertTrue(lineAt(trackball, bounds, one));
        // Moving below the plot's bottom also hides the trackball.
        touch(chart, MotionEvent.ACTION_MOVE, one, bounds.bottom + 10);
        assertTrue(blank(layer(trackball)));
    }
}
