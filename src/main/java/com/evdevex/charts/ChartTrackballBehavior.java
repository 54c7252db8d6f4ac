/*
 * Shows a touch-driven trackball on a cartesian chart: a line through the nearest data position, a
 * marker and value label for each nearby point, and trackball labels on axes that ask for them. A
 * long press calls show, and while the trackball is active touch moves and layout updates rerun
 * updateTrackballPosition; touch-up or a touch outside the series bounds turns it off. Each update
 * clears mTrackballInfo, refills it from the non-Gone series registered on each visible series' x
 * axis, filters it by display mode, then lays out floating labels or a grouped box in
 * mGroupingBackground. onDraw only reads the shared fields that the last update left behind.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.TrackballLabelDisplayMode;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents the trackball on chart view
 */
public class ChartTrackballBehavior extends ChartBehavior {

    /**
     * Defines whether to show line on trackball
     */
    private boolean mShowLine = true;

    public boolean getShowLine() {
        return mShowLine;
    }

    /**
     * Only stores the flag, with no redraw requested here. onDraw reads it to draw the line
     * through mXPos when the primary axis is horizontal, or through mYPos otherwise, so a change
     * shows on the next draw.
     */
    public void setShowLine(boolean value) {
        if (mShowLine == value) {
            return;
        }
        mShowLine = value;
    }

    /**
     * Defines whether to show label on trackball
     */
    private boolean mShowLabel = true;

    public boolean getShowLabel() {
        return mShowLabel;
    }

    /**
     * Only stores the flag. onDraw and drawGroupedLabels check it, so turning it off hides
     * floating, grouped and range-series value labels. Markers, the trackball line and axis
     * trackball labels are still drawn, because none of them check this flag.
     */
    public void setShowLabel(boolean value) {
        if (mShowLabel == value) {
            return;
        }
        mShowLabel = value;
    }

    /*
     * Holds the touch X-position of trackball from chart side.
     */
    private float touchXPos;

    /*
     * Holds the touch Y-position of trackball from chart side.
     */
    private float touchYPos;

    /**
     * Defines the trackball label  display modes
     */
    private TrackballLabelDisplayMode mLabelDisplayMode = TrackballLabelDisplayMode.FloatAllPoints;

    public TrackballLabelDisplayMode getLabelDisplayMode() {
        return mLabelDisplayMode;
    }

    /**
     * Represents the label display modes on trackball
     *
     * @param value
     */
    public void setLabelDisplayMode(TrackballLabelDisplayMode value) {
        // The mode is read during each update by generateAllPoints, validateBehaviorForAllSeries
        // and onLabelsGenerated, and again in onDraw and drawGroupedLabels. Points and label
        // rectangles already computed keep the old mode's layout until the next touch move, layout
        // update or show.
        if (mLabelDisplayMode == value) {
            return;
        }
        mLabelDisplayMode = value;
    }

    /**
     * Holds the connector height between label and data point.
     */
    private float mConnectorHeight = 10;


    /**
     * Represents the color and style of the Marker on trackball
     */
    private ChartTrackballMarkerStyle mMarkerStyle = new ChartTrackballMarkerStyle();

    /**
     * Returns the field itself, so settings changed through it apply on the next draw. onDraw
     * replaces the marker fill with each point's own color only while this style's color equals
     * Integer.MAX_VALUE.
     */
    public ChartTrackballMarkerStyle getMarkerStyle() {
        return mMarkerStyle;
    }

    /**
     * Paint source for the trackball line. The constructor sets it to a black stroke of width 1.0,
     * and drawLine uses its paint for every line it draws.
     */
    private ChartLineStyle mLineStyle = new ChartLineStyle();

    public ChartLineStyle getLineStyle() {
        return mLineStyle;
    }

    /**
     * Represents the color and style of the Label on trackball
     */
    private ChartTrackballLabelStyle mLabelStyle;

    /**
     * Template style: addChartPointInfo builds a new ChartTrackballLabelStyle from it for each
     * point, and drawing uses those per-point objects. getFormattedValue also reads this object's
     * labelFormat on every call.
     */
    public ChartTrackballLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Set by show and cleared by hide and onTouchUp. Touch moves, layout updates and onDraw all do
     * nothing while it is false.
     */
    private boolean mIsActive;

    /**
     * Points found for the current touch, rebuilt on each updateTrackballPosition. It is sorted
     * after collection and then filtered, and its order drives label stacking, collision checks
     * and which entry decides the grouped box's pointer.
     */
    private ArrayList<ChartPointInfo> mTrackballInfo;

    /**
     * Holds only the range-series entries that are also in mTrackballInfo: four per financial
     * point (high, low, open, close) or two per range column point (high, low). Outside grouped
     * mode, their labels share one box in mGroupingBackground instead of floating separately.
     */
    private ArrayList<ChartPointInfo> mFinancialPointInfo;

    // To obtain the X value of touch point
    private double mXValue;

    /*
     * To hold the X position value in pixels from chart side
     */
    private float mXPos;

    // To obtain the Y value of touch  point
    private double mYValue;

    // To hold the Y position value in pixels from chart side
    private float mYPos;

    /*
     * To represent the trackball grouping label background size
     */
    private RectF mGroupingBackground;

    /**
     * Bottom edge of the last floating label placed. updateFloatAllPointLabels resets it to 0 on
     * each pass and stacks overlapping labels below it, and checkBottomCollision raises it to the
     * grouping box bottom when a label falls inside that box.
     */
    private float mLastYPosition;

    /**
     * Becomes true once any point is found from a series that is not side by side, or from any
     * series when side-by-side placement is off. Nothing in this class sets it back to false, so
     * once true it keeps affecting validateBehaviorForAllSeries.
     */
    private boolean isAnyContinuousSeries;

    /*
     * To initialize the default trackball line style, marker style and label style.
     */
    public ChartTrackballBehavior() {
        // Defaults: a black trackball line of width 1.0, and labels of text size 13 in white on
        // black, with a black stroke of 0.3 and a margin of 5 on each side.
        mLineStyle.setStrokeColor(Color.BLACK);
        mLineStyle.setStrokeWidth(1.0f);
        mTrackballInfo = new ArrayList<>();
        mFinancialPointInfo = new ArrayList<>();
        mGroupingBackground = new RectF();
        mLabelStyle = new ChartTrackballLabelStyle() {
            {
                setTextSize(13.0f);
                setStrokeColor(Color.BLACK);
                setTextColor(Color.WHITE);
                setBackgroundColor(Color.BLACK);
                // Left false after the color setters so that drawing may recolor per point:
                // drawLabel and drawGroupedLabels paint the background in each point's color, and
                // grouped mode also paints the text in it, unless these flags are true.
                isTextColorUpdated = false;
                isBackgroundColorUpdated = false;
                setStrokeWidth(0.3f);
                setMarginBottom(5);
                setMarginLeft(5);
                setMarginRight(5);
                setMarginTop(5);
            }
        };
        // The pattern keeps at most two fraction digits and drops trailing zeros, so 1.256 formats
        // as "1.26" and 7.0 as "7". getFormattedValue falls back to String.valueOf only when the
        // format is null.
        mLabelStyle.setLabelFormat("#.##");
    }


    /**
     * A long press is the gesture here that calls show. It is ignored while a double tap is
     * active.
     */
    @Override
    protected void onLongPress(float x, float y) {
        // Area type 0 is the cartesian area
        if (!isDoubleTapActivated && sfChart.areaType == 0) {
            show(x, y);
        }
    }

    @Override
    protected void onTouchMove(float x, float y) {
        // Moves do nothing until something has activated the trackball, so a plain drag never
        // shows it.
        if (mIsActive) {
            updateTrackballPosition(x, y);
        }
    }

    @Override
    protected void onLayoutUpdated() {
        // Replays the stored touch, because a layout change can move every point's pixel position
        // while the finger stays still.
        if (mIsActive) {
            updateTrackballPosition(touchXPos, touchYPos);
        }
    }

    @Override
    protected void onTouchUp(float x, float y) {
        // After the base handling, clears every position, value and the grouping box, so onDraw
        // has nothing stale and the next show starts from zero. The renderer is then invalidated
        // so the trackball disappears.
        super.onTouchUp(x, y);
        mIsActive = false;
        mXValue = 0;
        mYValue = 0;
        mXPos = 0;
        mYPos = 0;
        mGroupingBackground.set(0, 0, 0, 0);
        touchXPos = 0;
        touchYPos = 0;
        behaviorRenderer.invalidate();
    }

    /**
     * Runs after the points are collected. Listeners receive the same list instance before any
     * layout runs, so the label rectangles they see are the provisional ones built in
     * addChartPointInfo.
     */
    protected void onLabelsGenerated(List<ChartPointInfo> labelInfo) {
        sfChart.raiseOnLabelsGeneratedListener(labelInfo);
        if (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints) {
            // The range-series box is laid out first so that the floating labels placed next can
            // avoid it through checkBottomCollision.
            if (mFinancialPointInfo.size() > 0) {
                updateRangeSeriesRect();
            }
            updateFloatAllPointLabels(labelInfo);
        } else if (labelInfo.size() > 0) {
            updateGroupedAllPointLabels();
        }
    }

    /**
     * Displays the trackball
     */
    public void show(float touchXPos, float touchYPos) {
        // Stores the touch so that onLayoutUpdated can replay it, then computes points. If the
        // touch lies outside the series bounds, the update calls hide, which clears the flag set
        // here.
        mIsActive = true;
        this.touchXPos = touchXPos;
        this.touchYPos = touchYPos;
        updateTrackballPosition(touchXPos, touchYPos);
    }

    /**
     * Hides the trackball
     */
    public void hide() {
        // Only clears the flag and calls invalidate. Collected points and positions are kept, but
        // onDraw draws nothing while inactive.
        mIsActive = false;
        invalidate();
    }

    /**
     * Update the trackball point
     */
    protected void updateTrackballPosition(float touchXPos, float touchYPos) {

        // Without an attached chart there are no bounds to hit-test against.
        if (sfChart == null) {
            return;
        }
        RectF seriesBounds = sfChart.getSeriesBounds();

        // For non-cartesian areas the method returns without hiding. A touch inside the series
        // bounds, or within one pixel of them, starts a fresh pass, and any other touch hides the
        // trackball.
        if (sfChart.areaType != 0) {
            return;
        } else if (seriesBounds.contains(touchXPos, touchYPos) || seriesBounds.intersect(touchXPos - 1, touchYPos - 1, touchXPos + 1, touchYPos + 1 )) {

            this.touchXPos = touchXPos;
            this.touchYPos = touchYPos;
            // Clearing first matters: generateAllPoints only appends to both lists, and mXPos and
            // mYPos keep whatever the last processed point leaves in them.
            mTrackballInfo.clear();
            mFinancialPointInfo.clear();
            mXValue = 0;
            mYValue = 0;
            mXPos = 0;
            mYPos = 0;

            // The order is: collect and filter points, lay out labels, then invalidate so that
            // onDraw reads the updated fields.
            generateAllPoints();
            onLabelsGenerated(mTrackballInfo);

            invalidate();
        } else {
            hide();
        }
    }

    /**
     * Builds a new DecimalFormat on each call from the label style's current pattern, so a pattern
     * change applies to the next update. Range-series labels are formatted here as well.
     */
    private String getFormattedValue(double value) {
        if (mLabelStyle.labelFormat != null) {
            return new DecimalFormat(mLabelStyle.labelFormat).format(value);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * For each distinct x axis, asks every non-Gone series registered on it for its nearest points
     * and adds an entry for each one inside the bounds. firstXPos tracks the point x closest to
     * the touch, and validateBehavior notes that a side-by-side series was hit while side-by-side
     * placement is on.
     */
    private void generateAllPoints() {
        RectF seriesBounds = sfChart.getSeriesBounds();
        // Several visible series can share one x axis, and this list keeps that axis' registered
        // series from being queried more than once.
        ArrayList<ChartAxis> visitedAxis = new ArrayList<ChartAxis>();
        float firstXPos = 0;
        int seriesCount = 0;
        boolean validateBehavior = false;
        for (ChartSeries series : sfChart.mVisibleSeries) {
            // The cast throws for a non-cartesian series. This method only runs after
            // updateTrackballPosition has checked that the area type is 0.
            CartesianSeries seriesBase = (CartesianSeries) series;

            ChartAxis xAxis = seriesBase.getActualXAxis();
            if (xAxis == null) {
                continue;
            }
            if (!visitedAxis.contains(xAxis)) {
                visitedAxis.add(xAxis);

                for (ChartSeries chartSeries : xAxis.mRegisteredSeries) {

                    if (chartSeries.mVisibility == Visibility.Gone) {
                        continue;
                    }

                    // An empty series that is not side by side ends the whole collection pass at
                    // once. Points added so far remain, but the sort and filtering below are
                    // skipped.
                    if (chartSeries.mDataCount <= 0 && !chartSeries.isSideBySide()) {
                        return;
                    }

                    CartesianSeries dataPointSeries = (CartesianSeries) chartSeries;

                    if (dataPointSeries.mDataCount > 0) {
                        // The touch is passed relative to the chart's left and top padding. A null
                        // result skips the series without counting it in seriesCount.
                        List<ChartDataPoint> nearestDataPointInfos = dataPointSeries.findNearestChartPoints(touchXPos - sfChart.getPaddingLeft(), touchYPos - sfChart.getPaddingTop());
                        if (nearestDataPointInfos == null) {
                            continue;
                        }

                        for (ChartDataPoint point : nearestDataPointInfos) {
                            int index = point.index;
                            // mXValue and mXPos are shared fields. After the loops they hold the
                            // last point processed, and generateAxisLabel and onDraw use them for
                            // the axis label text and the line position.
                            mXValue = dataPointSeries.getXValues()[index];
                            mXPos = sfChart.valueToPoint(dataPointSeries.getXAxis(), mXValue);

                            // Skips points without a valid X position
                            if (Double.isNaN(mXPos)) {
                                continue;
                            }

                            if (seriesCount == 0) {
                                firstXPos = mXPos;
                            }
                            // A point nearer the touch replaces firstXPos: touch 100 with points at
                            // 90 then 120 keeps 90. While seriesCount is 0 each point overwrites it
                            // first, so the first series contributes its last point.
                            firstXPos = Math.abs(firstXPos - touchXPos) > Math.abs(mXPos - touchXPos) ? mXPos : firstXPos;

                            // A point counts as continuous unless its series is side by side and
                            // the chart also places such series side by side. A side-by-side
                            // series with placement turned off therefore still sets
                            // isAnyContinuousSeries.
                            if (!dataPointSeries.isSideBySide() || !sfChart.isSideBySideSeriesPlacement()) {
                                isAnyContinuousSeries = true;
                            } else {
                                validateBehavior = true;
                            }
                            if (dataPointSeries.isSideBySide()) {
                                // Moves the position to the middle of the series' own slot. With x
                                // value 3, slot start -0.4 and slot end -0.2, the value becomes 3
                                // + (-0.4) + 0.1 = 2.7 before it is converted to pixels.
                                double sideBySideXValues = mXValue + dataPointSeries.sbsInfo.mStart + (dataPointSeries.sbsInfo.mEnd - dataPointSeries.sbsInfo.mStart) / 2;
                                mXPos = sfChart.valueToPoint(dataPointSeries.getXAxis(), sideBySideXValues);
                            }

                            // Range series add their labelled entries through helpers and never
                            // take the single-value path below. A range series that is neither
                            // financial nor range column adds nothing.
                            if (dataPointSeries.isRangeSeries()) {
                                if (dataPointSeries instanceof FinancialSeriesBase) {
                                    updateFinancialSeriesPoint(dataPointSeries, index);
                                } else if (dataPointSeries instanceof RangeColumnSeries) {
                                    updateRangeColumnSeriesPoint(dataPointSeries, index);
                                }
                                continue;
                            } else {
                                if (point.yValue == null) {
                                    continue;
                                }
                                // The label text is formatted from the raw y value before stacking
                                // replaces mYValue. A stacked point is therefore labelled with its
                                // own value but marked at the top of its stack.
                                mYValue = point.yValue.doubleValue();
                                String yValue = getFormattedValue(mYValue);
                                if (dataPointSeries instanceof StackingSeriesBase) {
                                    if (Double.isNaN(mYValue)) {
                                        continue;
                                    }
                                    mYValue = ((StackingSeriesBase) dataPointSeries).topValues[index];
                                }

                                if (Double.isNaN(mYValue)) {
                                    continue;
                                }
                                mYPos = sfChart.valueToPoint(dataPointSeries.getYAxis(), mYValue);

                                // For transposed series the two pixel values are swapped, so
                                // screen x comes from the y axis and screen y from the x axis.
                                if (series.isTransposed()) {
                                    float value = mYPos;
                                    mYPos = mXPos;
                                    mXPos = value;
                                }

                                // Only points inside the bounds, or within one pixel of them, are
                                // recorded.
                                if ((seriesBounds.contains(mXPos, mYPos) || seriesBounds.intersects(mXPos - 1, mYPos - 1, mXPos + 1, mYPos + 1))) {
                                    addChartPointInfo(dataPointSeries, mXPos, mYPos, index, yValue);
                                    // In grouped mode, the shared mXPos snaps to the closest x
                                    // found so far, provided it is not left of the bounds. The
                                    // line and the group box then line up on that position rather
                                    // than on the last point's x.
                                    if (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints && firstXPos >= seriesBounds.left) {
                                        mXPos = firstXPos;
                                    }
                                }
                            }
                        }
                        // Counts series that returned nearest points. The count is used only to
                        // seed firstXPos from the first such series.
                        seriesCount++;
                    }
                }
            }

            // Sits inside the outer loop over visible series, so sorting and filtering rerun after
            // each visible series over all the points collected so far.
            if (mTrackballInfo.size() > 0) {
                Collections.sort(mTrackballInfo);
                // Nearest-point mode always filters. Other non-grouped modes filter only when a
                // side-by-side segment was hit, so that among adjacent bars sharing one x value
                // only the bar under the touch keeps its entry.
                if (mLabelDisplayMode == TrackballLabelDisplayMode.NearestPoint || (validateBehavior && mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints)) {
                    validateBehaviorForAllSeries(firstXPos);
                }
            }
        }
    }

    private void validateBehaviorForAllSeries(float firstXPosition) {
        // Loops over a clone so that entries can be removed from mTrackballInfo during the loop.
        // indexOf lookups use the clone, so neighbour positions stay stable after removals.
        List<ChartPointInfo> trackBallInfos = (List<ChartPointInfo>) mTrackballInfo.clone();
        for (ChartPointInfo info : trackBallInfos) {
            ChartAxis xAxis = ((CartesianSeries) info.mSeries).getActualXAxis();
            mXValue = info.mSeries.getXValues()[info.mDataPointIndex];
            // Recomputes the point's unshifted x pixel into the shared mXPos, which the
            // comparisons with firstXPosition below rely on.
            mXPos = sfChart.valueToPoint(xAxis, mXValue);

            // Computes the pixel span of this series' slot from start to end. The entry survives
            // if the touch falls inside that span; the first series also keeps a touch beyond its
            // outer edge on one side, and the last series on the other.
            if (info.mSeries.isSideBySide() && sfChart.isSideBySideSeriesPlacement() && (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints)) {
                boolean isInversed = ((CartesianSeries) info.mSeries).getActualXAxis().isInversed();
                double startValue = mXValue + ((CartesianSeries) info.mSeries).sbsInfo.mStart;
                double endValue = mXValue + ((CartesianSeries) info.mSeries).sbsInfo.mEnd;
                double startPixel = sfChart.valueToPoint(xAxis, startValue);
                double endPixel = sfChart.valueToPoint(xAxis, endValue);
                boolean isFirstSeries = ((CartesianSeries) info.mSeries).sideBySideIndex == 0;
                boolean isLastSeries = ((CartesianSeries) info.mSeries).sideBySideIndex == xAxis.sideBySideSeriesCount - 1;
                double touchPixel = info.mSeries.isTransposed() ? touchYPos - sfChart.getPaddingTop() : touchXPos - sfChart.getPaddingLeft();
                // An inversed axis or a transposed series, but not both, reverses pixel order.
                // Start and end, and first and last, are swapped so that startPixel stays the
                // smaller edge.
                if ((isInversed && !info.mSeries.isTransposed()) || (!isInversed && info.mSeries.isTransposed())) {
                    boolean tmp = isFirstSeries;
                    isFirstSeries = isLastSeries;
                    isLastSeries = tmp;
                    double value = startPixel;
                    startPixel = endPixel;
                    endPixel = value;
                }
                // Keeps a side by side point only when the touch lies within its segment range
                if (firstXPosition != mXPos) {
                    // An entry whose slot center is not the nearest column position is dropped at
                    // once.
                    mTrackballInfo.remove(info);
                } else if (touchPixel < firstXPosition && isFirstSeries) {
                    if (!(touchPixel < startPixel) && !(touchPixel < endPixel && touchPixel >= startPixel)) {
                        mTrackballInfo.remove(info);
                    }
                } else if (touchPixel > firstXPosition && isLastSeries) {
                    if ((!(touchPixel > endPixel && touchPixel > startPixel)) && (!(touchPixel < endPixel && touchPixel >= startPixel))) {
                        mTrackballInfo.remove(info);
                    }
                } else if (!(touchPixel < endPixel && touchPixel >= startPixel)) {
                    mTrackballInfo.remove(info);
                }
            }
            // For stacked side-by-side entries, compares the touch with the stack segment, whose
            // top pixel is the entry's label anchor and whose bottom is converted from
            // bottomValues. The first sorted entry needs only a touch above its bottom; the other
            // entries need the touch within their own span.
            if (info.mSeries instanceof StackingSeriesBase && info.mSeries.isSideBySide()) {
                boolean isInversed = ((CartesianSeries) info.mSeries).getActualYAxis().isInversed();
                double touchPixel = info.mSeries.isTransposed() ? touchXPos - sfChart.getPaddingLeft() : touchYPos - sfChart.getPaddingTop();
                double bottomPixel = ((StackingSeriesBase) info.mSeries).bottomValues[info.mDataPointIndex];
                if (Double.isNaN(bottomPixel)) {
                    continue;
                }
                bottomPixel = sfChart.valueToPoint(((StackingSeriesBase) info.mSeries).getActualYAxis(), bottomPixel);
                double seriesTopPixel = info.mSeries.isTransposed() ? info.mXPosition : info.mYPosition;
                boolean isWithinRange = touchPixel < bottomPixel && touchPixel >= seriesTopPixel;
                boolean isTouchedBottom = touchPixel < bottomPixel;
                boolean isHighestSeries = mTrackballInfo.size() > 0 && (mTrackballInfo).indexOf(info) != 0;

                // With exactly one of inversed axis or transposed series, pixels grow the other
                // way and both comparisons flip. With either set, the entry exempt from the span
                // test becomes the last one in the list instead of the first.
                if (isInversed || info.mSeries.isTransposed()) {
                    if (!isInversed || !info.mSeries.isTransposed()) {
                        isWithinRange = touchPixel > bottomPixel && touchPixel <= seriesTopPixel;
                        isTouchedBottom = touchPixel > bottomPixel;
                    }
                    isHighestSeries = (mTrackballInfo.size() - 1) >= 1 && (mTrackballInfo).get(mTrackballInfo.size() - 1) != info;
                }

                if (isHighestSeries) {
                    if (!isWithinRange) {
                        mTrackballInfo.remove(info);
                    }
                } else if (!isTouchedBottom) {
                    mTrackballInfo.remove(info);
                }
            }
            // Outside float-all mode, when a continuous series is present, or for a non-transposed
            // series with placement off, entries off the nearest column are removed. Among the
            // rest, only the entry whose vertical band contains the touch y survives.
            if (mLabelDisplayMode != TrackballLabelDisplayMode.FloatAllPoints && (isAnyContinuousSeries || (!info.mSeries.isTransposed() && !sfChart.isSideBySideSeriesPlacement()))) {
                if (firstXPosition != mXPos) {
                    mTrackballInfo.remove(info);
                }
                // Keeps only the point nearest to the touch position
                int index = trackBallInfos.indexOf(info);
                float yPos = touchYPos - sfChart.getPaddingTop();
                // Bands split halfway between neighbouring anchors. With this entry at y 100, the
                // next at 160 and the touch at 140, the distance is 30 and 140 is not below 130,
                // so this entry is removed and the next one owns the touch.
                if (index < trackBallInfos.size() - 1) {
                    ChartPointInfo nextInfo = trackBallInfos.get(index + 1);
                    // Both entries are kept when they share a y position, and the first entry is
                    // kept when the touch is above it.
                    if (nextInfo.mYPosition == info.mYPosition || (info.mYPosition > yPos && index == 0)) {
                        continue;
                    }

                    // Half the distance between the Y positions of the next and current point
                    float distance = (nextInfo.mYPosition - info.mYPosition) / 2;

                    if (!(yPos < (nextInfo.mYPosition - distance))) {
                        mTrackballInfo.remove(info);
                    } else if (index != 0) {
                        // Checks the band shared with the previous entry. With the previous entry
                        // at 40, this one at 100 and the touch at 60, the distance is 30 and 60 <
                        // 70, so this entry is removed.
                        ChartPointInfo previousInfo = trackBallInfos.get(--index);
                        distance = (info.mYPosition - previousInfo.mYPosition) / 2;

                        if (yPos < (info.mYPosition - distance)) {
                            mTrackballInfo.remove(info);
                        }
                    }
                } else if (index != 0 && index == trackBallInfos.size() - 1) {
                    ChartPointInfo previousInfo = trackBallInfos.get(--index);

                    if (yPos < previousInfo.mYPosition) {
                        mTrackballInfo.remove(info);
                    }

                    float distance = (info.mYPosition - previousInfo.mYPosition) / 2;

                    if (yPos < (info.mYPosition - distance)) {
                        mTrackballInfo.remove(info);
                    }
                }
            }

            // For transposed series the nearest column lies on the vertical axis, so mYPos takes
            // that position for the horizontal line and the group box.
            if (info.mSeries.isTransposed()) {
                mYPos = firstXPosition;
            }
        }
    }

    /**
     * Builds one entry with its marker at the given point. For bubble and scatter points, the
     * label anchor is moved off the symbol. The color comes from the matching segment, and the
     * label rect is centered on the anchor. Range entries are also listed in mFinancialPointInfo.
     */
    private void addChartPointInfo(CartesianSeries dataPointSeries, float xPos, float yPos, int index, String yValue) {
        List<ChartDataPoint> dataPoints = dataPointSeries.getDataSource();
        ChartPointInfo info = new ChartPointInfo();
        info.mSeries = dataPointSeries;
        info.mMarkerXPos = xPos;
        info.mMarkerYPos = yPos;

        RectF seriesBounds = sfChart.getSeriesBounds();
        float xOffset, yOffset;
        if (dataPointSeries instanceof BubbleSeries) {
            // Skips the point when the shared mYPos, rather than the yPos parameter, is NaN.
            if (Double.isNaN(mYPos)) {
                return;
            }
            // At the left edge the anchor moves right by the larger of half the marker width and
            // the bubble radius. With a marker width of 12 and a radius of 9, max(6, 9) gives 9.
            if (xPos <= seriesBounds.left) {
                info.mAlignment = RectAlignment.Right;

                // Avoids culling of marker width from series bound
                xOffset = (mMarkerStyle.mWidth / 2) > (((BubbleSegment) dataPointSeries.getChartSegments().get(index)).getRadius()) ?
                        mMarkerStyle.mWidth / 2 : ((BubbleSegment) dataPointSeries.getChartSegments().get(index)).getRadius();
                xPos += xOffset;
            } else if (xPos >= seriesBounds.right) {
                info.mAlignment = RectAlignment.Left;

                // Avoids culling of marker width from series bound
                xOffset = (mMarkerStyle.mWidth / 2) > (((BubbleSegment) dataPointSeries.getChartSegments().get(index)).getRadius()) ?
                        mMarkerStyle.mWidth / 2 : ((BubbleSegment) dataPointSeries.getChartSegments().get(index)).getRadius();
                xPos -= xOffset;
            } else {
                // Avoids culling of marker width from series bound
                yOffset = (mMarkerStyle.mHeight / 2) > (((BubbleSegment) dataPointSeries.getChartSegments().get(index)).getRadius()) ?
                        mMarkerStyle.mHeight / 2 : ((BubbleSegment) dataPointSeries.getChartSegments().get(index)).getRadius();

                // Inside the bounds the anchor first moves up by the larger of half the marker
                // height and the radius. If that crosses the top, it moves down by twice that
                // amount and ends below the point: with radius 8, up 8 then down 16.
                yPos -= yOffset;
                if (yPos < seriesBounds.top) {
                    yOffset = (mMarkerStyle.mHeight / 2) > (((BubbleSegment) dataPointSeries.getChartSegments().get(index)).getRadius()) ?
                            mMarkerStyle.mHeight : ((BubbleSegment) dataPointSeries.getChartSegments().get(index)).getRadius() * 2;

                    yPos += yOffset;
                }
            }
        } else if (dataPointSeries instanceof ScatterSeries) {
            if (Double.isNaN(mYPos)) {
                return;
            }
            // Chooses between the full marker width and the scatter width, but offsets by half of
            // the chosen one. A marker width of 12 against a scatter width of 20 gives 10.
            if (xPos <= seriesBounds.left) {
                info.mAlignment = RectAlignment.Right;
                // Avoids culling of marker width from series bound
                xOffset = (mMarkerStyle.mWidth) > (((ScatterSeries) dataPointSeries).getScatterWidth()) ?
                        mMarkerStyle.mWidth / 2 : ((ScatterSeries) dataPointSeries).getScatterWidth() / 2;
                xPos += xOffset;
            } else if (xPos >= seriesBounds.right) {
                info.mAlignment = RectAlignment.Left;

                // Avoids culling of marker width from series bound
                xOffset = (mMarkerStyle.mWidth) > (((ScatterSeries) dataPointSeries).getScatterWidth()) ?
                        mMarkerStyle.mWidth / 2 : ((ScatterSeries) dataPointSeries).getScatterWidth() / 2;
                xPos -= xOffset;
            } else {
                // Avoids culling of marker width from series bound
                yOffset = (mMarkerStyle.mHeight) > (((ScatterSeries) dataPointSeries).getScatterHeight()) ?
                        mMarkerStyle.mHeight / 2 : ((ScatterSeries) dataPointSeries).getScatterHeight() / 2;

                yPos -= yOffset;

                // Moving up crossed the top, so the anchor moves down by the full chosen height
                // and ends half that height below the point.
                if (yPos < seriesBounds.top) {
                    // Avoids culling of marker width from series bound
                    yOffset = (mMarkerStyle.mHeight) > (((ScatterSeries) dataPointSeries).getScatterHeight()) ?
                            mMarkerStyle.mHeight : ((ScatterSeries) dataPointSeries).getScatterHeight();

                    yPos += yOffset;
                }
            }
        }

        info.mXPosition = xPos;
        info.mYPosition = yPos;

        // Uses the last segment's color when there are fewer segments than data points.
        if (dataPointSeries.getChartSegments().size() > index) {
            info.mColor = dataPointSeries.getChartSegments().get(index).mColor;
        } else {
            info.mColor = dataPointSeries.getChartSegments().get(dataPointSeries.getChartSegments().size() - 1).mColor;
        }

        info.mChartDataPoint = dataPoints.get(index);
        info.mDataPointIndex = index;
        info.mLabel = yValue;
        // Each entry gets its own new style object built from mLabelStyle, and drawing later
        // recolors that object's paints per point.
        info.mLabelStyle = new ChartTrackballLabelStyle(mLabelStyle);
        Size size = info.mLabelStyle.measureLabel(yValue);
        float left = info.mLabelStyle.marginLeft;
        float right = info.mLabelStyle.marginRight;
        float top = info.mLabelStyle.marginTop;
        float bottom = info.mLabelStyle.marginBottom;

        // Provisional rect: the label size plus margins, centered on the anchor. A 40 by 16 label
        // with margins of 5 around (100, 50) spans 75 to 125 across and 37 to 63 down.
        // updateFloatAllPointLabels replaces it for non-range entries.
        info.mLabelRect = new RectF(info.mXPosition - size.mWidth / 2 - left, info.mYPosition - size.mHeight / 2 - top,
                info.mXPosition + size.mWidth / 2 + right, info.mYPosition + size.mHeight / 2 + bottom);
        if (info.mSeries.isRangeSeries()) {
            mFinancialPointInfo.add(info);
        }
        mTrackballInfo.add(info);
    }

    /**
     * For each axis that shows trackball info, formats the shared mXValue with the axis style's
     * pattern, or uses the axis' own label content when the pattern is null. Horizontal axes place
     * the label at xPos, past their rendered labels; vertical axes place it at yPos beside them.
     */
    private void generateAxisLabel(Canvas canvas, float xPos, float yPos) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        for (ChartAxis axis : sfChart.mAxes) {
            if (axis.mShowTrackballInfo) {
                String label = axis.mTrackballLabelStyle.labelFormat != null ? new DecimalFormat(axis.mTrackballLabelStyle.labelFormat).format(mXValue) : (String) axis.getLabelContent(mXValue);
                Size size = axis.mTrackballLabelStyle.measureLabel(label);
                if (axis.mOrientation == Orientation.Horizontal) {
                    if (axis.isOpposedPosition()) {
                        float yPosition = seriesBounds.top - axis.mRenderedRect.top - axis.mAxisElementRenderer.getDesiredSize().mHeight - size.mHeight / 2;
                        drawAxisLabel(canvas, axis, label, xPos, yPosition);
                    } else {
                        float yPosition = axis.mRenderedRect.top + axis.mAxisElementRenderer.getDesiredSize().mHeight + size.mHeight / 2 + seriesBounds.top;
                        drawAxisLabel(canvas, axis, label, xPos, yPosition);
                    }
                } else {
                    if (axis.isOpposedPosition()) {
                        float xPosition = axis.mRenderedRect.left + axis.mAxisElementRenderer.getDesiredSize().mWidth + size.mWidth / 2;
                        drawAxisLabel(canvas, axis, label, xPosition, yPos);
                    } else {
                        float xPosition = axis.mRenderedRect.right - axis.mAxisElementRenderer.getDesiredSize().mWidth - size.mWidth / 2;
                        drawAxisLabel(canvas, axis, label, xPosition, yPos);
                    }
                }
            }
        }
    }


    /**
     * Draws nothing unless the trackball is active and the shared mXPos lies within the bounds
     * along the primary axis. It then draws the line, axis labels, each visible entry's marker and
     * floating label, and finally the grouped boxes.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (mIsActive) {
            RectF seriesBounds = sfChart.getSeriesBounds();

            // When the primary axis is not horizontal, mXPos is checked against the vertical
            // extent of the bounds instead of the horizontal one.
            if (sfChart.getPrimaryAxis().mOrientation == Orientation.Horizontal) {
                if (!(seriesBounds.left <= mXPos && seriesBounds.right >= mXPos)) {
                    return;
                }
            } else {
                if (!(seriesBounds.top <= mXPos && seriesBounds.bottom >= mXPos)) {
                    return;
                }
            }

            if (mShowLine) {
                if (sfChart.getPrimaryAxis() != null && sfChart.getPrimaryAxis().mOrientation == Orientation.Horizontal) {
                    drawLine(canvas, mXPos, mXPos, seriesBounds.top, seriesBounds.bottom);
                } else {
                    drawLine(canvas, seriesBounds.left, seriesBounds.right, mYPos, mYPos);
                }
            }

            generateAxisLabel(canvas, mXPos, mYPos);

            if (mTrackballInfo.size() > 0) {

                for (ChartPointInfo info : mTrackballInfo) {
                    if (info.isVisible()) {
                        // Range entries draw a marker only when it is inside the bounds; other
                        // entries always do.
                        if (mMarkerStyle.mShowMarker && (seriesBounds.contains(info.mMarkerXPos, info.mMarkerYPos) || !info.mSeries.isRangeSeries())) {
                            // When the marker color equals Integer.MAX_VALUE, the fill takes each
                            // entry's own color.
                            if (mMarkerStyle.mColor == Integer.MAX_VALUE) {
                                mMarkerStyle.getFillPaint().setColor(info.mColor);
                            }
                            drawMarker(canvas, info.mMarkerXPos, info.mMarkerYPos);
                        }

                        // Floating labels appear only outside grouped mode and only for non-range
                        // series. The background follows the entry's color unless the style's
                        // background was explicitly updated.
                        if (mShowLabel && mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints && !info.mSeries.isRangeSeries()) {
                            if (!info.mLabelStyle.isBackgroundColorUpdated) {
                                info.mLabelStyle.getBackgroundPaint().setColor(info.mColor);
                            }
                            drawLabel(canvas, info, info.mLabelRect);
                        }
                    }
                }

                // The range-series box is drawn only when it lies completely inside the series
                // bounds.
                if (mFinancialPointInfo.size() > 0 && seriesBounds.contains(mGroupingBackground) && mShowLabel) {
                    drawGroupedLabels(canvas, mFinancialPointInfo, mGroupingBackground);
                }
                if (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints && mShowLabel) {
                    drawGroupedLabels(canvas, mTrackballInfo, mGroupingBackground);
                }
            }
        }
    }

    protected void drawMarker(Canvas canvas, float xOffset, float yOffset) {
        mMarkerStyle.drawMarker(canvas, xOffset, yOffset);
    }

    /**
     * Draws one straight segment from (leftPoint, top) to (rightPoint, bottom). Callers pass equal
     * x values for a vertical line and equal y values for a horizontal one.
     */
    protected void drawLine(Canvas canvas, float leftPoint, float rightPoint, float top, float bottom) {
        Path path = new Path();
        path.moveTo(leftPoint, top);
        path.lineTo(rightPoint, bottom);
        canvas.drawPath(path, mLineStyle.getPaint());
    }

    /**
     * Draws the trackball label of an axis with its pointer.
     */
    protected void drawAxisLabel(Canvas canvas, ChartAxis axis, String label, float xPos, float yPos) {
        // Builds a rectangle around the style's aligned center and a small triangular pointer
        // whose tip sits 5 pixels beyond the label edge toward the series area. Stroke and
        // background are drawn over the same path, then the text at the rect center.
        PointF pos1 = null;
        PointF pos2 = null;
        RectF seriesBounds = sfChart.getSeriesBounds();
        PointF labelCenterPoint = axis.mTrackballLabelStyle.updateLabelAlignment(xPos, yPos);
        Size size = axis.mTrackballLabelStyle.measureLabel(label);
        RectF rect = new RectF(labelCenterPoint.x - size.mWidth / 2, labelCenterPoint.y - size.mHeight / 2, labelCenterPoint.x + size.mWidth / 2, labelCenterPoint.y + size.mHeight / 2);
        // top bottom
        if (axis.mOrientation == Orientation.Horizontal) {
            // The pointer base sits on the label edge facing the series: the bottom edge for an
            // opposed horizontal axis and the top edge otherwise. Center alignment uses a base 4
            // wide, while Near and Far use 5 on one side of xPos.
            float startYPos = axis.isOpposedPosition() ? yPos + size.mHeight / 2 : yPos - size.mHeight / 2;
            if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Center) {
                pos1 = new PointF(xPos - 2, startYPos);
                pos2 = new PointF(xPos + 2, startYPos);
            } else if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Near) {
                pos1 = new PointF(xPos - 5, startYPos);
                pos2 = new PointF(xPos, startYPos);
            } else {
                pos1 = new PointF(xPos, startYPos);
                pos2 = new PointF(xPos + 5, startYPos);
            }

            yPos = axis.mOpposedPosition ? startYPos + 5 : startYPos - 5;

            // In Shift mode, a label crossing the bounds is pushed back inside and the pointer
            // base moves to its inner side. A rect with its left at 40 and width 30, against a
            // bounds left of 50, becomes 50 to 80.
            if (axis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
                if (rect.left < seriesBounds.left) {
                    rect.set(seriesBounds.left, rect.top, seriesBounds.left + rect.width(), rect.bottom);
                    pos1 = new PointF(xPos, startYPos);
                    pos2 = new PointF(xPos + 5, startYPos);
                } else if (rect.right > seriesBounds.right) {
                    rect.set(seriesBounds.right - rect.width(), rect.top, seriesBounds.right, rect.bottom);
                    pos1 = new PointF(xPos - 5, startYPos);
                    pos2 = new PointF(xPos, startYPos);
                }
            }
        } else {
            // left Right
            float startXPos = axis.isOpposedPosition() ? xPos - size.mWidth / 2 : xPos + size.mWidth / 2;

            // The vertical-axis pointer mirrors the horizontal one: its base lies on the label
            // side facing the series, and its tip sits 5 pixels beyond that side.
            if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Center) {
                pos1 = new PointF(startXPos, yPos - 2);
                pos2 = new PointF(startXPos, yPos + 2);
            } else if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Near) {
                pos1 = new PointF(startXPos, yPos);
                pos2 = new PointF(startXPos, yPos - 5);
            } else {
                pos1 = new PointF(startXPos, yPos + 5);
                pos2 = new PointF(startXPos, yPos);
            }

            xPos = axis.mOpposedPosition ? startXPos - 5 : startXPos + 5;
            if (axis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
                if (rect.top < seriesBounds.top) {
                    rect.set(rect.left, seriesBounds.top, rect.right, seriesBounds.top + rect.height());
                    pos1 = new PointF(startXPos, yPos + 5);
                    pos2 = new PointF(startXPos, yPos);
                } else if (rect.bottom > seriesBounds.bottom) {
                    rect.set(rect.left, seriesBounds.bottom - rect.height(), rect.right, seriesBounds.bottom);
                    pos1 = new PointF(startXPos, yPos);
                    pos2 = new PointF(startXPos, yPos - 5);
                }
            }
        }

        // The triangle and the rect form one path, so a single stroke and a single fill cover
        // both.
        Path path = new Path();
        path.moveTo(pos1.x, pos1.y);
        path.lineTo(xPos, yPos);
        path.lineTo(pos2.x, pos2.y);
        path.lineTo(pos1.x, pos1.y);
        path.addRect(rect, Path.Direction.CW);
        path.close();

        canvas.drawPath(path, axis.mTrackballLabelStyle.getStrokePaint());
        canvas.drawPath(path, axis.mTrackballLabelStyle.getBackgroundPaint());
        axis.mTrackballLabelStyle.drawLabel(canvas, label, rect.centerX(), rect.centerY());

    }

    protected void drawLabel(Canvas canvas, ChartPointInfo info, RectF rect) {

        boolean isBubbleOrScatter = info.mSeries instanceof BubbleSeries || info.mSeries instanceof ScatterSeries;
        // Draw arrow head
        PointF pos1 = null;
        PointF pos2 = null;
        // The shifts below hold for this draw only: info gets its anchor and rect back at the end.
        float xPosition = info.mXPosition;
        float yPosition = info.mYPosition;
        RectF labelRect = new RectF(info.mLabelRect);

        // The pointer sits on the label side facing the point. When markers are shown, except for
        // bubble and scatter series whose anchors were already offset, the tip and rect move half
        // a marker away. The tip then moves 2 more pixels toward the label: with a width of 10 and
        // x 200, the Left tip lands at 193.
        if (info.mAlignment == RectAlignment.Left) {
            if (mMarkerStyle.mShowMarker && !isBubbleOrScatter) {
                info.mXPosition = info.mXPosition - mMarkerStyle.mWidth / 2;
                info.mLabelRect.set(info.mLabelRect.left - mMarkerStyle.mWidth / 2, info.mLabelRect.top, info.mLabelRect.right - mMarkerStyle.mWidth / 2, info.mLabelRect.bottom);
            }
            pos1 = new PointF(info.mLabelRect.right, info.mLabelRect.centerY() - 5);
            pos2 = new PointF(info.mLabelRect.right, info.mLabelRect.centerY() + 5);
            info.mXPosition = info.mXPosition - 2;
        } else if (info.mAlignment == RectAlignment.Right) {
            if (mMarkerStyle.mShowMarker && !isBubbleOrScatter) {
                info.mXPosition = info.mXPosition + mMarkerStyle.mWidth / 2;
                info.mLabelRect.set(info.mLabelRect.left + mMarkerStyle.mWidth / 2, info.mLabelRect.top, info.mLabelRect.right + mMarkerStyle.mWidth / 2, info.mLabelRect.bottom);
            }
            pos1 = new PointF(info.mLabelRect.left, info.mLabelRect.centerY() - 5);
            pos2 = new PointF(info.mLabelRect.left, info.mLabelRect.centerY() + 5);
            info.mXPosition = info.mXPosition + 2;
        } else if (info.mAlignment == RectAlignment.Top) {
            if (mMarkerStyle.mShowMarker && !isBubbleOrScatter) {
                info.mYPosition = info.mYPosition - mMarkerStyle.mHeight / 2;
                info.mLabelRect.set(info.mLabelRect.left, info.mLabelRect.top - mMarkerStyle.mHeight / 2, info.mLabelRect.right, info.mLabelRect.bottom - mMarkerStyle.mHeight / 2);
            }
            pos1 = new PointF(info.mLabelRect.centerX() - 5, info.mLabelRect.bottom);
            pos2 = new PointF(info.mLabelRect.centerX() + 5, info.mLabelRect.bottom);
            info.mYPosition = info.mYPosition - 2;
        } else {
            if (mMarkerStyle.mShowMarker && !isBubbleOrScatter) {
                info.mYPosition = info.mYPosition + mMarkerStyle.mHeight / 2;
                info.mLabelRect.set(info.mLabelRect.left, info.mLabelRect.top + mMarkerStyle.mHeight / 2, info.mLabelRect.right, info.mLabelRect.bottom + mMarkerStyle.mHeight / 2);
            }
            pos1 = new PointF(info.mLabelRect.centerX() - 5, info.mLabelRect.top);
            pos2 = new PointF(info.mLabelRect.centerX() + 5, info.mLabelRect.top);
            info.mYPosition = info.mYPosition + 2;
        }

        Path path = new Path();
        path.moveTo(pos1.x, pos1.y);
        path.lineTo(info.mXPosition, info.mYPosition);
        path.lineTo(pos2.x, pos2.y);
        path.lineTo(pos1.x, pos1.y);
        path.addRect(info.mLabelRect, Path.Direction.CW);
        path.close();

        canvas.drawPath(path, info.mLabelStyle.getStrokePaint());
        canvas.drawPath(path, info.mLabelStyle.getBackgroundPaint());
        // In onDraw, rect is the same object as info.mLabelRect, so the text follows the shifted
        // rect before the rect is restored below.
        info.mLabelStyle.drawLabel(canvas, info.mLabel, rect.centerX(), rect.centerY());
        info.mXPosition = xPosition;
        info.mYPosition = yPosition;
        info.mLabelRect.set(labelRect);
    }

    /**
     * To Draw rect which will hold grouped or financial series point labels
     */
    protected void drawGroupedLabels(Canvas canvas, List<ChartPointInfo> dataPointsInfo, RectF rect) {

        RectF seriesBounds = sfChart.getSeriesBounds();
        float yPos = 0;
        PointF pos1 = null;
        PointF pos2 = null;
        PointF pos3 = null;
        ChartPointInfo info = dataPointsInfo.get(0);

        // Pointer y for the side alignments: the box center when it lies below the first entry,
        // otherwise the bounds bottom. If that entry is above the bounds, the box center is used
        // when it is above mYPos, otherwise the bounds top.
        yPos = rect.centerY() > info.mYPosition ? rect.centerY() : seriesBounds.bottom;
        if (info.mYPosition < seriesBounds.top) {
            yPos = rect.centerY() < mYPos ? rect.centerY() : seriesBounds.top;

        }
        // Range-series box: the pointer goes on the side named by the first entry's alignment. Its
        // tip sits mConnectorHeight from the box minus a 2-pixel gap, so a box bottom of 80 with
        // connector 10 puts the tip at 88.
        if (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints) {
            if (!info.mLabelStyle.isBackgroundColorUpdated) {
                info.mLabelStyle.getBackgroundPaint().setColor(info.mColor);
            }
            if (info.mAlignment == RectAlignment.Top) {
                pos1 = new PointF(rect.centerX() - 5, rect.bottom);
                pos2 = new PointF(rect.centerX() + 5, rect.bottom);
                pos3 = new PointF(rect.centerX(), rect.bottom + mConnectorHeight);
                pos3.y = pos3.y - 2;
            } else if (info.mAlignment == RectAlignment.Bottom) {
                pos1 = new PointF(rect.centerX() - 5, rect.top);
                pos2 = new PointF(rect.centerX() + 5, rect.top);
                pos3 = new PointF(rect.centerX(), rect.top - mConnectorHeight);
                pos3.y = pos3.y + 2;
            } else if (info.mAlignment == RectAlignment.Right) {
                pos1 = new PointF(rect.left, yPos - 5);
                pos2 = new PointF(rect.left, yPos + 5);
                pos3 = new PointF(rect.left - mConnectorHeight, yPos);
                pos3.x = pos3.x + 2;

                //For Going out of bounds case
                if (pos1.y < seriesBounds.top) {
                    pos1.y = seriesBounds.top;
                }

                if (pos2.y > seriesBounds.bottom) {
                    pos2.y = seriesBounds.bottom;
                }
            } else {
                pos1 = new PointF(rect.right, yPos - 5);
                pos2 = new PointF(rect.right, yPos + 5);
                pos3 = new PointF(rect.right + mConnectorHeight, yPos);

                //For Going out of bounds case
                if (pos1.y < seriesBounds.top) {
                    pos1.y = seriesBounds.top;
                }

                if (pos2.y > seriesBounds.bottom) {
                    pos2.y = seriesBounds.bottom;
                }

                pos3.x = pos3.x - 2;

            }
        } else {

            // Grouped box: for transposed series the pointer comes out of the left side at mYPos,
            // and otherwise out of the bottom at mXPos, reaching the full connector length.
            if (info.mSeries.isTransposed()) {

                pos1 = new PointF(rect.left, mYPos - 5);
                pos2 = new PointF(rect.left, mYPos + 5);
                pos3 = new PointF(rect.left - mConnectorHeight, mYPos);

                //For Going out of bounds case
                if (pos1.y < seriesBounds.top) {
                    pos1.y = seriesBounds.top;
                }

                if (pos2.y > seriesBounds.bottom) {
                    pos2.y = seriesBounds.bottom;
                }
            } else {
                pos1 = new PointF(mXPos - 5, rect.bottom);
                pos2 = new PointF(mXPos + 5, rect.bottom);
                pos3 = new PointF(mXPos, rect.bottom + mConnectorHeight);

                //For Going out of bounds case
                if (pos1.x < seriesBounds.left) {
                    pos1.x = seriesBounds.left;
                }

                if (pos2.x > seriesBounds.right) {
                    pos2.x = seriesBounds.right;
                }
            }

        }

        Path path = new Path();
        path.moveTo(pos1.x, pos1.y);
        path.lineTo(pos3.x, pos3.y);
        path.lineTo(pos2.x, pos2.y);
        path.lineTo(pos1.x, pos1.y);
        path.addRect(rect, Path.Direction.CW);
        path.close();
        // y starts at the box top and grows by one row height per drawn entry. Each baseline sits
        // half a row up plus the top margin, so top 20, row 26 and margin 5 give a first baseline
        // of 38.
        float y = rect.top;
        canvas.drawPath(path, info.mLabelStyle.getStrokePaint());
        canvas.drawPath(path, info.mLabelStyle.getBackgroundPaint());

        for (ChartPointInfo infoObj : dataPointsInfo) {
            if (mShowLabel && infoObj.isVisible()) {
                if (!infoObj.mLabelStyle.isTextColorUpdated) {
                    // Text takes each entry's color only in grouped mode, and only when its text
                    // color was not explicitly updated.
                    if (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints) {
                        infoObj.mLabelStyle.getTextPaint().setColor(infoObj.mColor);
                    }
                }
                y = y + info.mLabelRect.height();
                infoObj.mLabelStyle.getTextPaint().getTextBounds(infoObj.mLabel, 0, infoObj.mLabel.length(), infoObj.mLabelStyle.rect);
                canvas.drawText(infoObj.mLabel, rect.left + infoObj.mLabelStyle.marginLeft, y - info.mLabelRect.height() / 2 + infoObj.mLabelStyle.marginTop, infoObj.mLabelStyle.getTextPaint());
            }
        }
    }

    /**
     * Places each non-range label in list order. It starts right of the point, or above it for
     * individual-segment, non-transposed, top-aligned series, is pulled into bounds, stacks below
     * mLastYPosition when it collides, and is pulled in again. Finally it is raised so that the
     * labels still to come fit above the bounds bottom.
     */
    private void updateFloatAllPointLabels(List<ChartPointInfo> labelInfo) {

        float height = 0;
        float previousLeftPosition = 0;
        mLastYPosition = 0;

        // Enumerating labelInfo  info and updating rect for all labels
        for (ChartPointInfo info : labelInfo) {
            if (info.mSeries.isRangeSeries()) {
                continue;
            }
            RectF seriesBounds = sfChart.getSeriesBounds();
            Size size = info.mLabelStyle.measureLabel(info.mLabel);

            // Above placement: a 40 by 16 label at point (100, 80) with connector 10 gets the rect
            // 80 to 120 across and 54 to 70 down.
            if (info.mSeries.isIndividualSegment() && !info.mSeries.isTransposed() && info.mAlignment == RectAlignment.Top) {
                info.mLabelRect.set(info.mXPosition - size.mWidth / 2, info.mYPosition - size.mHeight - mConnectorHeight, info.mXPosition + size.mWidth / 2, info.mYPosition - mConnectorHeight);
            } else {
                info.mAlignment = RectAlignment.Right;
                // Right placement runs from the point plus the connector to that plus the label
                // width, vertically centered on the point.
                info.mLabelRect.set(info.mXPosition + mConnectorHeight, info.mYPosition - size.mHeight / 2, info.mXPosition + size.mWidth + mConnectorHeight, info.mYPosition + size.mHeight / 2);
            }

            /*
             * If label  does not fit into chart bounds, then check for another alignment
             */
            if (!seriesBounds.contains(info.mLabelRect)) {
                calculateBounds(info);
            }
            /*
             * If label overlap with other lable rect
             */
            if (checkBottomCollision(info)) {
                if (info.mAlignment == RectAlignment.Top) {
                    info.mAlignment = RectAlignment.Right;
                    if ((info.mYPosition - size.mHeight / 2) > mLastYPosition) {
                        info.mLabelRect.set(info.mXPosition + mConnectorHeight, info.mYPosition - size.mHeight / 2, info.mXPosition + size.mWidth + mConnectorHeight, info.mYPosition + size.mHeight / 2);
                    } else {
                        info.mLabelRect.set(info.mXPosition + mConnectorHeight, mLastYPosition, info.mXPosition + size.mWidth + mConnectorHeight, mLastYPosition + size.mHeight);
                    }
                } else if (info.mAlignment == RectAlignment.Right) {
                    if (info.mSeries.isTransposed()) {
                        // A transposed right-side label lines up with the previous label's left
                        // edge, directly below it.
                        info.mLabelRect.set(previousLeftPosition, mLastYPosition, size.mWidth + previousLeftPosition, mLastYPosition + size.mHeight);
                    } else if (labelInfo.indexOf(info) == 0) {
                        // When the first entry collides, its label bottom is placed level with the
                        // point.
                        info.mLabelRect.set(info.mXPosition + mConnectorHeight, info.mYPosition - size.mHeight, info.mXPosition + size.mWidth + mConnectorHeight, info.mYPosition);
                    } else if ((info.mYPosition - size.mHeight / 2) > mLastYPosition) {
                        info.mLabelRect.set(info.mXPosition + mConnectorHeight, info.mYPosition - size.mHeight / 2, info.mXPosition + size.mWidth + mConnectorHeight, info.mYPosition + size.mHeight / 2);
                    } else {
                        info.mLabelRect.set(info.mXPosition + mConnectorHeight, mLastYPosition, info.mXPosition + size.mWidth + mConnectorHeight, mLastYPosition + size.mHeight);
                    }
                } else if (info.mAlignment == RectAlignment.Bottom) {
                    info.mAlignment = RectAlignment.Top;
                    if ((info.mYPosition - size.mHeight / 2) > mLastYPosition) {
                        info.mLabelRect.set(info.mXPosition - size.mWidth - mConnectorHeight, info.mYPosition - size.mHeight / 2, info.mXPosition - mConnectorHeight, info.mYPosition + size.mHeight / 2);
                    } else {
                        info.mLabelRect.set(info.mXPosition - size.mWidth - mConnectorHeight, mLastYPosition, info.mXPosition - mConnectorHeight, mLastYPosition + size.mHeight);
                    }
                } else {
                    info.mAlignment = RectAlignment.Left;
                    if ((info.mYPosition - size.mHeight / 2) > mLastYPosition) {
                        info.mLabelRect.set(info.mXPosition - size.mWidth - mConnectorHeight, info.mYPosition - size.mHeight / 2, info.mXPosition - mConnectorHeight, info.mYPosition + size.mHeight / 2);
                    } else {
                        info.mLabelRect.set(info.mXPosition - size.mWidth - mConnectorHeight, mLastYPosition, info.mXPosition - mConnectorHeight, mLastYPosition + size.mHeight);
                    }
                }
            }

            /*
             * If label  does not fit into chart bounds, then check for another alignment
             */
            if (!seriesBounds.contains(info.mLabelRect)) {
                calculateBounds(info);
            }

            /*
             * If the remaining labels cross the chart rect bottom then the label is shifted up
             */
            Size totalSize = getTotalLabelSize(mTrackballInfo);
            totalSize.mHeight -= getTotalLabelSize(mFinancialPointInfo).mHeight;
            totalSize.mHeight -= height;
            if (info.mLabelRect.top + totalSize.mHeight >= seriesBounds.bottom) {
                info.mLabelRect.set(info.mLabelRect.left, seriesBounds.bottom - totalSize.mHeight - info.mLabelRect.height(), info.mLabelRect.right, seriesBounds.bottom - totalSize.mHeight);
            }

            // These running values feed the stacking and the remaining-height check for the next
            // label.
            height = height + info.mLabelRect.height();
            mLastYPosition = info.mLabelRect.bottom;
            previousLeftPosition = info.mLabelRect.left;

            // A Top or Bottom label that ended up beside its point switches to Left or Right, so
            // drawLabel puts the pointer on the side facing the point.
            if (info.mAlignment == RectAlignment.Bottom || info.mAlignment == RectAlignment.Top) {
                if (info.mXPosition > info.mLabelRect.right) {
                    info.mAlignment = RectAlignment.Left;
                }

                if (info.mXPosition < info.mLabelRect.left) {
                    info.mAlignment = RectAlignment.Right;
                }
            }
        }
    }

    /**
     * To calculate bounds based on series render bound and pointinfo.
     */
    private void updateGroupedAllPointLabels() {

        // The box is sized from all entries' labels. Transposed series put it at the right edge,
        // centered on mYPos; others put it at the top of the bounds, centered on mXPos. It is then
        // clamped, and a box wider than the bounds ends up aligned left because the left clamp
        // runs last.
        RectF seriesBounds = sfChart.getSeriesBounds();
        Size size = getTotalLabelSize(mTrackballInfo);
        ChartPointInfo info = mTrackballInfo.get(0);

        if (info.mSeries.isTransposed()) {
            info.mAlignment = RectAlignment.Right;
            mGroupingBackground.set(seriesBounds.right - size.mWidth, mYPos - size.mHeight / 2, seriesBounds.right, mYPos + size.mHeight / 2);
        } else {
            mGroupingBackground.set(mXPos - size.mWidth / 2, seriesBounds.top, mXPos + size.mWidth / 2, seriesBounds.top + size.mHeight);
        }

        // For out of bounds case from right
        if (mGroupingBackground.right > seriesBounds.right) {
            mGroupingBackground.set(seriesBounds.right - size.mWidth, mGroupingBackground.top, seriesBounds.right, mGroupingBackground.bottom);
        }

        // For out of bounds case from left
        if (mGroupingBackground.left < seriesBounds.left) {
            // With mXPos 30, width 80 and a bounds left of 20, the left edge would be -10, so the
            // box moves to 20 to 100.
            mGroupingBackground.set(seriesBounds.left, mGroupingBackground.top, seriesBounds.left + size.mWidth, mGroupingBackground.bottom);
        }

        // For out of bounds case from top
        if (mGroupingBackground.top < seriesBounds.top) {
            mGroupingBackground.set(mGroupingBackground.left, seriesBounds.top, mGroupingBackground.right, seriesBounds.top + size.mHeight);
        }

        // for out of bounds case from bottom
        if (mGroupingBackground.bottom > seriesBounds.bottom) {
            mGroupingBackground.set(mGroupingBackground.left, seriesBounds.bottom - size.mHeight, mGroupingBackground.right, seriesBounds.bottom);
        }
    }

    /**
     * Reports a collision when the label overlaps an earlier entry's label, covers another series'
     * anchor, or sits inside the grouping box. In that last case mLastYPosition jumps to the box
     * bottom so stacking continues below it. Range entries are skipped.
     */
    private boolean checkBottomCollision(ChartPointInfo info) {

        for (ChartPointInfo point : mTrackballInfo) {
            if (point.mSeries.isRangeSeries() || point.mLabelRect == null) {
                continue;
            }

            if (mTrackballInfo.indexOf(point) < mTrackballInfo.indexOf(info) && info.mLabelRect.intersect(point.mLabelRect)) {
                return true;
            }
            if (point.mSeries != info.mSeries && info.mLabelRect.contains(point.mXPosition, point.mYPosition)) {
                return true;
            }
            if (mGroupingBackground.contains(info.mLabelRect)) {
                mLastYPosition = mGroupingBackground.bottom;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves a label back inside the bounds side by side. Transposed series flip it to the opposite
     * side of its rect at twice the connector distance. Others place it 10 pixels from the point
     * on the inner side, flipping the alignment only when it named the side that crossed.
     */
    private void calculateBounds(ChartPointInfo info) {
        RectF seriesBounds = sfChart.getSeriesBounds();

        if (info.mSeries.isTransposed()) {
            if (info.mLabelRect.top < seriesBounds.top) {
                info.mAlignment = RectAlignment.Bottom;
                info.mLabelRect.set(info.mLabelRect.left, info.mLabelRect.bottom + mConnectorHeight * 2, info.mLabelRect.right, info.mLabelRect.bottom + mConnectorHeight * 2 + info.mLabelRect.height());
            }

            if (info.mLabelRect.bottom > seriesBounds.bottom) {
                info.mAlignment = RectAlignment.Top;
                info.mLabelRect.set(info.mLabelRect.left, info.mLabelRect.top - mConnectorHeight * 2 - info.mLabelRect.height(), info.mLabelRect.right, info.mLabelRect.top - mConnectorHeight * 2);
            }

            if (info.mLabelRect.right > seriesBounds.right) {
                info.mLabelRect.set(info.mLabelRect.left - mConnectorHeight * 2 - info.mLabelRect.width(), info.mLabelRect.top, info.mLabelRect.left - mConnectorHeight * 2, info.mLabelRect.bottom);
                // The label becomes Left-aligned only when the point is right of the moved rect.
                if (info.mXPosition > info.mLabelRect.right) {
                    info.mAlignment = RectAlignment.Left;
                }
            }

            if (info.mLabelRect.left < seriesBounds.left) {
                info.mAlignment = RectAlignment.Right;
                info.mLabelRect.set(info.mLabelRect.right + mConnectorHeight * 2, info.mLabelRect.top, info.mLabelRect.right + mConnectorHeight * 2 + info.mLabelRect.width(), info.mLabelRect.bottom);
            }

        } else {
            if (info.mLabelRect.top < sfChart.getSeriesBounds().top) {
                info.mAlignment = info.mAlignment == RectAlignment.Top ? RectAlignment.Bottom : info.mAlignment;
                info.mLabelRect.set(info.mLabelRect.left, info.mYPosition + 10, info.mLabelRect.right, info.mYPosition + 10 + info.mLabelRect.height());
            }

            if (info.mLabelRect.bottom > sfChart.getSeriesBounds().bottom) {
                info.mAlignment = info.mAlignment == RectAlignment.Bottom ? RectAlignment.Top : info.mAlignment;
                info.mLabelRect.set(info.mLabelRect.left, info.mYPosition - 10 - info.mLabelRect.height(), info.mLabelRect.right, info.mYPosition - 10);
            }

            // A rect with its right edge at 310, against a bounds right of 300, for a point at x
            // 280 and width 40, becomes 230 to 270, and Right becomes Left.
            if (info.mLabelRect.right > sfChart.getSeriesBounds().right) {
                info.mAlignment = info.mAlignment == RectAlignment.Right ? RectAlignment.Left : info.mAlignment;
                info.mLabelRect.set(info.mXPosition - 10 - info.mLabelRect.width(), info.mLabelRect.top, info.mXPosition - 10, info.mLabelRect.bottom);
            }

            if (info.mLabelRect.left < sfChart.getSeriesBounds().left) {
                info.mAlignment = info.mAlignment == RectAlignment.Left ? RectAlignment.Right : info.mAlignment;
                info.mLabelRect.set(info.mXPosition + 10, info.mLabelRect.top, info.mXPosition + 10 + info.mLabelRect.width(), info.mLabelRect.bottom);
            }
        }
    }

    /**
     * Returns the accumulated height and the maximum width of the visible labels in the given list.
     */
    private Size getTotalLabelSize(List<ChartPointInfo> dataPointsInfo) {

        Size size;
        float width = 0;
        float height = 0;
        for (ChartPointInfo info : dataPointsInfo) {
            if (info.isVisible()) {
                size = info.mLabelStyle.measureLabel(info.mLabel);
                // Height sums the current label rect heights, while width is the largest measured
                // label width. Only visible entries count.
                height = height + info.mLabelRect.height();
                width = width < size.mWidth ? size.mWidth : width;
            }
        }
        return new Size(width, height);
    }

    /**
     * Converts the four prices to pixels at the point's x and adds four entries, High, Low, Open
     * and Close in that order, if any one of them lies inside the bounds. Each label is prefixed
     * with its value name.
     */
    private void updateFinancialSeriesPoint(CartesianSeries dataPointSeries, int index) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        double high = dataPointSeries.mChartDataManager.highValues[index];
        double low = dataPointSeries.mChartDataManager.lowValues[index];
        double open = dataPointSeries.mChartDataManager.openValues[index];
        double close = dataPointSeries.mChartDataManager.closeValues[index];

        float highPoint = sfChart.valueToPoint(dataPointSeries.getYAxis(), high);
        float lowPoint = sfChart.valueToPoint(dataPointSeries.getYAxis(), low);
        float openPoint = sfChart.valueToPoint(dataPointSeries.getYAxis(), open);
        float closePoint = sfChart.valueToPoint(dataPointSeries.getYAxis(), close);

        mXValue = dataPointSeries.getXValues()[index];
        float xPos = sfChart.valueToPoint(dataPointSeries.getXAxis(), dataPointSeries.getXValues()[index]);
        boolean isHighSeriesRender = seriesBounds.contains(xPos, highPoint);
        boolean isLowSeriesRender = seriesBounds.contains(xPos, lowPoint);
        boolean isOpenSeriesRender = seriesBounds.contains(xPos, openPoint);
        boolean isCloseSeriesRender = seriesBounds.contains(xPos, closePoint);

        // mYPos is set to the low price's pixel before the entries are added, and the grouped box
        // pointer and the horizontal line read it.
        mYPos = lowPoint;
        if (isHighSeriesRender || isLowSeriesRender || isOpenSeriesRender || isCloseSeriesRender) {
            updateDataPointInfo(dataPointSeries, index, "High : " + getFormattedValue(high), high, xPos, highPoint);
            updateDataPointInfo(dataPointSeries, index, "Low : " + getFormattedValue(low), low, xPos, lowPoint);
            updateDataPointInfo(dataPointSeries, index, "Open : " + getFormattedValue(open), open, xPos, openPoint);
            updateDataPointInfo(dataPointSeries, index, "Close : " + getFormattedValue(close), close, xPos, closePoint);
        }
    }

    /**
     * mYValue is set before adding so the shared field matches the entry being added.
     */
    private void updateDataPointInfo(CartesianSeries dataPointSeries, int index, String yValue, double yPoint, float xPos, float yPos) {
        mYValue = yPoint;
        addChartPointInfo(dataPointSeries, xPos, yPos, index, yValue);
    }

    /**
     * Range columns add two entries, High then Low, when either end lies inside the bounds, with
     * mYPos set to the low end.
     */
    private void updateRangeColumnSeriesPoint(CartesianSeries dataPointSeries, int index) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        double high = dataPointSeries.mChartDataManager.highValues[index];
        double low = dataPointSeries.mChartDataManager.lowValues[index];

        float highPoint = sfChart.valueToPoint(dataPointSeries.getYAxis(), high);
        float lowPoint = sfChart.valueToPoint(dataPointSeries.getYAxis(), low);
        mXValue = dataPointSeries.getXValues()[index];
        float xPos = sfChart.valueToPoint(dataPointSeries.getXAxis(), dataPointSeries.getXValues()[index]);
        boolean isHighSeriesRender = seriesBounds.contains(xPos, highPoint);
        boolean isLowSeriesRender = seriesBounds.contains(xPos, lowPoint);

        mYPos = lowPoint;
        if (isHighSeriesRender || isLowSeriesRender) {
            updateDataPointInfo(dataPointSeries, index, "High : " + getFormattedValue(high), high, xPos, highPoint);
            updateDataPointInfo(dataPointSeries, index, "Low : " + getFormattedValue(low), low, xPos, lowPoint);
        }
    }

    /**
     * Starts the range-series box centered above the first range entry, the High one, ending
     * mConnectorHeight above it. Edge rules then move it beside the segment. A 90 by 60 box over
     * (150, 40) with connector 10 starts at 105 to 195 across and -30 to 30 down.
     */
    private void updateRangeSeriesRect() {
        RectF seriesBounds = sfChart.getSeriesBounds();
        ChartPointInfo info = mFinancialPointInfo.get(0);
        // Size accumulated height and maximum width
        Size size = getTotalLabelSize(mFinancialPointInfo);

        // Top Alignment
        mGroupingBackground.set(info.mXPosition - size.mWidth / 2, info.mYPosition - size.mHeight - mConnectorHeight, info.mXPosition + size.mWidth / 2, info.mYPosition - mConnectorHeight);

        if (info.mSeries instanceof FinancialSeriesBase) {
            FinancialSeriesBase financialSeries = (FinancialSeriesBase) info.mSeries;
            HiLoOpenCloseSegment chartSegment = (HiLoOpenCloseSegment) financialSeries.getChartSegments().get(info.mDataPointIndex);

            if (financialSeries instanceof CandleSeries) {
                // Segment coordinates are offset by the bounds origin to reach screen space.
                // Candles use their open and close corners, while other financial types use the
                // center x, which makes the rect zero width.
                RectF segmentRect = new RectF(chartSegment.openPointX + seriesBounds.left, chartSegment.openPointY + seriesBounds.top, chartSegment.closePointX + seriesBounds.left, chartSegment.closePointY + seriesBounds.top);
                calculateRangeSeriesEdge(segmentRect, info);
            } else {
                RectF segmentRect = new RectF(chartSegment.centerPointX + seriesBounds.left, chartSegment.openPointY + seriesBounds.top, chartSegment.centerPointX + seriesBounds.left, chartSegment.closePointY + seriesBounds.top);
                calculateRangeSeriesEdge(segmentRect, info);
            }

        } else if (info.mSeries instanceof RangeColumnSeries) {
            ColumnSegment chartSegment = (ColumnSegment) info.mSeries.getChartSegments().get(info.mDataPointIndex);
            RectF segmentRect = new RectF(chartSegment.mLeft + seriesBounds.left, chartSegment.mTop + seriesBounds.top, chartSegment.mRight + seriesBounds.left, chartSegment.mBottom + seriesBounds.top);
            calculateRangeSeriesEdge(segmentRect, info);
        }
    }

    /**
     * When the box crosses the top, bottom or left edge, it moves right of mXPos; when it crosses
     * the right edge, it moves left. In both cases it is vertically centered on the segment, and
     * the entry's alignment records the side.
     */
    private void calculateRangeSeriesEdge(RectF segmentRect, ChartPointInfo info) {
        RectF seriesBounds = sfChart.getSeriesBounds();

        // Top Exceeds
        if (mGroupingBackground.top < seriesBounds.top) {
            info.mAlignment = RectAlignment.Right;
            mGroupingBackground.set(mXPos + mConnectorHeight, segmentRect.centerY() - mGroupingBackground.height() / 2, mXPos + mGroupingBackground.width() + mConnectorHeight, segmentRect.centerY() + mGroupingBackground.height() / 2);
        }

        // bottom Exceeds
        if (mGroupingBackground.bottom > seriesBounds.bottom) {
            info.mAlignment = RectAlignment.Right;
            mGroupingBackground.set(mXPos + mConnectorHeight, segmentRect.centerY() - mGroupingBackground.height() / 2, mXPos + mGroupingBackground.width() + mConnectorHeight, segmentRect.centerY() + mGroupingBackground.height() / 2);
        }

        // Right Exceeds
        if (mGroupingBackground.right > seriesBounds.right) {
            info.mAlignment = RectAlignment.Left;
            mGroupingBackground.set(mXPos - mGroupingBackground.width() - mConnectorHeight, segmentRect.centerY() - mGroupingBackground.height() / 2, mXPos - mConnectorHeight, segmentRect.centerY() + mGroupingBackground.height() / 2);
        }

        // Left Exceeds
        if (mGroupingBackground.left < seriesBounds.left) {
            info.mAlignment = RectAlignment.Right;
            mGroupingBackground.set(mXPos + mConnectorHeight, segmentRect.centerY() - mGroupingBackground.height() / 2, mXPos + mConnectorHeight + mGroupingBackground.width(), segmentRect.centerY() + mGroupingBackground.height() / 2);
        }

        // When the segment is visible, the box moves flush beside the segment edge plus the
        // connector, so a segment ending at 160 with connector 10 puts the box left at 170.
        if (seriesBounds.contains(segmentRect) || RectF.intersects(seriesBounds, segmentRect)) {
            if (info.mAlignment == RectAlignment.Right) {
                mGroupingBackground.set(segmentRect.right + mConnectorHeight, mGroupingBackground.top, segmentRect.right + mConnectorHeight + mGroupingBackground.width(), mGroupingBackground.bottom);
            } else if (info.mAlignment == RectAlignment.Left) {
                mGroupingBackground.set(segmentRect.left - mConnectorHeight - mGroupingBackground.width(), mGroupingBackground.top, segmentRect.left - mConnectorHeight, mGroupingBackground.bottom);
            }
        }

        // For out of bounds case from top
        if (mGroupingBackground.top < seriesBounds.top) {
            // Only the first matching clamp in this chain applies, so a box that crosses both the
            // top and the right edge is moved only down.
            mGroupingBackground.set(mGroupingBackground.left, seriesBounds.top, mGroupingBackground.right, seriesBounds.top + mGroupingBackground.height());
        }

        // for out of bounds case from bottom
        else if (mGroupingBackground.bottom > seriesBounds.bottom) {
            mGroupingBackground.set(mGroupingBackground.left, seriesBounds.bottom - mGroupingBackground.height(), mGroupingBackground.right, seriesBounds.bottom);
        }

        // for out of bounds case from right
        else if (mGroupingBackground.right > seriesBounds.right) {
            info.mAlignment = RectAlignment.Left;
            mGroupingBackground.set(seriesBounds.right - mGroupingBackground.width() - mConnectorHeight, mGroupingBackground.top, seriesBounds.right - mConnectorHeight, mGroupingBackground.bottom);
        }

        else if (mGroupingBackground.left < seriesBounds.left) {
            info.mAlignment = RectAlignment.Right;
            mGroupingBackground.set(seriesBounds.left + mConnectorHeight, mGroupingBackground.top, seriesBounds.left + mGroupingBackground.width() + mConnectorHeight, mGroupingBackground.bottom);
        }
    }
}
