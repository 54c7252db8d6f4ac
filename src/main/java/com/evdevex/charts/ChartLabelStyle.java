package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The text, background and stroke of a label, its margins and the format of its value.
 */
public class ChartLabelStyle {
    Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pattern of the label's value: a DecimalFormat pattern, or on a date-time axis a
     * SimpleDateFormat one; null leaves the value as it is.
     */
    String labelFormat;
    float marginLeft, marginRight, marginTop, marginBottom;
    /**
     * Text bounds of the last measured label.
     */
    Rect rect = new Rect();
    /**
     * Set by setTextColor and setBackgroundColor, so that a colour the user chose is not replaced by
     * the point's colour.
     */
    boolean isTextColorUpdated, isBackgroundColorUpdated;

    /**
     * Creates a style of black 12 px text on no background.
     */
    public ChartLabelStyle() {
        mTextPaint.setTextSize(12);
        mTextPaint.setColor(Color.BLACK);
        mBackgroundPaint.setColor(Color.TRANSPARENT);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(0);
        mStrokePaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Creates a copy of the given style.
     */
    public ChartLabelStyle(ChartLabelStyle style) {
        mTextPaint = new Paint(style.mTextPaint);
        mBackgroundPaint = new Paint(style.mBackgroundPaint);
        mStrokePaint = new Paint(style.mStrokePaint);
        labelFormat = style.labelFormat;
        marginLeft = style.marginLeft;
        marginRight = style.marginRight;
        marginTop = style.marginTop;
        marginBottom = style.marginBottom;
        isTextColorUpdated = style.isTextColorUpdated;
        isBackgroundColorUpdated = style.isBackgroundColorUpdated;
    }

    /**
     * Returns the pattern of the label's value, or null.
     */
    public String getLabelFormat() {
        return labelFormat;
    }

    /**
     * Sets the pattern of the label's value: a DecimalFormat pattern, or on a date-time axis a
     * SimpleDateFormat one; null shows the value as it is.
     */
    public void setLabelFormat(String labelFormat) {
        this.labelFormat = labelFormat;
    }

    /**
     * Sets the text size in pixels.
     */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
    }

    /**
     * Sets the text colour.
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        isTextColorUpdated = true;
    }

    /**
     * Sets the background colour.
     */
    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        isBackgroundColorUpdated = true;
    }

    /**
     * Sets the colour of the background's outline.
     */
    public void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
    }

    /**
     * Sets the width of the background's outline.
     */
    public void setStrokeWidth(float width) {
        mStrokePaint.setStrokeWidth(width);
    }

    /**
     * Sets the space between the text and the background's left edge.
     */
    public void setMarginLeft(float margin) {
        marginLeft = margin;
    }

    /**
     * Sets the space between the text and the background's right edge.
     */
    public void setMarginRight(float margin) {
        marginRight = margin;
    }

    /**
     * Sets the space between the text and the background's top edge.
     */
    public void setMarginTop(float margin) {
        marginTop = margin;
    }

    /**
     * Sets the space between the text and the background's bottom edge.
     */
    public void setMarginBottom(float margin) {
        marginBottom = margin;
    }

    Paint getTextPaint() {
        return mTextPaint;
    }

    Paint getBackgroundPaint() {
        return mBackgroundPaint;
    }

    Paint getStrokePaint() {
        return mStrokePaint;
    }

    /**
     * Size of the text alone, margins left out.
     */
    Size measureLabel(String label) {
        mTextPaint.getTextBounds(label, 0, label.length(), rect);
        return new Size(mTextPaint.measureText(label), rect.height());
    }

    /**
     * Draws the text centred on (x, y).
     */
    void drawLabel(Canvas canvas, String label, float x, float y) {
        Size size = measureLabel(label);
        canvas.drawText(label, x - size.mWidth / 2, y + size.mHeight / 2 - rect.bottom, mTextPaint);
    }
}
