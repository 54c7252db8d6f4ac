package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The colour and width of a line: the trackball line, or a data marker's connector line.
 */
public class ChartLineStyle {

    /**
     * Receives the changes of a line style.
     */
    interface OnValueChangedListener {
        void onValueChanged(String property, boolean redraw);
    }

    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True once a stroke colour is set, so that the colour is kept instead of the series palette.
     */
    boolean isStrokeColorChanged;
    OnValueChangedListener valueChangedListener;

    /**
     * Creates a grey line 1 px wide.
     */
    public ChartLineStyle() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.GRAY);
    }

    /**
     * Returns the colour of the line.
     */
    public int getStrokeColor() {
        return mPaint.getColor();
    }

    /**
     * Sets the colour of the line.
     */
    public void setStrokeColor(int color) {
        mPaint.setColor(color);
        isStrokeColorChanged = true;
        if (valueChangedListener != null)
            valueChangedListener.onValueChanged("ChartLineStyle.strokeColor", true);
    }

    /**
     * Sets the width of the line.
     */
    public void setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
        if (valueChangedListener != null)
            valueChangedListener.onValueChanged("ChartLineStyle.strokeWidth", true);
    }

    /**
     * A line is drawn only with a width above 0.
     */
    boolean canDraw() {
        return mPaint.getStrokeWidth() > 0;
    }

    Paint getPaint() {
        return mPaint;
    }
}
