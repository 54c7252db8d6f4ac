package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: plots its series against a primary (x) and a secondary (y) axis, or, for
 * circular and funnel series, over the whole view, and hands touches to its behaviors.
 * <pre>
 * SfChart chart = new SfChart(context);
 * ColumnSeries column = new ColumnSeries();
 * column.setDataSource(points);
 * chart.getSeries().add(column);
 * setContentView(chart);
 * </pre>
 */
public class SfChart extends FrameLayout {

    /**
     * Receives the points the trackball collects, before their labels are placed.
     */
    public interface OnLabelsGeneratedListener {
        /**
         * Called with the collected points.
         */
        void onLabelsGenerated(List<ChartPointInfo> labels);
    }

    /**
     * 0 for cartesian series, 1 for circular series, 2 for funnel series.
     */
    int areaType;
    ChartArea mArea;
    private ObservableArrayList<ChartSeries> mSeries = new ObservableArrayList<ChartSeries>();
    ArrayList<ChartSeries> mVisibleSeries = new ArrayList<ChartSeries>();
    /**
     * The primary and the secondary axis.
     */
    ArrayList<ChartAxis> mAxes = new ArrayList<ChartAxis>();
    private ChartAxis mPrimaryAxis;
    private RangeAxisBase mSecondaryAxis;
    private ObservableArrayList<ChartBehavior> mBehaviors = new ObservableArrayList<ChartBehavior>();
    private ChartRenderer mBehaviorRenderer;
    private boolean mSideBySideSeriesPlacement = true;
    private OnLabelsGeneratedListener mLabelsGeneratedListener;
    private GestureDetector mGestureDetector;

    /**
     * Creates a chart with numerical primary and secondary axes.
     */
    public SfChart(Context context) {
        super(context);
        mArea = new ChartArea(this);
        mBehaviorRenderer = new ChartRenderer(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (ChartBehavior behavior : mBehaviors)
                    behavior.onDraw(canvas);
            }
        };
        mPrimaryAxis = new NumericalAxis();
        mSecondaryAxis = new NumericalAxis();
        mSeries.setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
            @Override
            public void onCollectionChanged() {
                updateChildren();
            }
        });
        mBehaviors.setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
            @Override
            public void onCollectionChanged() {
                for (ChartBehavior behavior : mBehaviors) {
                    behavior.sfChart = SfChart.this;
                    behavior.behaviorRenderer = mBehaviorRenderer;
                }
                mBehaviorRenderer.invalidate();
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                for (ChartBehavior behavior : mBehaviors)
                    behavior.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectDataPoint(e.getX(), e.getY());
                return true;
            }
        });
        updateChildren();
    }

    /**
     * Returns the series of the chart; a change lays the chart out again.
     */
    public ObservableArrayList<ChartSeries> getSeries() {
        return mSeries;
    }

    /**
     * Returns the behaviors of the chart, such as a ChartTrackballBehavior.
     */
    public ObservableArrayList<ChartBehavior> getBehaviors() {
        return mBehaviors;
    }

    /**
     * Returns the axis of the x values.
     */
    public ChartAxis getPrimaryAxis() {
        return mPrimaryAxis;
    }

    /**
     * Sets the axis of the x values.
     */
    public void setPrimaryAxis(ChartAxis axis) {
        mPrimaryAxis = axis;
        updateChildren();
    }

    /**
     * Returns the axis of the y values.
     */
    public RangeAxisBase getSecondaryAxis() {
        return mSecondaryAxis;
    }

    /**
     * Sets the axis of the y values.
     */
    public void setSecondaryAxis(RangeAxisBase axis) {
        mSecondaryAxis = axis;
        updateChildren();
    }

    /**
     * Returns whether side-by-side series, such as columns, share each x value's span.
     */
    public boolean isSideBySideSeriesPlacement() {
        return mSideBySideSeriesPlacement;
    }

    /**
     * Sets whether side-by-side series share each x value's span, or each take all of it.
     */
    public void setSideBySideSeriesPlacement(boolean sideBySide) {
        mSideBySideSeriesPlacement = sideBySide;
        updateChildren();
    }

    /**
     * Sets the listener that receives the points the trackball collects.
     */
    public void setOnLabelsGeneratedListener(OnLabelsGeneratedListener listener) {
        mLabelsGeneratedListener = listener;
    }

    void raiseOnLabelsGeneratedListener(List<ChartPointInfo> labels) {
        if (mLabelsGeneratedListener != null)
            mLabelsGeneratedListener.onLabelsGenerated(labels);
    }

    /**
     * Returns the plot in chart pixels.
     */
    public RectF getSeriesBounds() {
        return new RectF(mArea.mSeriesBounds);
    }

    /**
     * The chart pixel of the value along the axis.
     */
    float valueToPoint(ChartAxis axis, double value) {
        RectF bounds = mArea.mSeriesBounds;
        return axis.valueToPoint(value) + (axis.mOrientation == Orientation.Horizontal ? bounds.left : bounds.top);
    }

    /**
     * Adds the layer views, back to front: axes, series, data markers, behaviors; and has all
     * series rebuilt.
     */
    private void updateChildren() {
        removeAllViews();
        mAxes.clear();
        mAxes.add(mPrimaryAxis);
        mAxes.add(mSecondaryAxis);
        for (ChartAxis axis : mAxes) {
            axis.mChart = this;
            if (axis.mAxisElementRenderer == null)
                axis.mAxisElementRenderer = axis.new AxisElementRenderer(getContext());
            addView(axis.mAxisElementRenderer);
        }
        for (ChartSeries series : mSeries) {
            series.mArea = mArea;
            series.mSegmentsCreated = false;
            addView(series.getRenderer(getContext()));
        }
        for (ChartSeries series : mSeries)
            addView(series.getDataMarkerRenderer(getContext()));
        addView(mBehaviorRenderer);
        mArea.scheduleUpdateArea();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mArea.layout(right - left, bottom - top);
    }

    /**
     * A long press, a move and a lift go to the behaviors; a tap selects a data point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        for (ChartBehavior behavior : mBehaviors) {
            if (action == MotionEvent.ACTION_MOVE)
                behavior.onTouchMove(event.getX(), event.getY());
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                behavior.onTouchUp(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * Selects the point at (x, y) of each series with selection enabled; a tap on the selected
     * point or off every point clears the selection.
     */
    void selectDataPoint(float x, float y) {
        for (ChartSeries series : mVisibleSeries) {
            if (!series.mDataPointSelectionEnabled)
                continue;
            int index = series.getDataPointIndex(x, y);
            series.setSelectedDataPointIndex(index == series.mSelectedDataPointIndex ? -1 : index);
        }
    }
}
