package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.Orientation;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Base of the chart's axes: maps values to pixels along the plot, and draws its line, ticks,
 * labels, gridlines and strip lines.
 */
public abstract class ChartAxis {
    static final float TICK_SIZE = 6;
    static final float LABEL_GAP = 3;

    SfChart mChart;
    Orientation mOrientation = Orientation.Horizontal;
    boolean mOpposedPosition;
    boolean mInversed;
    ArrayList<CartesianSeries> mRegisteredSeries = new ArrayList<CartesianSeries>();
    int sideBySideSeriesCount;
    /**
     * The plot, in chart pixels, along which the axis maps its values.
     */
    RectF mArrangeRect = new RectF();
    /**
     * The axis' own rect beside the plot. For a vertical axis it is in chart pixels; for a
     * horizontal one its top is the axis line's distance from the plot's top (0 when opposed).
     */
    RectF mRenderedRect = new RectF();
    AxisElementRenderer mAxisElementRenderer;
    DoubleRange mVisibleRange = new DoubleRange(0, 1);
    ArrayList<ChartAxisLabel> mVisibleLabels = new ArrayList<ChartAxisLabel>();
    ArrayList<Double> mSmallTickPoints = new ArrayList<Double>();
    ChartLabelStyle mLabelStyle = new ChartLabelStyle();
    /**
     * Widest and tallest of the visible labels, measured by computeDesiredSize.
     */
    Size mMaxLabelSize = new Size(0, 0);
    /**
     * Space the axis takes beside the plot, its labels included.
     */
    Size mDesiredSize = new Size(0, 0);
    Size mAvailableSize = new Size(0, 0);
    float mZoomFactor = 1;
    float mZoomPosition = 0;
    ObservableArrayList<ChartStripLine> mStripLines = new ObservableArrayList<ChartStripLine>();
    ObservableArrayList.OnCollectionChangedListener stripLinesCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onCollectionChanged() {
            for (ChartStripLine stripLine : mStripLines)
                stripLine.mAxis = ChartAxis.this;
            layoutAxis();
        }
    };
    boolean mShowTrackballInfo;
    ChartTrackballLabelStyle mTrackballLabelStyle = new ChartTrackballLabelStyle();
    EdgeLabelsDrawingMode mEdgeLabelsDrawingMode = EdgeLabelsDrawingMode.Center;
    Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mGridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mStripLinePaint = new Paint();

    ChartAxis() {
        mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
        mLinePaint.setColor(Color.DKGRAY);
        mLinePaint.setStrokeWidth(1);
        mGridLinePaint.setColor(0xFFDDDDDD);
    }

    /**
     * Returns the style of the axis labels, which holds their format.
     */
    public ChartLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Returns whether the axis lies on the far side of the plot: top or right.
     */
    public boolean isOpposedPosition() {
        return mOpposedPosition;
    }

    /**
     * Places the axis on the far side of the plot: top or right.
     */
    public void setOpposedPosition(boolean opposed) {
        mOpposedPosition = opposed;
        layoutAxis();
    }

    /**
     * Returns whether the axis runs from its end to its start.
     */
    public boolean isInversed() {
        return mInversed;
    }

    /**
     * Sets whether the axis runs from its end to its start.
     */
    public void setInversed(boolean inversed) {
        mInversed = inversed;
        layoutAxis();
    }

    /**
     * Returns the fraction of the range that is visible, 1 when not zoomed.
     */
    public float getZoomFactor() {
        return mZoomFactor;
    }

    /**
     * Sets the fraction of the range that is visible, 1 when not zoomed.
     */
    public void setZoomFactor(float zoomFactor) {
        mZoomFactor = zoomFactor;
        layoutAxis();
    }

    /**
     * Sets where the visible part starts, as a fraction of the range.
     */
    public void setZoomPosition(float zoomPosition) {
        mZoomPosition = zoomPosition;
        layoutAxis();
    }

    /**
     * Sets whether the trackball shows its x value on this axis.
     */
    public void setShowTrackballInfo(boolean show) {
        mShowTrackballInfo = show;
    }

    /**
     * Sets how the trackball's label on this axis is placed at the plot's edges.
     */
    public void setEdgeLabelsDrawingMode(EdgeLabelsDrawingMode mode) {
        mEdgeLabelsDrawingMode = mode;
    }

    /**
     * Computes the range, interval and visible labels for the given plot size.
     */
    abstract void updateAxis(Size availableSize);

    protected abstract void generateVisibleLabels();

    /**
     * Lays the chart out again.
     */
    void layoutAxis() {
        if (mChart != null)
            mChart.mArea.scheduleUpdateArea();
    }

    /**
     * The label of a value: formatted by the label style's format, or with up to four decimals.
     */
    protected Object getLabelContent(double value) {
        String format = mLabelStyle.getLabelFormat();
        return new DecimalFormat(format != null ? format : "#.####").format(value);
    }

    /**
     * Position of the value along the visible range, 0 at its start and 1 at its end.
     */
    public float valueToCoefficient(double value) {
        double coefficient = (value - mVisibleRange.mStart) / mVisibleRange.mDelta;
        return (float) (mInversed ? 1 - coefficient : coefficient);
    }

    /**
     * The pixel of the value, relative to the plot's left (horizontal axes) or top (vertical axes).
     */
    float valueToPoint(double value) {
        float coefficient = valueToCoefficient(value);
        if (mOrientation == Orientation.Horizontal)
            return coefficient * mArrangeRect.width();
        return (1 - coefficient) * mArrangeRect.height();
    }

    /**
     * Space the axis needs beside the plot for its ticks and labels.
     */
    Size computeDesiredSize() {
        mMaxLabelSize = new Size(0, 0);
        for (ChartAxisLabel label : mVisibleLabels) {
            Size size = mLabelStyle.measureLabel(String.valueOf(label.mLabelContent));
            mMaxLabelSize.mWidth = Math.max(mMaxLabelSize.mWidth, size.mWidth);
            mMaxLabelSize.mHeight = Math.max(mMaxLabelSize.mHeight, size.mHeight);
        }
        if (mOrientation == Orientation.Horizontal)
            return new Size(0, TICK_SIZE + 2 * LABEL_GAP + mMaxLabelSize.mHeight);
        return new Size(TICK_SIZE + 2 * LABEL_GAP + mMaxLabelSize.mWidth, 0);
    }

    /**
     * Draws, in chart pixels, the strip lines and gridlines within the plot, then the axis line,
     * its ticks and its labels beside the plot.
     */
    void drawAxis(Canvas canvas) {
        RectF plot = mArrangeRect;
        boolean horizontal = mOrientation == Orientation.Horizontal;
        float origin = horizontal ? plot.left : plot.top;
        // The axis line lies on the pixels just outside the plot's edge, and ticks and labels go
        // outward from it.
        float outward = (horizontal != mOpposedPosition) ? 1 : -1;
        float line = (horizontal ? (mOpposedPosition ? plot.top : plot.bottom) : (mOpposedPosition ? plot.right : plot.left))
                + outward / 2;
        canvas.save();
        canvas.clipRect(plot);
        for (ChartStripLine stripLine : mStripLines) {
            float start = origin + valueToPoint(stripLine.mStart);
            float end = origin + valueToPoint(stripLine.mStart + stripLine.mWidth);
            mStripLinePaint.setColor(stripLine.mColor);
            if (horizontal)
                canvas.drawRect(Math.min(start, end), plot.top, Math.max(start, end), plot.bottom, mStripLinePaint);
            else
                canvas.drawRect(plot.left, Math.min(start, end), plot.right, Math.max(start, end), mStripLinePaint);
        }
        for (ChartAxisLabel label : mVisibleLabels) {
            float position = origin + valueToPoint(label.mPosition);
            if (horizontal)
                canvas.drawLine(position, plot.top, position, plot.bottom, mGridLinePaint);
            else
                canvas.drawLine(plot.left, position, plot.right, position, mGridLinePaint);
        }
        canvas.restore();
        for (ChartAxisLabel label : mVisibleLabels) {
            float position = origin + valueToPoint(label.mPosition);
            String text = String.valueOf(label.mLabelContent);
            Size size = mLabelStyle.measureLabel(text);
            if (horizontal) {
                canvas.drawLine(position, line, position, line + outward * TICK_SIZE, mLinePaint);
                mLabelStyle.drawLabel(canvas, text, position, line + outward * (TICK_SIZE + LABEL_GAP + size.mHeight / 2));
            } else {
                canvas.drawLine(line, position, line + outward * TICK_SIZE, position, mLinePaint);
                mLabelStyle.drawLabel(canvas, text, line + outward * (TICK_SIZE + LABEL_GAP + size.mWidth / 2), position);
            }
        }
        for (double tick : mSmallTickPoints) {
            float position = origin + valueToPoint(tick);
            if (horizontal)
                canvas.drawLine(position, line, position, line + outward * TICK_SIZE / 2, mLinePaint);
            else
                canvas.drawLine(line, position, line + outward * TICK_SIZE / 2, position, mLinePaint);
        }
        if (horizontal)
            canvas.drawLine(plot.left, line, plot.right, line, mLinePaint);
        else
            canvas.drawLine(line, plot.top, line, plot.bottom, mLinePaint);
    }

    /**
     * The view that draws the axis over the whole chart.
     */
    class AxisElementRenderer extends ChartRenderer {
        AxisElementRenderer(Context context) {
            super(context);
        }

        /**
         * Size of the axis line and ticks, short of the labels; the trackball draws its label on
         * the axis just beyond it, over the axis labels.
         */
        Size getDesiredSize() {
            return new Size(TICK_SIZE + LABEL_GAP, TICK_SIZE + LABEL_GAP);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mChart != null && mChart.areaType == 0)
                drawAxis(canvas);
        }
    }
}
