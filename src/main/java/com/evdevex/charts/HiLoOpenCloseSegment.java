/*
 * Holds one open-high-low-close bar of a financial series. The series passes seven values through
 * setData, which picks the bar's colors and widens the series' shared axis extremes; onLayout then
 * turns the values into pixel positions through the series' axes. Drawing and hit testing both
 * read those pixel positions, so onLayout must run after setData and before onDraw or hitTest. The
 * bar is a vertical high-low line at the center, a tick from the start x to the center at the open
 * level, and a tick from the center to the end x at the close level. The chartSeries field must be
 * set before setData, since both update methods read and write it.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

public class HiLoOpenCloseSegment extends ChartSegment {

    /**
     * Owning series; its colors, selection state, segment list and axis extremes are read or
     * updated by this segment.
     */
    FinancialSeriesBase chartSeries;
    /**
     * Data-space x extent of the bar: start and end come from the side-by-side slot, and center is
     * their midpoint.
     */
    double startX, centerX, endX;
    double high, low, open, close;
    /**
     * Pixel positions filled by onLayout; openPointX and closePointX are the pixel x of startX and
     * endX.
     */
    float highPointY, lowPointY, openPointY, closePointY, openPointX, closePointX, centerPointX;   
    ChartDataMarker chartDataMarker;

    public float getClosePointX() {
        return closePointX;
    }

    public float getHighPointY() {
        return highPointY;
    }

    public float getLowPointY() {
        return lowPointY;
    }

    public float getOpenPointY() {
        return openPointY;
    }

    public float getClosePointY() {
        return closePointY;
    }

    public float getOpenPointX() {
        return openPointX;
    }

    public float getCenterPointX() {
        return centerPointX;
    }
  
    /**
     * Expects at least seven values in the order start x, center x, end x, high, low, open, close,
     * e.g. {0.6, 1.0, 1.4, 12, 8, 9, 11} for a bar at x = 1 with a slot from -0.4 to 0.4.
     */
    public void setData(double[] data) {
        startX = data[0];
        centerX = data[1];
        endX = data[2];
        high = data[3];
        low = data[4];
        open = data[5];
        close = data[6];
        updateBullFillBearFill();
        updateMinMax();
    }
    
    /**
     * Chooses colors in priority order. The selected data point color is used when this segment
     * holds the selected point. Otherwise the series color is used when one is set, with
     * Integer.MAX_VALUE meaning unset. Failing both, the bull fill is used when close is above
     * open and the bear fill otherwise, so open equal to close counts as bear.
     */
    final void updateBullFillBearFill(){
        if(chartSeries.mSelectedDataPointIndex != -1 
                && chartSeries.getSegmentIndex(chartSeries.mSelectedDataPointIndex) == chartSeries.mChartSegments.indexOf(this)){
                this.mStrokeColor = chartSeries.mSelectedDataPointColor;
            } else{
        if(this.chartSeries.mColor != Integer.MAX_VALUE) {
                // A candle series keeps its own stroke color when a series color is set
                if (!(this.chartSeries instanceof CandleSeries))
                    this.mStrokeColor =  this.chartSeries.mColor;
        }
                else if(this.open<this.close){
                    this.setColor(chartSeries.bullFillColor);
                    // Candle series stroke with the series stroke color, while other series stroke
                    // with the fill color itself.
                    mStrokeColor = chartSeries instanceof CandleSeries ? chartSeries.strokeColor : chartSeries.bullFillColor;
            }
            else{
                        this.setColor(chartSeries.bearFillColor);
                        mStrokeColor = chartSeries instanceof CandleSeries ? chartSeries.strokeColor : chartSeries.bearFillColor;
            }
    }
    }

    /**
     * Each value is compared against the series' running extremes and can only push them outward,
     * so values from earlier segments are kept and the series range spans every segment that has
     * called setData.
     */
    final void updateMinMax() {
        if (startX < chartSeries.xAxisMin) {
            chartSeries.xAxisMin = startX;
        }
        if (endX > chartSeries.xAxisMax) {
            chartSeries.xAxisMax = endX;
        }
        if (high > chartSeries.yAxisMax) {
            chartSeries.yAxisMax = high;
        }
        if (high < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = high;
        }
        
        if (low < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = low;
        }
        if (open < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = open;
        }
        if (open > chartSeries.yAxisMax) {
            chartSeries.yAxisMax = open;
        }

        if (close < chartSeries.yAxisMin) {
            chartSeries.yAxisMin = close;
        }
        if (close > chartSeries.yAxisMax) {
            chartSeries.yAxisMax = close;
        }
    }

    @Override
    public void onLayout() {
        // Pixel positions are only valid for the axes' state at this call and must be recomputed
        // by another onLayout after the axes change.
        ChartAxis xAxis = chartSeries.getActualXAxis();
        RangeAxisBase yAxis = chartSeries.getActualYAxis();
        centerPointX = xAxis.valueToPoint(centerX);
        openPointX = xAxis.valueToPoint(startX);
        closePointX = xAxis.valueToPoint(endX);
        highPointY = yAxis.valueToPoint(high);
        lowPointY = yAxis.valueToPoint(low);
        openPointY = yAxis.valueToPoint(open);
        closePointY = yAxis.valueToPoint(close);
        chartDataMarker = chartSeries.dataMarker;
        
    }

    @Override
    protected Paint getStrokePaint() {
        // The paint's color is replaced with the fill color mColor, so the bar lines draw in the
        // bull or bear fill. Alpha from getAlpha is applied only when a color is set, the segment
        // is not selected, and either the paint is fully opaque or a non-default alpha is set.
        Paint paint = super.getStrokePaint();
            paint.setColor(mColor);
        if(this.mColor != 0  && ((paint.getAlpha() == 255) || this.mAlpha != 1.0F) && !isSelected) {
            paint.setAlpha((int) (this.getAlpha() * 255));
        }
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {   
        // A NaN in any price, or a non-positive stroke width, skips drawing, leaving a gap for
        // that data point.
        if(!Double.isNaN(open) && !Double.isNaN(high) && !Double.isNaN(low) && !Double.isNaN(close) && mStrokeWidth > 0){
            Paint paint = getStrokePaint();
            canvas.drawLine(centerPointX, highPointY, centerPointX, lowPointY, paint);
            canvas.drawLine(openPointX, openPointY, centerPointX, openPointY, paint);
            canvas.drawLine(centerPointX, closePointY, closePointX, closePointY, paint);
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // Each of the three drawn lines is tested with isRectContains, using the series stroke
        // width. A hit on any of them returns this segment's index in the series list, and no hit
        // returns -1.
        if (isRectContains(centerPointX, highPointY, centerPointX, lowPointY, x, y, chartSeries.getStrokeWidth())
                || isRectContains(openPointX, openPointY, centerPointX, openPointY, x, y, chartSeries.getStrokeWidth())
                || isRectContains(centerPointX, closePointY, closePointX, closePointY, x, y, chartSeries.getStrokeWidth())) {
            return chartSeries.getChartSegments().indexOf(this);           
        } else {
            return -1;
        }
    }
}
