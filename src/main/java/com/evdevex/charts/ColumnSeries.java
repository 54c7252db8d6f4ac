/*
 * Turns x/y data into columns that rise from zero and share each x slot side by side.
 * createSegments builds one ColumnSegment per data point, spanning the point's x (or its index)
 * offset by the side-by-side start and end, with the y value as top and 0 as baseline. updateRange
 * forces the y range to include 0 so that baseline is on the axis, and animate grows every segment
 * from its baseline over one second. The data-marker overrides place labels and connector ends
 * from dataMarkerPosition and the sign of each value.
 */
package com.evdevex.charts;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.animation.DecelerateInterpolator;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

import java.util.ArrayList;

/**
 * Represents the ColumnSeries to visualize the data in a cartesian coordinates
 * system and the x and y axis are connected to the column series.
 * 
 * <p/>
 * Below code explains the procedure to create a ColumnSeries.
 * <p/>
 * 
 * <pre>
 * SfChart chart = new SfChart(context);
 * ColumnSeries column = new ColumnSeries();
 * column.setDataSource(Arrays.asList(new ChartDataPoint(2024, 12), new ChartDataPoint(2025, 18)));
 * chart.getSeries().add(column);
 * setContentView(chart);
 * </pre>
 */
public class ColumnSeries extends XyDataSeries {

	DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

	/**
	 * Returns the position of the data marker like Bottom, Top and Center in a
	 * ColumnSeries
	 *
	 * @return The position of the data marker like Bottom and Top in a ColumnSeries.
	 *
	 */
	public DataMarkerPosition getDataMarkerPosition() {
		return dataMarkerPosition;
	}
	/**
	 * Sets the position of the data marker like Bottom, Top and Center in a
	 * ColumnSeries.
	 * 
	 * default value: DataMarkerPosition.Top.
	 * 
	 * @param dataMarkerPosition
	 *            -The position of the data marker like Bottom, Top, and Center in a
	 * ColumnSeries.
	 * 
	 */
	public void setDataMarkerPosition(DataMarkerPosition dataMarkerPosition) {
		// An unchanged position returns early, so the marker is only invalidated on a real change.
		if (this.dataMarkerPosition == dataMarkerPosition)
			return;
		this.dataMarkerPosition = dataMarkerPosition;
		if (dataMarker != null)
			dataMarker.invalidate();
	}
	
	/**
	 * Sets the value of the stroke color of the column shape.
	 * @param strokeColor The value of the stroke color of the column shape.
	 */
	public void setStrokeColor(int strokeColor) {
		if (this.strokeColor == strokeColor) {
			return;
		}
		this.strokeColor = strokeColor;
		onColorChanged();
	}

	/**
	 * Returns the value of the stroke color of the column shape.
	 * 
	 * @return The value of the stroke color of the column shape.
	 */
	public int getStrokeColor() {
		return strokeColor;
	}

	/**
	 * Returned by getActualSpacing for the side-by-side layout; defaults to 0.2.
	 */
	private double mSpacing = 0.2;
	public double getSpacing() {
		return mSpacing;
	}

	public void setSpacing(double mSpacing) {
		if (this.mSpacing != mSpacing) {
			this.mSpacing = mSpacing;
			// mSegmentsCreated is reset before updateArea so the area update sees the segments as
			// not yet created under the new spacing.
			this.mSegmentsCreated = false;
			updateArea();
		}
	}
	
	@Override
	double getActualSpacing() {
		return mSpacing;
	}


	@Override
	void updateRange() {
		super.updateRange();
		// Only the start is lowered: a y range of 5..40 becomes 0..40, while -10..40 stays as it
		// is.
		double start = mYRange.mStart;
		if (start > 0)
			start = 0;
		mYRange = new DoubleRange(start, mYRange.mEnd);
	}

	@Override
	protected void createSegments() {
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		int count = mDataCount;
		// The side-by-side offsets place this series' column inside its slot: with index 3, start
		// -0.2 and end 0.2, the column spans 2.8 to 3.2.
		sbsInfo = getSideBySideInfo();
		// In indexed mode, or without x values, the point's position i serves as x, so columns sit
		// at 0, 1, 2 and so on.
		if (isIndexed() || xValues == null) {
			for (int i = 0; i < count; i++) {
				double x1 = i + sbsInfo.mStart;
				double y1 = yValues[i];
				double x2 = i + sbsInfo.mEnd;
				double y2 = 0;
				createColumnSegment(x1, y1, x2, y2);
			}
		} else {
			for (int i = 0; i < count; i++) {
				double x1 = xValues[i] + sbsInfo.mStart;
				double y1 = yValues[i];
				double x2 = xValues[i] + sbsInfo.mEnd;
				double y2 = 0;
				createColumnSegment(x1, y1, x2, y2);
			}
		}
	}
	
	/**
	 * The back-reference is set before setData because setData widens this series' axis limits
	 * through it.
	 */
	private final void createColumnSegment(double x1, double y1, double x2, double y2) {
		ColumnSegment segment = (ColumnSegment) createSegment();
		segment.columnSeries = this;
		segment.setData(new double[] { x1, y1, x2, y2 });
		mChartSegments.add(segment);
	}

	@Override
	protected ChartSegment createSegment() {
		return new ColumnSegment();
	}
	
	@Override
	protected float getMarkerYPos(int index, double yValue) {
		float markerYPos = 0;
		
		// Bottom pins the marker to the y = 0 baseline, Center to half the value (a value of 40
		// gives 20), and Top uses the base position.
		if (dataMarkerPosition == DataMarkerPosition.Bottom)
			markerYPos = getActualYAxis().valueToPoint(0);
		else if (dataMarkerPosition == DataMarkerPosition.Center) 
			markerYPos = getActualYAxis().valueToPoint((yValue/2));
		else
			markerYPos = super.getMarkerYPos(index , yValue);
		return markerYPos;
	}
	
	@Override
	protected float getMarkerXPos(int index , double xValue) {
		// The data x is replaced by the segment's center so the marker sits mid-column after the
		// side-by-side shift; this relies on segment order matching data index.
		xValue = ((ColumnSegment)mChartSegments.get(index)).center;
		return super.getMarkerXPos(index, xValue);
	}
	
	@Override
	void animate() {
		// Each frame scales every segment's actualHeight by the eased fraction and redraws the
		// view: fraction 0.5 with actualHeight 200 puts the top 100 pixels above the bottom.
		ValueAnimator valueAnim = ValueAnimator.ofFloat(0f, 1f);
		valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				ArrayList segments = mChartSegments;
				for (int i = 0, count = segments.size(); i < count; i++) {
					ColumnSegment segment = (ColumnSegment) segments.get(i);
					double newHeight = fraction * segment.actualHeight;
					segment.updateHeight((float) newHeight);
				}
				mSeriesRenderer.getView().invalidate();
			}
		});
		valueAnim.setDuration(1000);
		// With a factor of 1.3 the columns grow quickly at first and slow toward the end.
		valueAnim.setInterpolator(new DecelerateInterpolator(1.3f));
		valueAnim.start();
	}

	@Override
	void drawAutoLabel(int index, Canvas canvas, String label, float x,
			float y, float width, float height, double value, float padding) {
		// For Top and Center, a positive value puts the label above y and any other value below
		// it. When either axis is zoomed (factor below 1), only y moves, by half the label height
		// plus padding. Otherwise x and y are clamped inside the series clip rectangle. The width
		// and height variables are reused to hold the new x and y.
		if (getDataMarkerPosition() == DataMarkerPosition.Top ||
		        getDataMarkerPosition() == DataMarkerPosition.Center) {
			if (value > 0) {
				if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
					// For example, y 150 with label height 20 and padding 4 gives y = 150 - 10 - 4
					// = 136.
					height = y - height / 2 - padding;
					y = height;
				} else {
					float labelHalfWidth = width / 2;
	
					// Keeps half the label width inside the clip rectangle: with width 40 and x
					// 10, x becomes 20.
					if (x - labelHalfWidth <= 0)
						width = labelHalfWidth;
					else if (x + labelHalfWidth >= mArea.mSeriesClipRect.width())
						width = mArea.mSeriesClipRect.width() - labelHalfWidth;
					else
						width = x;
	
					float labelHalfHeight = height / 2;
	
					// Near the top edge the label drops to half its height plus padding, and y is
					// added as well when no connector line is set.
					if (y - height - padding <= 0) {
						if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
							height = labelHalfHeight + padding;
						} else {
							height = labelHalfHeight + padding;
							height += y;
						}
					} else if (y + labelHalfHeight + padding >= mArea.mSeriesClipRect
							.height()) {
						height = mArea.mSeriesClipRect.height() - labelHalfHeight;
					} else {
						height = y - labelHalfHeight - padding;
					}
					x = width;
					y = height;
				}
			} else {
				if ((getXAxis().getZoomFactor() < 1) || getYAxis().getZoomFactor() < 1) {
					height = y + height / 2 + padding;
					y = height;
				} else {
					float labelHalfWidth = width / 2;
	
					if (x - labelHalfWidth <= 0)
						width = labelHalfWidth;
					else if (x + labelHalfWidth >= mArea.mSeriesClipRect.width())
						width = mArea.mSeriesClipRect.width() - labelHalfWidth;
					else
						width = x;
	
					float labelHalfHeight = height / 2;
	
					// For a non-positive value, the label is pulled up near the bottom edge, and
					// pinned to the edge when a connector line is set.
					if (y - labelHalfHeight <= 0) {
						height = labelHalfHeight;
					} else if (y + height + padding >= mArea.mSeriesClipRect
							.height()) {
						height = y - labelHalfHeight;
						if (dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) {
							height = mArea.mSeriesClipRect.height()
									- labelHalfHeight;
						}
						height -= padding;
					} else {
						height = labelHalfHeight + y + padding;
					}
	
					x = width;
					y = height;
				}
			}
		} else {
			
			// For Bottom, a positive value puts the label below y and any other value above it.
			// The offset is half the label height plus padding, again clamped to the clip
			// rectangle when not zoomed.
			if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
				if (value > 0) {
					height = height / 2 + y + padding;
				} else {
					height = y - height / 2 - padding;
				}
				y = height;
			} else {
				float labelHalfWidth = width / 2;
				
				if (x - labelHalfWidth <= 0)
					width = labelHalfWidth;
				else if (x + labelHalfWidth >= mArea.mSeriesClipRect.width())
					width = mArea.mSeriesClipRect.width() - labelHalfWidth;
				else
					width = x;
				
				float labelHalfHeight = height / 2;
				if (y - labelHalfHeight - padding <= 0) {
					height = labelHalfHeight + padding;
				} else if (y + labelHalfHeight + padding >= mArea.mSeriesClipRect.height()) {
					height = mArea.mSeriesClipRect.height() - labelHalfHeight - padding;
				} else {
					if (value > 0) {
						height = y + labelHalfHeight + padding;
					} else {
						height = y - labelHalfHeight - padding;
					}
				}
				x = width;
				y = height;
			}
		}
		
		drawDataMarkerLabel(index, canvas, label, x, y);
	}

	@Override
	void drawInnerLabel(int index, Canvas canvas, String label, float x,
			float y, float width, float height, double value, float padding) {
		// Only the label height and the current marker position are passed to the helper; width is
		// not used.
		ChartDataMarkerHelper.drawColumnInnerPosition(this, index, canvas,
				label, x, y, height, value, padding, getDataMarkerPosition());
	}
	
	@Override
	void drawOuterLabel(int index, Canvas canvas, String label, float x,
			float y, float width, float height, double value, float padding) {
		ChartDataMarkerHelper.drawColumnOuterPosition(this, index, canvas,
				label, x, y, height, value, padding, getDataMarkerPosition());
	}
	
	@Override
	float getConnectorLineEndPointX(int index, float x, double yValue, float angle, float connectorHeight) {
		// The connector end moves horizontally by connectorHeight times the cosine of the angle,
		// which Math.cos reads as radians.
		return (float) (x + (connectorHeight * Math.cos(angle)));
	}

	@Override
	float getConnectorLineEndPointY(int index, float y, double yValue, float angle, float connectorHeight) {
		// With Top or Center, an Outer label and a positive value, the end moves up. Switching to
		// Bottom, to an Inner label or to a non-positive value each reverses that direction.
		if (getDataMarkerPosition() == DataMarkerPosition.Bottom) {
			if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
				if (yValue > 0)
					return (float) (y - (connectorHeight * Math.sin(angle)));
				else
					return (float) (y + (connectorHeight * Math.sin(angle)));
			} else {
				if (yValue > 0)
					return (float) (y + (connectorHeight * Math.sin(angle)));
				else
					return (float) (y - (connectorHeight * Math.sin(angle)));
			}
		} else {
			if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
				if (yValue > 0)
					return (float) (y + (connectorHeight * Math.sin(angle)));
				else
					return (float) (y - (connectorHeight * Math.sin(angle)));
			} else {
				if (yValue > 0)
					return (float) (y - (connectorHeight * Math.sin(angle)));
				else
					return (float) (y + (connectorHeight * Math.sin(angle)));
			}
		}
	}
	
	@Override
	boolean isSideBySide() {
		// Marks the series as side-by-side; createSegments takes its column offsets from
		// getSideBySideInfo.
		return true;
	}
}
