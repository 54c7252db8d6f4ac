package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;

import com.evdevex.charts.enums.LabelContent;

/**
 * The markers and labels a series draws at its data points.
 */
public class ChartDataMarker {
    ChartSeries mSeries;
    boolean showLabel;
    boolean showMarker;
    float markerWidth = 6;
    float markerHeight = 6;
    Paint markerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint markerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True fills markers and connectors with each point's colour.
     */
    boolean mUseSeriesPalette = true;
    LabelContent labelContent = LabelContent.YValue;
    ChartDataMarkerLabelStyle labelStyle = new ChartDataMarkerLabelStyle(this);
    ConnectorLineStyle connectorLineStyle = new ConnectorLineStyle();

    /**
     * Creates the data marker of the given series.
     */
    public ChartDataMarker(ChartSeries series) {
        mSeries = series;
        markerFillPaint.setColor(Color.GRAY);
        markerStrokePaint.setStyle(Paint.Style.STROKE);
        markerStrokePaint.setColor(Color.WHITE);
        markerStrokePaint.setStrokeWidth(1);
        connectorLineStyle.valueChangedListener = new ChartLineStyle.OnValueChangedListener() {
            @Override
            public void onValueChanged(String property, boolean redraw) {
                invalidate();
            }
        };
    }

    /**
     * Sets whether each point shows its label.
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        invalidate();
    }

    /**
     * Sets whether each point shows its marker.
     */
    public void setShowMarker(boolean showMarker) {
        this.showMarker = showMarker;
        invalidate();
    }

    /**
     * Sets the size of the markers.
     */
    public void setMarkerSize(float width, float height) {
        markerWidth = width;
        markerHeight = height;
        invalidate();
    }

    /**
     * Sets the colour of the markers, used when the series palette is off.
     */
    public void setMarkerColor(int color) {
        markerFillPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets whether markers and connectors take each point's colour.
     */
    public void setUseSeriesPalette(boolean useSeriesPalette) {
        mUseSeriesPalette = useSeriesPalette;
        invalidate();
    }

    /**
     * Sets what the labels show: the y value or its percentage of the series' total.
     */
    public void setLabelContent(LabelContent labelContent) {
        this.labelContent = labelContent;
        invalidate();
    }

    /**
     * Returns the style of the labels.
     */
    public ChartDataMarkerLabelStyle getLabelStyle() {
        return labelStyle;
    }

    /**
     * Returns the style of the lines joining points and labels.
     */
    public ConnectorLineStyle getConnectorLineStyle() {
        return connectorLineStyle;
    }

    /**
     * Redraws the series' data marker layer.
     */
    void invalidate() {
        if (mSeries.mDataMarkerRenderer != null)
            mSeries.mDataMarkerRenderer.getView().invalidate();
    }
}
