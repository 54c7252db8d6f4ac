/*
 * Builds and draws one ring slice of a doughnut chart. setData stores the angles. onLayout sizes
 * the outer square from the available area and the circular coefficient, optionally explodes it,
 * and derives the inner radius from the series' doughnut coefficient. It then traces the outer arc
 * and comes back along the inner arc, and computes the label point. hitTest accepts points whose
 * distance lies in the ring and whose angle lies within the slice.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * A ring slice lying between innerRadius and mRadius.
 */
public class DoughnutSegment extends PieSegment {

	float innerRadius;
	Path segmentPath = new Path();

	@Override
	public void setData(float startAngle, float sweepAngle, float yValue) {
		mStartAngle = startAngle;
		mSweepAngle = sweepAngle;
		// This holds when the start angle is 0 (or too small to change the sum); the sweep is then
		// shortened by 0.0001 degrees.
		if (mStartAngle + mSweepAngle == mSweepAngle)
			mSweepAngle -= .0001;
		this.yValue = yValue;
	}

	@Override
	public void onLayout() {
		segmentPath.reset();
		int explodeIndex = series.mExplodeIndex;
		int pointIndex = series.mChartSegments.indexOf(this);
		boolean isExplodeAll = series.mExplodeAll;
		float seriesSize = Math.min(series.mArea.mAvailableSize.mWidth,
				series.mArea.mAvailableSize.mHeight)
				* series.mCircularCoefficient;
		mRadius = seriesSize / 2;
		// The square is centred on the series center: a center x of 200 with a size of 300 gives
		// left 50.
		float actualLeft = ((series.center.x * 2) - seriesSize) / 2;
		float actualTop = ((series.center.y * 2) - seriesSize) / 2;
		mActualBounds = new RectF(actualLeft, actualTop, actualLeft
				+ seriesSize, actualTop + seriesSize);
		mCurrentBounds = new RectF(mActualBounds);
		centerX = mCurrentBounds.centerX();
		centerY = mCurrentBounds.centerY();
		
		if (explodeIndex == pointIndex || isExplodeAll) {
			// The slice's mid angle in radians, for example start 90 and sweep 60 gives 120
			// degrees.
			float midAngle = (mStartAngle * 2 * (float) (Math.PI / 180) + mSweepAngle
					* (float) (Math.PI / 180)) / 2;
			series.explodeBounds(mActualBounds, midAngle);
			mCurrentBounds = new RectF(mActualBounds);
		}

		// With a coefficient of 0.5 and a 300-pixel square, the inner radius is 75.
		innerRadius = ((DoughnutSeries) series).mDoughnutCoefficient
				* (Math.min(mActualBounds.width(), mActualBounds.height()) / 2);

		double degreesToRadians = Math.PI / 180;
		double startRadAngle = (degreesToRadians * (mStartAngle));
		// Because the outer arcTo passes forceMoveTo true, it starts its own contour at the outer
		// arc's start.
		segmentPath.moveTo((float) (mCurrentBounds.centerX() + (innerRadius * Math
						.cos(startRadAngle))), (float) (mCurrentBounds.centerY() + (innerRadius * Math
						.sin(startRadAngle))));
		segmentPath.arcTo(mActualBounds, mStartAngle, mSweepAngle, true);
		// mCurrentBounds becomes the inner circle's square with the same center, which hitTest
		// later measures from.
		mCurrentBounds = new RectF(mCurrentBounds.centerX() - innerRadius,
				mCurrentBounds.centerY() - innerRadius, mCurrentBounds.centerX()
						+ innerRadius, mCurrentBounds.centerY() + innerRadius);
		
		// The negative sweep runs the inner arc back to the start angle, and onDraw closes the
		// ring shape.
		segmentPath.arcTo(mCurrentBounds, mStartAngle + mSweepAngle, -mSweepAngle, false);
		if (series.dataMarker == null)
			return;

		centerAngle = (mStartAngle + mSweepAngle / 2) * (float) (Math.PI / 180);
		
		// For Inside, seriesSize/4 equals half the outer radius, so labels sit midway through the
		// ring: an outer radius of 150 and inner radius of 75 give 112.5.
		if (series.dataMarkerPosition == CircularSeriesDataMarkerPosition.Inside)
			series.radius = seriesSize / 4 + (innerRadius / 2);
		else 
			series.radius = mRadius;
		
		float radius;
		if (pointIndex == series.getExplodeIndex() || isExplodeAll) {
			radius = series.radius + series.mExplodeRadius;
		} else {
			radius = series.radius;
		}
		
		labelX = centerX + (float) Math.cos(centerAngle) * radius;
		labelY = centerY + (float) Math.sin(centerAngle) * radius;
	}

	@Override
	public void onDraw(Canvas canvas) {
		segmentPath.close();
		if (!Double.isNaN(yValue)) {
			canvas.drawPath(segmentPath, getFillPaint());
			if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
				canvas.drawPath(segmentPath, getStrokePaint());
		}
	}

	@Override
	protected int hitTest(float x, float y) {
		if (isPointInSegment(mRadius, x, y)) {
			return series.getChartSegments().indexOf(this);
		}
		return -1;
	}
	
	boolean isPointInSegment(double radius, double x, double y) {
		double dx = x - mCurrentBounds.centerX();
		double dy = y - mCurrentBounds.centerY();
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		// atan2 yields -180 to 180 degrees, which is mapped to 0 to 360: -90 becomes 270.
		if (angle < 0)
			angle = 360 + angle;
		double distanceSquare = dx * dx + dy * dy;

		double endAngle = Math.abs(mStartAngle) + Math.abs(mSweepAngle);
		if (series.mStartAngle < series.mEndAngle) {
			if ((series.mStartAngle > 0) && (endAngle > 360) && (angle < series.mStartAngle))
				angle = 360 + angle;
		} else {
			if ((mSweepAngle > 0) && (endAngle < 360) && (angle > mStartAngle))
				angle = 360 + angle;
		}

		// Squared distances avoid a square root; the ring spans from innerRadius to the radius
		// passed in, which is mRadius.
		if (distanceSquare >= (innerRadius * innerRadius) && distanceSquare <= (radius * radius)) {
			
			if (series.mStartAngle > series.mEndAngle) {
				if (mStartAngle > angle && angle > mStartAngle + mSweepAngle)
					return true;
			} else if (Math.abs(mStartAngle) < angle && angle < endAngle) {
				return true;
			}
		}
		return false;
	}
}
