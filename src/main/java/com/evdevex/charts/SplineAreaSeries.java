package com.evdevex.charts;

import java.util.ArrayList;

/**
 * Fills the region between a natural spline through the points and the zero line. A point
 * without a value splits the area.
 */
public class SplineAreaSeries extends XyDataSeries {

    /**
     * Initializes a new instance of the SplineAreaSeries class.
     */
    public SplineAreaSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * One segment per run of points with values, and an empty segment for each point without.
     * Each point of a run holds the Bézier piece to the next point; the last holds itself.
     */
    @Override
    protected void createSegments() {
        if (mDataCount == 0)
            return;
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        double[] yFit = SplineSeries.getNaturalSpline(this, xValues, yValues);
        ArrayList<ArrayList<Double>> run = null;
        for (int i = 0; i < mDataCount; i++) {
            if (Double.isNaN(yValues[i])) {
                ArrayList<ArrayList<Double>> empty = newRun();
                for (int k = 0; k < 8; k++)
                    empty.get(k).add(k % 2 == 0 ? xValues[i] : yValues[i]);
                createSplineAreaSegment(empty).isEmpty = true;
                continue;
            }
            if (run == null)
                run = newRun();
            boolean last = i == mDataCount - 1 || Double.isNaN(yValues[i + 1]);
            int j = last ? i : i + 1;
            double dx = xValues[j] - xValues[i];
            double[] piece = {xValues[i], yValues[i],
                    (2 * xValues[i] + xValues[j]) / 3, (2 * yValues[i] + yValues[j] - dx * dx / 3 * (yFit[i] + 0.5 * yFit[j])) / 3,
                    (xValues[i] + 2 * xValues[j]) / 3, (2 * yValues[j] + yValues[i] - dx * dx / 3 * (0.5 * yFit[i] + yFit[j])) / 3,
                    xValues[j], yValues[j]};
            for (int k = 0; k < piece.length; k++)
                run.get(k).add(piece[k]);
            if (last) {
                createSplineAreaSegment(run);
                run = null;
            }
        }
    }

    private static ArrayList<ArrayList<Double>> newRun() {
        ArrayList<ArrayList<Double>> run = new ArrayList<ArrayList<Double>>();
        for (int k = 0; k < 8; k++)
            run.add(new ArrayList<Double>());
        return run;
    }

    private SplineAreaSegment createSplineAreaSegment(ArrayList<ArrayList<Double>> run) {
        SplineAreaSegment segment = (SplineAreaSegment) createSegment();
        segment.series = this;
        segment.mSeries = this;
        segment.setData(run.get(0), run.get(1), run.get(2), run.get(3), run.get(4), run.get(5), run.get(6), run.get(7));
        mChartSegments.add(segment);
        return segment;
    }

    @Override
    protected ChartSegment createSegment() {
        return new SplineAreaSegment();
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }
}
