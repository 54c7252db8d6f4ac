/*
 * Turns a series' x and y arrays into one flat list of pixel line segments and draws them with a
 * single canvas call. setData stores the arrays and writes their extents back into the owning
 * series. onLayout then reads the axes' visible ranges and arrange rectangles to map values to
 * pixels, dropping points that would move the pen by less than a pixel on both axes. onDraw draws
 * the stored segments. mSeries must be assigned before setData, because the extent pass reads its
 * data count and indexed flag.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 *  
 * FastLineSegment holds the collection of line points at every data points and
 * renders the line connecting those points
 *  
 */
public class FastLineSegment extends ChartSegment {
	double[] xValues;
	double[] yValues;
	/**
	 * Segment endpoints flattened as x0, y0, x1, y1 per segment, the layout Canvas.drawLines
	 * expects; rebuilt on each onLayout.
	 */
	float[] mPoints;
	FastLineSeries mSeries;
	/**
	 * Captured by onLayout and reused by hitTest, so hit testing relies on a prior layout.
	 */
	ChartAxis xAxis;
	ChartAxis yAxis;

	FastLineSegment() {
		super();
	}

	public void setData(double[] xValues, double[] yValues) {
		this.xValues = xValues;
		this.yValues = yValues;
		updateMinMax();
	}

	final void updateMinMax() {

		double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
		// Only the first mDataCount entries are scanned, so the arrays may be longer than the
		// data.
		int length = mSeries.mDataCount;
		if (mSeries.isIndexed()) {
			// Indexed series place point i at x = i, so 5 points give an x extent of 0 to 4
			// without reading xValues.
			xAxisMin = 0;
			xAxisMax = length - 1;

			// Sentinels that the first value replaces; with no data the min stays at
			// Double.MAX_VALUE and the max at -Double.MAX_VALUE.
			yAxisMin = Double.MAX_VALUE;
			yAxisMax = -Double.MAX_VALUE;

			for (int i = 0; i < length; i++) {
				double yValue = yValues[i];
				if (yValue > yAxisMax)
					yAxisMax = yValue;
				if (yValue < yAxisMin)
					yAxisMin = yValue;
			}
		} else {
			xAxisMin = Double.MAX_VALUE;
			xAxisMax = -Double.MAX_VALUE;

			yAxisMin = Double.MAX_VALUE;
			yAxisMax = -Double.MAX_VALUE;

			for (int i = 0; i < length; i++) {
				double xValue = xValues[i];
				double yValue = yValues[i];
				if (xValue > xAxisMax)
					xAxisMax = xValue;
				if (xValue < xAxisMin)
					xAxisMin = xValue;
				if (yValue > yAxisMax)
					yAxisMax = yValue;
				if (yValue < yAxisMin)
					yAxisMin = yValue;
			}
		}
		mSeries.xAxisMin = xAxisMin;
		mSeries.xAxisMax = xAxisMax;
		mSeries.yAxisMin = yAxisMin;
		mSeries.yAxisMax = yAxisMax;
	}

	@Override
	public void onLayout() {
		float dataPointX, dataPointY;
		double prevXVal = 0, prevYVal = 0;
		float prevXPoint = 0, prevYPoint = 0;

		xAxis = mSeries.getActualXAxis();
		yAxis = mSeries.getActualYAxis();

		double xRange = xAxis.mVisibleRange.mDelta;
		double yRange = yAxis.mVisibleRange.mDelta;
		double xRangeEnd = xAxis.mVisibleRange.mEnd;

		// Value distance covered by one pixel; closer points are skipped
		double xValueDistance = Math.abs(xRange
				/ xAxis.mArrangeRect.width());
		double yValueDistance = Math.abs(yRange
				/ yAxis.mArrangeRect.height());
		int dataCount = mSeries.mDataCount;

		double xRangeStart = xAxis.mVisibleRange.mStart;

		// Each point after the first adds at most one four-float segment, so dataCount * 4 is
		// always large enough.
		float[] points = new float[dataCount * 4];
		int count = 0;

		if (xValues == null || mSeries.isIndexed()) {
			if (dataCount > 0) {
				prevYVal = yValues[0];
				prevXPoint = xAxis.valueToPoint(0);
				prevYPoint = yAxis.valueToPoint(prevYVal);
			}

			for (int i = 1; i < dataCount; i++) {
				double yVal = yValues[i];
				double xVal = i;
				// Indices more than one step beyond either visible end are skipped.
				if (xVal > xRangeEnd + 1
						|| xVal < xRangeStart - 1) {
					continue;
				} else if (Math.abs(prevXVal - xVal) < xValueDistance
						&& Math.abs(prevYVal - yVal) < yValueDistance) {
					// A point is dropped only when it lies within one pixel's value distance of
					// the last kept point on both axes. For example, with xValueDistance 0.5 and
					// yValueDistance 2, a step of (0.3, 1) is dropped but (0.3, 3) is kept. The
					// previous values are not updated, so the next kept point connects back to the
					// last kept one.
					continue;
				}

				dataPointX = xAxis.valueToPoint(xVal);
				dataPointY = yAxis.valueToPoint(yVal);

				// Each segment starts where the previous one ended, so the segments join into one
				// polyline.
				points[count++] = prevXPoint;
				points[count++] = prevYPoint;
				points[count++] = dataPointX;
				points[count++] = dataPointY;

				prevXVal = xVal;
				prevYVal = yVal;
				prevXPoint = dataPointX;
				prevYPoint = dataPointY;
			}
		} else {
			if (dataCount > 0) {
				prevXVal = xValues[0];
				prevYVal = yValues[0];
				prevXPoint = xAxis.valueToPoint(prevXVal);
				prevYPoint = yAxis.valueToPoint(prevYVal);
			}

			for (int i = 1; i < dataCount; i++) {
				double xVal = xValues[i];
				double yVal = yValues[i];
				if (xVal > xRangeEnd && xVal < xRangeStart) {
					continue;
				} else if (Math.abs(prevXVal - xVal) < xValueDistance
						&& Math.abs(prevYVal - yVal) < yValueDistance) {
					continue;
				}

				dataPointX = xAxis.valueToPoint(xVal);
				dataPointY = yAxis.valueToPoint(yVal);

				points[count++] = prevXPoint;
				points[count++] = prevYPoint;
				points[count++] = dataPointX;
				points[count++] = dataPointY;

				prevXVal = xVal;
				prevYVal = yVal;
				prevXPoint = dataPointX;
				prevYPoint = dataPointY;
			}
		}
		// Trimmed to the filled length so drawLines receives only written segments.
		mPoints = new float[count];
		System.arraycopy(points, 0, mPoints, 0, count);
	}

	@Override
	protected Paint getStrokePaint() {
		final Paint paint = super.getStrokePaint();
		paint.setColor(mColor);
		return paint;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// A zero stroke width draws nothing.
		if (mStrokeWidth > 0)
			canvas.drawLines(mPoints, getStrokePaint());
	}

	@Override
	protected int hitTest(float x, float y) {
		// Returns the index of the first point whose pixel position isRectContains accepts for the
		// touch, with the series stroke width as tolerance; returns -1 when no point matches.
		for (int i = 0; i < mSeries.mDataCount; i++) {
			float xPoint = xAxis.valueToPoint(xValues[i]);
			float yPoint = yAxis.valueToPoint(yValues[i]);
			if (isRectContains(xPoint, yPoint, x, y, mSeries.getStrokeWidth())) {
				return i;
			}
		}
		return -1;
	}
}
