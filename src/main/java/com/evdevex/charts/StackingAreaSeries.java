/*
 * Splits the series into runs of consecutive non-NaN y values and lays out one StackingAreaSegment
 * per run from the stacked top and bottom arrays. Each NaN value gets a one-point segment marked
 * empty. Touch lookup measures against the on-screen position of each top value. The label and
 * connector methods place data marker text around that position and keep it inside the clip
 * rectangle.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;

/**
 * The <code>StackingAreaSeries</code> displays set of values as layered areas that illustrate the contribution of each value to a total over time or across categories.
 */
public class StackingAreaSeries extends StackingSeriesBase
{
    /**
     * Anti-aliasing is switched on for the series paint when the object is built.
     */
    public StackingAreaSeries(){
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void createSegments()
    {
        createStackingAreaSegment(getXValues(), topValues, bottomValues);
    }

    private final void createStackingAreaSegment(double[] xValues, double[] topValues, double[] bottomValues)
    {
        // The NaN test reads the raw y values, while the stored data comes from the stacked top
        // and bottom arrays.
        double[] yVals = getYValues();
        ArrayList<Double> xData = null, yData = null, y1Data = null;
        for (int i = 0; i < mDataCount; i++)
        {
            if (!Double.isNaN(yVals[i]))
            {
                // The lists are created when a run's first valid point arrives, so each run gets
                // its own lists.
                if (xData == null)
                {
                    xData = new ArrayList<Double>();
                    yData = new ArrayList<Double>();
                    y1Data = new ArrayList<Double>();
                }
                xData.add(xValues[i]);
                yData.add(topValues[i]);
                y1Data.add(bottomValues[i]);
            }

            // A run closes at a NaN or at the last index: y values 1, 2, NaN, 4 give a segment for
            // indices 0–1, an empty-point segment for 2 and a segment for 3.
            if (Double.isNaN(yVals[i]) || (i == mDataCount - 1))
            {
                if (xData != null)
                {
                    StackingAreaSegment areaSegment = (StackingAreaSegment) createSegment();
                    areaSegment.series = this;
                    areaSegment.setData(xData, yData, y1Data);
                    mChartSegments.add(areaSegment);

                    // Only xData is cleared, but the null check above tests xData, so the next run
                    // makes three new lists and the finished segment keeps its own.
                    xData = null;
                }

                if (Double.isNaN(yVals[i]))
                    createEmptyPointSegment(xValues[i], topValues[i], bottomValues[i]);
            }
        }
    }

    /**
     * Builds a one-point segment marked isEmpty, so its onLayout draws nothing, while setData
     * still merges that point's values into the series axis ranges.
     */
    private void createEmptyPointSegment(double x, double y, double y1val)
    {
        ArrayList<Double> xData = new ArrayList<Double>();
        ArrayList<Double> yData = new ArrayList<Double>();
        ArrayList<Double> y1Data = new ArrayList<Double>();
        xData.add(x);
        yData.add(y);
        y1Data.add(y1val);

        StackingAreaSegment areaSegment = (StackingAreaSegment) createSegment();
        areaSegment.series = this;
        areaSegment.isEmpty = true;
        areaSegment.setData(xData, yData, y1Data);
    }

    @Override
    protected ChartSegment createSegment()
    {
        return new StackingAreaSegment();
    }


    @Override
    public ChartRenderer getRenderer(Context context){
        super.getRenderer(context);
        // The renderer's view is switched to a software layer before it is returned.
        mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return mSeriesRenderer;
    }

    @Override
    public int getDataPointIndex(float x, float y)
    {
        // Touch coordinates are moved into series space by subtracting the left and top of the
        // series bounds.
        double[] xVal = getXValues();
        float seriesLeft = mArea.getSeriesBounds().left;
        float seriesTop = mArea.getSeriesBounds().top;
        x = x - seriesLeft;y = y - seriesTop;

        ChartAxis xAxis = getActualXAxis();
        ChartAxis yAxis = getActualYAxis();
        // Points are scanned in order and the first top-value position within the stroke-width
        // test wins; -1 means no point matched.
        for(int i = 0; i < mDataCount; i++)
        {
            double y1 = this.topValues[i];
            float xpos = xAxis.valueToPoint(xVal[i]);
            float ypos = yAxis.valueToPoint(y1);
            if(ChartSegment.isRectContains(xpos, ypos, x, y, getStrokeWidth()))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    void drawInnerLabel(int dataIndex, Canvas canvas, String contentText, float markerX, float markerY, float size, float height, double value, float gap)
    {
        ChartDataMarkerHelper.drawAreaInnerPosition(this,dataIndex,canvas,contentText,markerX,markerY,height,value,gap);
    }

    @Override
    void drawOuterLabel(int dataIndex, Canvas canvas, String contentText, float markerX, float markerY, float size, float height, double value, float gap)
    {
        ChartDataMarkerHelper.drawAreaOuterPosition(this,dataIndex,canvas,contentText,markerX,markerY,height,value,gap);
    }

    @Override
    void drawAutoLabel(int dataIndex, Canvas canvas,String contentText, float markerX, float markerY, float size, float height , double value,float gap)
    {
        float left = markerX,top = markerY;
        ChartAxis xAxis = getXAxis();
        ChartAxis yAxis = getYAxis();
        // When either axis is zoomed below 1, only the vertical position changes: positive values
        // move the label down by half its height plus the gap, other values move it up.
        if(xAxis.getZoomFactor() < 1 || yAxis.getZoomFactor() < 1)
        {
            top = value > 0 ? markerY + height / 2 + gap : markerY - height / 2 - gap;
        }
        else
        {
            // Horizontal clamp: with a clip width of 300, size 40 and gap 5, markerX 290 gives 290
            // + 20 + 5 = 315 ≥ 300, so left becomes 300 − 25 = 275.
            if (markerX - size / 2 - gap <= 0)
                left = size / 2 + gap;
            else if ((markerX + size / 2 + gap) >= mArea.mSeriesClipRect.width())
                left = mArea.mSeriesClipRect.width() - size / 2 - gap;

            // The top and bottom clamps come before the sign rule, so a label near an edge is
            // pushed inside whatever the value's sign.
            if (markerY - height / 2 - gap <= 0)
                top = markerY + height / 2 + gap;
            else if ((markerY + height / 2 + gap) >= mArea.mSeriesClipRect.height())
                top = mArea.mSeriesClipRect.height() - height / 2 - gap;
            else if (value > 0)
                top = markerY + height / 2 + gap;
            else
                top = markerY - height / 2 - gap;
        }
        drawDataMarkerLabel(dataIndex, canvas, contentText, left, top);
    }

    @Override
    float getConnectorLineEndPointX(int dataIndex, float x, double value, float angle, float length) {
        // The x end moves by length·cos(angle) whatever the value's sign or the label position.
        return (float) (x + length * Math.cos(angle));
    }

    @Override
    float getConnectorLineEndPointY(int dataIndex, float y, double value, float angle, float length){
        // Outer labels send a negative value's connector down and a positive one up; inner labels
        // reverse both directions.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (value < 0)
                return (float) (y + length * Math.sin(angle));
            return (float) (y - length * Math.sin(angle));
        }
        if (value < 0)
            return (float) (y - length * Math.sin(angle));
        return (float) (y + length * Math.sin(angle));

    }

    @Override
    boolean isIndividualSegment()
    {
        return false;
    }
}
