/*
 * Draws a line through the data as smooth curves. createSegments solves a natural cubic spline for
 * the second derivative at each point and turns each pair of neighbors into one SplineSegment with
 * Bézier control points derived from those derivatives. Label placement goes through
 * ChartDataMarkerHelper's line positioning, and the renderer view is given a software layer.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PathEffect;
import android.view.View;

/**
 * SplineSeries connects the data points with smooth curves computed from a natural spline.
 */
public class SplineSeries extends XyDataSeries {
    
    /**
     * Gets the pathEffect that is used to set dash effect for Series.
     * @return PathEffect
     */
    public PathEffect getPathEffect() {
        return mPaint.getPathEffect();
    }

    /**
     * Sets the pathEffect that is used to set dash effect for Series.
     * @param pathEffect PathEffect
     */
    public void setPathEffect(PathEffect pathEffect) {
        mPaint.setPathEffect(pathEffect);
    }
    
    public SplineSeries() {
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void createSegments() {
        // Clearing first keeps repeated calls from duplicating segments.
        mChartSegments.clear();
        int count = mDataCount;
        if (count > 0) {
            double[] xValues = getXValues();
            double[] yValues = getYValues();
            double[] yFit = naturalSpline(xValues, yValues);
            // A single point gives one segment whose control and end values are all NaN.
            if (count == 1) {
                createSplineSegment(xValues[0], yValues[0], Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
            } else {
                for (int i = 0; i < count - 1; i++) {
                    int j = i + 1;
                    double yP2 = yFit[i];
                    double yP3 = yFit[j];
                    double x2 = xValues[i];
                    double y2 = yValues[i];
                    double x3 = xValues[j];
                    double y3 = yValues[j];
                    double xD = x3 - x2;
                    // Control x values sit at one third and two thirds of the interval, and
                    // control y values express the spline cubic in Bézier form. For a straight
                    // line, the fit is all zeros, so points (0,0) and (3,3) give controls (1,1)
                    // and (2,2), a straight segment.
                    createSplineSegment(x2, y2, ((2 * x2) + x3) / 3,
                            (2 * y2 + y3 - xD * xD / 3 * (yP2 + 0.5 * yP3)) / 3,
                            (x2 + 2 * x3) / 3,
                            (2 * y3 + y2 - xD * xD / 3 * (0.5 * yP2 + yP3)) / 3,
                            x3, y3);
                }
            }
        }
    }

    private final void createSplineSegment(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        SplineSegment segment = (SplineSegment) createSegment();
        segment.mSeries = this;
        segment.setData(x1, y1, x2, y2, x3, y3, x4, y4);
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new SplineSegment();
    }

    /**
     * This is protected, so a subclass can supply a different fit.
     */
    protected double[] naturalSpline(double[] xValues, double[] yValues) {
        return getNaturalSpline(this, xValues, yValues);
    }
    
    static double[] getNaturalSpline(ChartSeries series, double[] xValues, double[] yValues)
    {
        // n comes from mDataCount rather than the array length, so both arrays need at least n
        // entries; n = 1 returns a single 0.
        int n = series.mDataCount;
        double[] y = new double[n];
        double[] u = new double[n];
        // Zero second derivatives at both ends are the natural-spline boundary conditions.
        u[0] = 0;
        y[0] = 0;
        y[n - 1] = 0;
        // The forward sweep eliminates the tridiagonal system dx1*M[i-1] + 2*dx2*M[i] + dx3*M[i+1]
        // = 6*(slope difference), keeping the multiplier in y and the right-hand side in u. Points
        // next to a NaN keep 0 in both.
        for (int i = 1; i < n - 1; ++i) {
            if (Double.isNaN(yValues[i + 1]) || Double.isNaN(yValues[i - 1]) || Double.isNaN(yValues[i]))
                continue;
            double dx1 = xValues[i] - xValues[i - 1];
            double dx2 = xValues[i + 1] - xValues[i - 1];
            double dx3 = xValues[i + 1] - xValues[i];
            double dy1 = yValues[i + 1] - yValues[i];
            double dy2 = yValues[i] - yValues[i - 1];
            // An x equal to a neighbor's x would divide by zero in dx1 or dx3, so those
            // coefficients are set to 0 instead.
            if (xValues[i] == xValues[i - 1] || xValues[i] == xValues[i + 1]) {
                y[i] = 0;
                u[i] = 0;
            } else {
                // wInversed is the reciprocal of the pivot after removing the previous row's
                // contribution.
                double wInversed = 1d / (dx2 * 2 + y[i - 1] * dx1);
                y[i] = -wInversed * dx3;
                u[i] = wInversed * (6 * (dy1 / dx3 - dy2 / dx1) - dx1 * u[i - 1]);
            }
        }
        // Back substitution runs from n - 2 down to 0, starting from y[n - 1] = 0, and turns y
        // into the second derivatives.
        for (int k = n - 2; k >= 0; --k) {
            y[k] = y[k] * y[k + 1] + u[k];
        }
        return y;
    }

    @Override
    public ChartRenderer getRenderer(Context context) {
        super.getRenderer(context);
        // Each call to getRenderer sets the renderer's view to a software layer before returning
        // it.
        mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return mSeriesRenderer;
    }

    @Override
    void drawAutoLabel(int position, Canvas canvas, String label, float x, float y, float width, float height, double yValue, float offsetY) {
        // Label placement for auto, inner and outer positions is passed to ChartDataMarkerHelper's
        // line-series routines; the auto case also receives the series clip rect.
        ChartDataMarkerHelper.drawLineAutoPosition(this, position, canvas, label, x, y, width, height, offsetY, this.mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int position, Canvas canvas, String label, float x, float y, float width, float height, double yValue, float offsetY) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, position, canvas, label, x, y, height, offsetY);
    }

    @Override
    void drawOuterLabel(int position, Canvas canvas, String label, float x, float y, float width, float height, double yValue, float offsetY) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, position, canvas, label, x, y, height, offsetY); 
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }
}
