package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The markers the trackball draws on the points it collects.
 */
public class ChartTrackballMarkerStyle {
    float mWidth = 10;
    float mHeight = 10;
    boolean mShowMarker = true;
    /**
     * Integer.MAX_VALUE draws each marker in its point's colour.
     */
    int mColor = Integer.MAX_VALUE;
    private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Sets whether markers are drawn.
     */
    public void setShowMarker(boolean showMarker) {
        mShowMarker = showMarker;
    }

    /**
     * Sets the marker width.
     */
    public void setWidth(float width) {
        mWidth = width;
    }

    /**
     * Sets the marker height.
     */
    public void setHeight(float height) {
        mHeight = height;
    }

    /**
     * Sets the marker colour; Integer.MAX_VALUE draws each marker in its point's colour.
     */
    public void setColor(int color) {
        mColor = color;
        if (color != Integer.MAX_VALUE)
            mFillPaint.setColor(color);
    }

    Paint getFillPaint() {
        return mFillPaint;
    }

    /**
     * Draws an ellipse of the marker's size centred on (x, y).
     */
    void drawMarker(Canvas canvas, float x, float y) {
        canvas.drawOval(x - mWidth / 2, y - mHeight / 2, x + mWidth / 2, y + mHeight / 2, mFillPaint);
    }
}
