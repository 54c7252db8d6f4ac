package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.PointF;

import com.evdevex.charts.enums.ChartLabelAlignment;

/**
 * The style of the trackball's labels and of an axis' trackball label.
 */
public class ChartTrackballLabelStyle extends ChartLabelStyle {
    ChartLabelAlignment mLabelAlignment = ChartLabelAlignment.Center;

    /**
     * Creates a style of white text on a dark grey box with 5 px margins.
     */
    public ChartTrackballLabelStyle() {
        mTextPaint.setColor(Color.WHITE);
        mBackgroundPaint.setColor(0xFF404040);
        marginLeft = marginRight = marginTop = marginBottom = 5;
    }

    /**
     * Creates a copy of the given style.
     */
    public ChartTrackballLabelStyle(ChartTrackballLabelStyle style) {
        super(style);
        mLabelAlignment = style.mLabelAlignment;
    }

    /**
     * Centre of the label for the given position: Near puts the last measured label before it,
     * Far after it, Center on it.
     */
    PointF updateLabelAlignment(float x, float y) {
        if (mLabelAlignment == ChartLabelAlignment.Near)
            return new PointF(x - rect.width() / 2f, y);
        if (mLabelAlignment == ChartLabelAlignment.Far)
            return new PointF(x + rect.width() / 2f, y);
        return new PointF(x, y);
    }
}
