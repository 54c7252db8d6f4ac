package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The drawn shape of one or more data points of a series. Coordinates are relative to the plot.
 */
public abstract class ChartSegment {
    int mColor;
    int mStrokeColor;
    float mStrokeWidth;
    float mAlpha = 1;
    boolean isSelected;
    /**
     * The series' paint, whose anti-aliasing and path effect the segment's paints take on.
     */
    Paint mSeriesPaint;
    Paint mFillPaint = new Paint();
    Paint mStrokePaint = new Paint();

    /**
     * Sets the fill colour of the segment.
     */
    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Returns the fill colour of the segment.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Returns the opacity of the segment, 0 to 1.
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Computes the pixel positions of the segment from its values and the axes.
     */
    public abstract void onLayout();

    /**
     * Draws the segment.
     */
    public abstract void onDraw(Canvas canvas);

    /**
     * Returns the index of the data point at (x, y), relative to the plot, or -1.
     */
    protected abstract int hitTest(float x, float y);

    protected Paint getFillPaint() {
        return applyColor(mFillPaint, Paint.Style.FILL, mColor);
    }

    protected Paint getStrokePaint() {
        Paint paint = applyColor(mStrokePaint, Paint.Style.STROKE, mStrokeColor);
        paint.setStrokeWidth(mStrokeWidth);
        return paint;
    }

    /**
     * A selected segment keeps its colour's own opacity.
     */
    private Paint applyColor(Paint paint, Paint.Style style, int color) {
        if (mSeriesPaint != null)
            paint.set(mSeriesPaint);
        paint.setStyle(style);
        paint.setColor(color);
        if (!isSelected)
            paint.setAlpha((int) (mAlpha * Color.alpha(color)));
        return paint;
    }

    /**
     * True when (touchX, touchY) lies within tolerance of (x, y) on both axes.
     */
    static boolean isRectContains(float x, float y, float touchX, float touchY, float tolerance) {
        return Math.abs(touchX - x) <= tolerance && Math.abs(touchY - y) <= tolerance;
    }

    /**
     * True when (x, y) lies inside the rectangle.
     */
    static boolean isRectContains(float left, float top, float right, float bottom, float x, float y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * True when (x, y) lies within tolerance of the box spanned by the line from (x1, y1) to
     * (x2, y2).
     */
    static boolean isRectContains(float x1, float y1, float x2, float y2, float x, float y, float tolerance) {
        return isRectContains(Math.min(x1, x2) - tolerance, Math.min(y1, y2) - tolerance,
                Math.max(x1, x2) + tolerance, Math.max(y1, y2) + tolerance, x, y);
    }
}
