/*
 * Holds one unbroken run of a stacked area, as x values with a top and a bottom y value per point.
 * setData stores the three lists, finds the run's x and y extents and widens the owning series'
 * axis ranges with them. onLayout then builds a closed fill path that runs along the bottom edge
 * and back along the top edge. A stroke is drawn along the top edge only. hitTest returns -1.
 */
package com.evdevex.charts;

import android.graphics.Color;

import java.util.ArrayList;

public class StackingAreaSegment extends AreaSegment
{
    private ArrayList<Double> topValues;
    private ArrayList<Double> bottomValues;

    public ArrayList<Double> getTopValues()
    {
        return topValues;
    }


    public ArrayList<Double> getBottomValues()
    {
        return bottomValues;
    }

    public void setData(ArrayList<Double> xVals, ArrayList<Double> yVals, ArrayList<Double> y1vals)
    {
        xValues = xVals;
        this.topValues = yVals;
        bottomValues = y1vals;

        // The point count comes from xVals alone, so yVals and y1vals must hold at least that many
        // entries.
        this.dataCount = xVals.size();
        double xMin, xMax, yMin, yMax;
        double x, y, y1;
        // For an indexed series the x range is 0 to series.mDataCount - 1 for the whole series,
        // not the x values of this run.
        if (series.isIndexed())
        {
            xMin = 0.0;
            xMax = series.mDataCount - 1;
            // Starting from the opposite extremes lets the first point replace them; with no
            // points the y extremes are left as they are, and the merge below then keeps the
            // series' own y range.
            yMin = Double.MAX_VALUE;
            yMax = -Double.MAX_VALUE;
            for (int j = 0; j < dataCount; j++)
            {
                // Top and bottom values feed one shared y range, so top 8 over bottom 5 gives yMin
                // 5 and yMax 8.
                y = yVals.get(j);
                y1 = y1vals.get(j);
                if (y > yMax)
                {
                    yMax = y;
                }
                if (y < yMin)
                {
                    yMin = y;
                }
                if (y1 > yMax)
                {
                    yMax = y1;
                }
                if (y1 < yMin)
                {
                    yMin = y1;
                }
            }
        }
        else
        {
            xMin = yMin = Double.MAX_VALUE;
            xMax = yMax = -Double.MAX_VALUE;
            for (int j = 0; j < dataCount; j++)
            {
                x = xVals.get(j);
                y = yVals.get(j);
                y1 = y1vals.get(j);

                if (x > xMax)
                {
                    xMax = x;
                }
                if (x < xMin)
                {
                    xMin = x;
                }
                if (y > yMax)
                {
                    yMax = y;
                }
                if (y < yMin)
                {
                    yMin = y;
                }
                if (y1 > yMax)
                {
                    yMax = y1;
                }
                if (y1 < yMin)
                {
                    yMin = y1;
                }
            }
        }
        // Merging with Math.min and Math.max can only widen the series ranges, so each segment of
        // a series adds to one common extent.
        series.xAxisMin = Math.min(xMin, series.xAxisMin);
        series.xAxisMax = Math.max(xMax, series.xAxisMax);
        series.yAxisMin = Math.min(yMin, series.yAxisMin);
        series.yAxisMax = Math.max(yMax, series.yAxisMax);
    }

    @Override
    void generateInteriorPoints()
    {
        ChartAxis xAxis = series.getActualXAxis();
        ChartAxis yAxis = series.getActualYAxis();

        // Resetting drops the path from the previous layout before the new outline is added.
        fillPath.reset();
        // Index 0 is read without a check, so the run must hold at least one point.
        float x = xAxis.valueToPoint(xValues.get(0));
        float y = yAxis.valueToPoint(bottomValues.get(0));
        fillPath.moveTo(x, y);
        for (int i = 1; i < dataCount; i++)
        {
            x = xAxis.valueToPoint(xValues.get(i));
            y = yAxis.valueToPoint(bottomValues.get(i));
            fillPath.lineTo(x, y);
        }

        // Walking back along the top values closes the outline: three points trace b0, b1, b2, t2,
        // t1, t0.
        for (int i = dataCount - 1; i >= 0; i--)
        {
            x = xAxis.valueToPoint(xValues.get(i));
            y = yAxis.valueToPoint(topValues.get(i));
            fillPath.lineTo(x, y);
        }
    }

    @Override
    protected int hitTest(float x, float y)
    {
        return -1;
    }


    @Override
    public void onLayout()
    {
        // Nothing is laid out when the whole series has one point or fewer, or when this segment
        // stands for an empty point.
        if (series.mDataCount <= 1 || isEmpty)
            return;

        generateInteriorPoints();

        // The stroke follows the top values only and is skipped when its width is zero or its
        // colour is transparent.
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
        {
            generateStrokePoints(xValues, topValues);
        }
    }
}
