/*
 * Holds one column of a column series. setData stores its data-space corners and widens the owning
 * series' axis minimum and maximum. onLayout converts those corners to screen pixels through the
 * series' actual axes, onDraw fills and optionally strokes the rectangle, and hitTest reports the
 * column's index. columnSeries must be assigned before setData, because updateMinMax reads it.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

public class ColumnSegment extends ChartSegment {
	float mLeft;
	float mRight;
	float mBottom;
    float mTop;
    /**
     * x1 and x2 are the column's left and right data edges, y1 is its value and y2 its baseline.
     */
    double x1, y1, x2, y2;
    double center;
    double actualHeight;
    CartesianSeries columnSeries;

    public float getLeft() {
		return mLeft;
	}
	public float getRight() {
		return mRight;
	}
	
	public float getBottom() {
		return mBottom;
	}
	
	public float getTop() {
		return mTop;
	}
	
	void updateHeight(float height) {
		// Screen y grows downward, so a positive height places the top above the bottom: a bottom
		// of 300 with height 120 gives a top of 180.
		mTop = mBottom - height;
	}
	
	public void setData(double[] data) {
		x1 = data[0];
		y1 = data[1];
		x2 = data[2];
		y2 = data[3];
		center = x1 + ((x2 - x1) / 2);
		updateMinMax();
	}
	
	private void updateMinMax() {
		if (x1 < columnSeries.xAxisMin)
			columnSeries.xAxisMin = x1;
		if (x2 > columnSeries.xAxisMax)
			columnSeries.xAxisMax = x2;
		if (y1 > columnSeries.yAxisMax)
			columnSeries.yAxisMax = y1;
		if (y1 < columnSeries.yAxisMin)
			columnSeries.yAxisMin = y1;
		if (y2 > columnSeries.yAxisMax)
			columnSeries.yAxisMax = y2;
		if (y2 < columnSeries.yAxisMin)
			columnSeries.yAxisMin = y2;
	}

	
	@Override
	public void onLayout() {
		ChartAxis xAxis = columnSeries.getActualXAxis();
        ChartAxis yAxis = columnSeries.getActualYAxis();
        double start = Math.floor(xAxis.mVisibleRange.mStart);
        double end = Math.ceil(xAxis.mVisibleRange.mEnd);
        // The column is laid out when either edge lies in the visible range widened to whole
        // numbers, or when that range's start falls inside the column; otherwise mLeft becomes NaN
        // so onDraw skips it.
        if ((x1 >= start && x1 <= end) || (x2 >= start && x2 <= end) || (start >= x1 && start <= x2)) {
        	float left = xAxis.valueToPoint(x1);
			float top = yAxis.valueToPoint(y1);
			float right = xAxis.valueToPoint(x2);
			float bottom = yAxis.valueToPoint(y2);
			this.mBottom = bottom;

			// When animating, the top starts collapsed onto the bottom and the full pixel height
			// is kept for updateHeight to grow back.
			if (columnSeries.canAnimate()) {
				actualHeight = bottom - top;
				mTop = bottom;
			} else {
				mTop = top;
			}
			if (left > right) {
				mLeft = right;
				mRight = left;
			} else {
				mRight = right;
				mLeft = left;
			}

			if (top > bottom) {
				this.mTop = bottom;
				this.mBottom = top;
			}
        } else {
        	mLeft = Float.NaN;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!Double.isNaN(mLeft) && !Double.isNaN(mTop)) {
			canvas.drawRect(mLeft, mTop, mRight, mBottom, getFillPaint());
			if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
				float halfStroke = mStrokeWidth / 2f;
				canvas.drawRect(mLeft + halfStroke, mTop + halfStroke, mRight
						- halfStroke, mBottom - halfStroke, getStrokePaint());
			}
		}
	}

	@Override
	protected int hitTest(float x, float y) {
		if (isRectContains(mLeft, mTop, mRight, mBottom, x, y)) {
			return columnSeries.getChartSegments().indexOf(this);
		}
		return -1;
	}
}
