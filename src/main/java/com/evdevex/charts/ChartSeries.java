package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of all series: the data source, colours, segments, data markers, selection and animation
 * of one set of points shown by an SfChart.
 */
public abstract class ChartSeries {

    /**
     * Receives each data marker label before it is drawn, and may replace its text.
     */
    public interface OnDataMarkerLabelCreatedListener {
        /**
         * Called with each label; the text left in the label is drawn.
         */
        void onLabelCreated(DataMarkerLabel label);
    }

    /**
     * Colours of the series, in the order they are added, that leave white label text readable.
     */
    static final int[] PALETTE = {0xFF1565C0, 0xFFC62828, 0xFF2E7D32, 0xFFEF6C00, 0xFF6A1B9A,
            0xFF00838F, 0xFF4E342E, 0xFFAD1457};

    ChartArea mArea;
    List<ChartDataPoint> mDataSource;
    ChartDataManager mChartDataManager;
    int mDataCount;
    Visibility mVisibility = Visibility.Visible;
    ArrayList<ChartSegment> mChartSegments = new ArrayList<ChartSegment>();
    /**
     * False until the segments are built from the current data; clearing it rebuilds them on the
     * next layout.
     */
    boolean mSegmentsCreated;
    ChartDataMarker dataMarker;
    /**
     * Anti-aliasing and path effect of the series, copied by each segment's paints.
     */
    Paint mPaint = new Paint();
    /**
     * Integer.MAX_VALUE takes the colour from the palette.
     */
    int mColor = Integer.MAX_VALUE;
    int strokeColor = Color.TRANSPARENT;
    float mStrokeWidth = 2;
    float mAlpha = 1;
    boolean mDataPointSelectionEnabled;
    int mSelectedDataPointIndex = -1;
    /**
     * Integer.MAX_VALUE leaves a selected point in its own colour.
     */
    int mSelectedDataPointColor = Integer.MAX_VALUE;
    boolean mAnimationEnabled;
    /**
     * Set once the entry animation has run.
     */
    boolean mIsAnimated;
    ChartRenderer mSeriesRenderer;
    ChartRenderer mDataMarkerRenderer;
    OnDataMarkerLabelCreatedListener onDataMarkerLabelCreatedListener;

    /**
     * Sets the points of the series; the chart lays out again.
     */
    public void setDataSource(List<ChartDataPoint> dataSource) {
        mDataSource = dataSource;
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Returns the points of the series.
     */
    public List<ChartDataPoint> getDataSource() {
        return mDataSource;
    }

    /**
     * Sets the colour of the series; Integer.MAX_VALUE takes the palette's.
     */
    public void setColor(int color) {
        mColor = color;
        onColorChanged();
    }

    /**
     * Returns the width of the series' lines and outlines.
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Sets the width of the series' lines and outlines.
     */
    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        onColorChanged();
    }

    /**
     * Sets the opacity of the series, 0 to 1.
     */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
        onColorChanged();
    }

    /**
     * Shows or hides the series.
     */
    public void setVisibility(Visibility visibility) {
        mVisibility = visibility;
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Returns the data marker of the series, created on first use.
     */
    public ChartDataMarker getDataMarker() {
        if (dataMarker == null)
            dataMarker = new ChartDataMarker(this);
        return dataMarker;
    }

    /**
     * Sets the listener that receives each data marker label.
     */
    public void setOnDataMarkerLabelCreatedListener(OnDataMarkerLabelCreatedListener listener) {
        onDataMarkerLabelCreatedListener = listener;
        if (dataMarker != null)
            dataMarker.invalidate();
    }

    /**
     * Sets whether a tap on a point selects it.
     */
    public void setDataPointSelectionEnabled(boolean enabled) {
        mDataPointSelectionEnabled = enabled;
        onColorChanged();
    }

    /**
     * Returns the index of the selected point, or -1.
     */
    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    /**
     * Selects the point at index; -1 clears the selection.
     */
    public void setSelectedDataPointIndex(int index) {
        mSelectedDataPointIndex = index;
        onColorChanged();
    }

    /**
     * Returns the colour of the selected point, or Integer.MAX_VALUE.
     */
    public int getSelectedDataPointColor() {
        return mSelectedDataPointColor;
    }

    /**
     * Sets the colour of the selected point; Integer.MAX_VALUE leaves it in its own colour.
     */
    public void setSelectedDataPointColor(int color) {
        mSelectedDataPointColor = color;
        onColorChanged();
    }

    /**
     * Sets whether the series animates in on its first layout.
     */
    public void setAnimationEnabled(boolean enabled) {
        mAnimationEnabled = enabled;
    }

    protected abstract void createSegments();

    protected abstract ChartSegment createSegment();

    abstract void drawMarkerAndLabel(Canvas canvas);

    ArrayList<ChartSegment> getChartSegments() {
        return mChartSegments;
    }

    double[] getXValues() {
        return mChartDataManager == null ? null : mChartDataManager.xValues;
    }

    double[] getYValues() {
        return mChartDataManager == null ? null : mChartDataManager.yValues;
    }

    /**
     * Reads the data source into the value arrays.
     */
    void readData() {
        mChartDataManager = new ChartDataManager(mDataSource);
        mDataCount = mChartDataManager.xValues.length;
    }

    void generateSegments() {
        mChartSegments.clear();
        createSegments();
        mSegmentsCreated = true;
    }

    void updateArea() {
        if (mArea != null)
            mArea.scheduleUpdateArea();
    }

    boolean canAnimate() {
        return mAnimationEnabled && !mIsAnimated;
    }

    /**
     * Entry animation, run once after the first layout of an animated series.
     */
    void animate() {
    }

    boolean isSideBySide() {
        return false;
    }

    boolean isTransposed() {
        return false;
    }

    boolean isRangeSeries() {
        return false;
    }

    /**
     * True when each segment stands for one data point.
     */
    boolean isIndividualSegment() {
        return true;
    }

    /**
     * The segment that draws the data point at dataIndex.
     */
    int getSegmentIndex(int dataIndex) {
        return Math.min(dataIndex, mChartSegments.size() - 1);
    }

    /**
     * Colour of the point at index, before selection: the series' colour, else the palette's.
     */
    int getSeriesColor(int index) {
        if (mColor != Integer.MAX_VALUE)
            return mColor;
        int seriesIndex = mArea == null ? 0 : Math.max(mArea.mChart.getSeries().indexOf(this), 0);
        return PALETTE[seriesIndex % PALETTE.length];
    }

    /**
     * Colour the point at index is drawn in, selection included.
     */
    int getPointColor(int index) {
        int segmentIndex = getSegmentIndex(index);
        return segmentIndex >= 0 ? mChartSegments.get(segmentIndex).getColor() : getSeriesColor(index);
    }

    /**
     * Hands the series' colours, stroke and selection to its segments.
     */
    void updateSegmentColors() {
        int selected = mDataPointSelectionEnabled && mSelectedDataPointIndex >= 0
                && mSelectedDataPointColor != Integer.MAX_VALUE ? getSegmentIndex(mSelectedDataPointIndex) : -1;
        for (int i = 0; i < mChartSegments.size(); i++) {
            ChartSegment segment = mChartSegments.get(i);
            segment.mSeriesPaint = mPaint;
            segment.isSelected = i == selected;
            segment.setColor(segment.isSelected ? mSelectedDataPointColor : getSeriesColor(i));
            segment.mStrokeColor = strokeColor;
            segment.mStrokeWidth = mStrokeWidth;
            segment.mAlpha = mAlpha;
        }
    }

    /**
     * A series redraws only once it is in a chart.
     */
    void onColorChanged() {
        updateSegmentColors();
        if (mArea != null)
            invalidate();
    }

    /**
     * Redraws the series and its data markers.
     */
    void invalidate() {
        if (mSeriesRenderer != null)
            mSeriesRenderer.getView().invalidate();
        if (mDataMarkerRenderer != null)
            mDataMarkerRenderer.getView().invalidate();
    }

    /**
     * The view that draws the segments, laid out over the plot.
     */
    ChartRenderer getRenderer(Context context) {
        if (mSeriesRenderer == null) {
            mSeriesRenderer = new ChartRenderer(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    for (ChartSegment segment : mChartSegments)
                        segment.onDraw(canvas);
                }
            };
        }
        return mSeriesRenderer;
    }

    /**
     * The view that draws the data markers, laid out over the whole chart.
     */
    ChartRenderer getDataMarkerRenderer(Context context) {
        if (mDataMarkerRenderer == null) {
            mDataMarkerRenderer = new ChartRenderer(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    if (dataMarker == null || !(dataMarker.showLabel || dataMarker.showMarker) || mArea == null)
                        return;
                    RectF bounds = mArea.getSeriesBounds();
                    canvas.translate(bounds.left, bounds.top);
                    drawMarkerAndLabel(canvas);
                }
            };
        }
        return mDataMarkerRenderer;
    }

    /**
     * Returns the index of the data point at (x, y) in chart pixels, or -1.
     */
    public int getDataPointIndex(float x, float y) {
        RectF bounds = mArea.getSeriesBounds();
        for (ChartSegment segment : mChartSegments) {
            int index = segment.hitTest(x - bounds.left, y - bounds.top);
            if (index >= 0)
                return index;
        }
        return -1;
    }

    /**
     * Draws a marker of the data marker's size centred on (x, y), in the point's colour when the
     * series palette is used.
     */
    void drawDataMarker(int index, Canvas canvas, Paint fillPaint, Paint strokePaint, float x, float y) {
        Paint paint = fillPaint;
        if (dataMarker.mUseSeriesPalette) {
            paint = new Paint(fillPaint);
            paint.setColor(getPointColor(index));
        }
        float halfWidth = dataMarker.markerWidth / 2, halfHeight = dataMarker.markerHeight / 2;
        canvas.drawOval(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, paint);
        canvas.drawOval(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, strokePaint);
    }

    /**
     * Draws the label centred on (x, y) over its background.
     */
    void drawDataMarkerLabel(int index, Canvas canvas, String label, float x, float y) {
        ChartDataMarkerLabelStyle style = dataMarker.labelStyle;
        Size size = style.measureLabel(label);
        RectF background = new RectF(x - size.mWidth / 2 - style.marginLeft, y - size.mHeight / 2 - style.marginTop,
                x + size.mWidth / 2 + style.marginRight, y + size.mHeight / 2 + style.marginBottom);
        canvas.drawRect(background, style.getBackgroundPaint());
        if (style.getStrokePaint().getStrokeWidth() > 0)
            canvas.drawRect(background, style.getStrokePaint());
        style.drawLabel(canvas, label, x, y);
    }

    /**
     * Gives the labels the point's colour as background, unless the user set one.
     */
    void updateDataMarkerLabelBackground(int color) {
        if (!dataMarker.labelStyle.isBackgroundColorUpdated)
            dataMarker.labelStyle.getBackgroundPaint().setColor(color);
    }

    /**
     * Text of the label of the point at index: its y value or percentage of the y total, then the
     * label format, then the listener.
     */
    String getMarkerLabelContent(int index) {
        double value = getYValues()[index];
        if (dataMarker.labelContent == LabelContent.Percentage)
            value = value / mChartDataManager.getTotalY() * 100;
        String label = dataMarker.labelStyle.labelFormat != null
                ? new DecimalFormat(dataMarker.labelStyle.labelFormat).format(value) : String.valueOf(value);
        if (onDataMarkerLabelCreatedListener != null) {
            DataMarkerLabel dataMarkerLabel = new DataMarkerLabel(index, label);
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            label = dataMarkerLabel.mLabel;
        }
        return label;
    }
}
