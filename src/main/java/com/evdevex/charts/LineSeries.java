/*
 * Turns the x and y arrays into a chain of LineSegment objects, one per pair of neighbouring
 * points, and hands data marker label placement to ChartDataMarkerHelper. An indexed series uses
 * each point's index as its x instead of the x values. The path effect is stored on the shared
 * mPaint, and animate reveals the series by widening the renderer's clip bounds from left to
 * right.
 */
package com.evdevex.charts;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

/**
 * This is the basic linear-series
 */
public class LineSeries extends XyDataSeries {
    
    /**
     * Gets the PathEffect to apply on the paint of line series.
     */
    public PathEffect getPathEffect() {
        return mPaint.getPathEffect();
    }
    
    /**
     * Sets the PathEffect to apply on the paint of line series.
     */
    public void setPathEffect(PathEffect effect) {
        mPaint.setPathEffect(effect);
    }
    
    /**
     * Initializes a new instance of the LineSeries class.
     */
    public LineSeries() {
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void createSegments() {
        double[] xVal = getXValues();
        double[] yVal = getYValues();
        // n points give n - 1 segments; zero points give none, and one point gives a single
        // segment with a NaN end.
        int count = mDataCount;

        if (count == 1) {
            // The NaN end point leaves the series extremes set by the one point alone, since every
            // comparison with NaN is false.
            createLineSegment(xVal[0], yVal[0], Double.NaN, Double.NaN);
        } else if (!isIndexed()) {
            for (int i = 0; i < count - 1; i++) {
                createLineSegment(xVal[i], yVal[i], xVal[i + 1], yVal[i + 1]);
            }
        } else {
            for (int i = 0; i < count - 1; i++) {
                // Point i sits at x = i, e.g. the third point is drawn at x = 2 whatever its x
                // value.
                createLineSegment(i, yVal[i], i + 1, yVal[i + 1]);
            }
        }
    }

    private void createLineSegment(double x1, double y1, double x2, double y2) {
        LineSegment segment = (LineSegment) createSegment();
        // Set before setData, which updates this series' axis extremes.
        segment.series = this;
        segment.setData(new double[] { x1, y1, x2, y2 });
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new LineSegment();
    }

    @Override
    void animate() {
        final RectF seriesClipRect = mArea.mSeriesClipRect;
        // Over one second, the animated value runs from the clip rectangle's left edge to its
        // right edge. Each value becomes the right side of a clip rectangle anchored at 0, so the
        // line is revealed progressively.
        ValueAnimator animator = ValueAnimator.ofFloat(seriesClipRect.left, seriesClipRect.right);
        animator.setDuration(1000);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                mSeriesRenderer.setClipBounds(new RectF(0, 0, (Float) animation.getAnimatedValue(), seriesClipRect.height()));
            }
        });
        // A deceleration factor of 1.3 slows the reveal as it approaches the right edge.
        animator.setInterpolator(new DecelerateInterpolator(1.3f));
    }
    
    @Override
    void drawAutoLabel(int i, Canvas canvas, String label, float x, float y,
            float width, float height,double yValue, float padding) {
       // Only auto placement passes the width and the series clip rectangle to the helper; none of
       // the three placements passes the y value.
       ChartDataMarkerHelper.drawLineAutoPosition(this, i, canvas, label, x, y, width, height, padding,mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int i, Canvas canvas, String label, float x, float y,
            float width, float height,double yValue, float padding) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, i, canvas, label, x, y,height, padding);
    }

    @Override
    void drawOuterLabel(int i, Canvas canvas, String label, float x, float y,
            float width, float height,double yValue, float padding) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, i, canvas, label, x, y, height, padding);
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }
}
