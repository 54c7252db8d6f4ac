/*
 * Defines a line series that draws all its data through one FastLineSegment rather than one
 * segment per point. createSegments binds that segment to this series and passes it the x and y
 * arrays, which also updates the series' axis extents. The view captured in getRenderer is the one
 * setPathEffect later switches between a software layer and no layer. animate reveals that view
 * from left to right by widening its clip bounds. The three data-label hooks hand placement to
 * ChartDataMarkerHelper's line routines.
 */
package com.evdevex.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 *  
 * The FastLineSeries renders the points as lines connecting the consecutive
 * data points. It's used to plot X, Y values over a cartesian plane.
 *  
 */
public class FastLineSeries extends XyDataSeries {

	/**
	 * The renderer's view, set in getRenderer; until then it is null and setPathEffect only
	 * changes the paint.
	 */
	View view;
	
	/**
	 * Returns PathEffect for the line.
	 * 
	 * @return - PathEffect : The PathEffect for a line
	 */
	public PathEffect getPathEffect() {
		return mPaint.getPathEffect();
	}

	/**
	 * Set PathEffect for the line.
	 * 
	 * @param pathEffect
	 *            - The PathEffect for a line
	 */
	public void setPathEffect(PathEffect pathEffect) {
		// The view uses a software layer while a path effect is set and no layer once it is
		// cleared.
		if (view != null)
			if (pathEffect != null)
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			else
				view.setLayerType(View.LAYER_TYPE_NONE, null);
		mPaint.setPathEffect(pathEffect);
	}

	/**
	 * Initializes FastLineSeries instance.
	 */
	public FastLineSeries() {
		super();
		mPaint.setAntiAlias(true);
	}

	@Override
	ChartRenderer getRenderer(Context context) {
		ChartRenderer renderer = super.getRenderer(context);

		if (this.getPathEffect() != null) {
			// Covers an effect set before a renderer existed, when view was still null.
			renderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		view = renderer.getView();
		return renderer;
	}

	@Override
	protected void createSegments() {
		FastLineSegment segment = (FastLineSegment) createSegment();
		// The back-reference must be set before setData, because updateMinMax reads mSeries.
		segment.mSeries = this;

		segment.setData(getXValues(), getYValues());
		mChartSegments.add(segment);
	}

	@Override
	protected ChartSegment createSegment() {
		return new FastLineSegment();
	}

	@Override
	void animate() {
		final RectF clipRect = mArea.mSeriesClipRect;

		// Animates the clip width from the clip rectangle's left edge to its right edge over one
		// second, with deceleration.
		ValueAnimator animator = ValueAnimator.ofInt((int) clipRect.left,
				(int) clipRect.right);
		animator.setDuration(1000);

		animator.start();

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// View.setClipBounds exists only from API 18, so older devices show the series
				// without the reveal.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					mSeriesRenderer.getView().setClipBounds(
							new Rect(0, 0, (Integer) animation
									.getAnimatedValue(), (int) clipRect
									.height()));
				}
			}
		});
		animator.setInterpolator(new DecelerateInterpolator(1.3f));
	}

	@Override
	boolean isIndividualSegment() {
		return false;
	}


	@Override
	void drawAutoLabel(int position, Canvas canvas, String label,
			float x, float y, float width, float height,
			double yValue, float padding) {
		// Automatic placement also receives the series clip rectangle, unlike the inner and outer
		// variants below.
		ChartDataMarkerHelper.drawLineAutoPosition(this, position, canvas,
				label, x, y, width, height, padding,
				mArea.mSeriesClipRect);
	}

	@Override
	void drawInnerLabel(int position, Canvas canvas, String label,
			float x, float y, float width, float height,
			double yValue, float padding) {
		ChartDataMarkerHelper.drawLineInnerPosition(this, position, canvas,
				label, x, y, height, padding);
	}

	@Override
	void drawOuterLabel(int position, Canvas canvas, String label,
			float x, float y, float width, float height,
			double yValue, float padding) {
		ChartDataMarkerHelper.drawLineOuterPosition(this, position, canvas,
				label, x, y, height, padding);
	}
}
