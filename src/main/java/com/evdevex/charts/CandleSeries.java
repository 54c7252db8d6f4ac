package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Shows each point as a candle: a wick from high to low and a body from open to close, in the
 * bull or bear colour.
 */
public class CandleSeries extends HiLoOpenCloseSeries {

    /**
     * Sets the colour of the wicks and body outlines; transparent draws them in the body's colour.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        onColorChanged();
    }

    @Override
    protected ChartSegment createSegment() {
        return new HiLoOpenCloseSegment() {
            @Override
            public void onDraw(Canvas canvas) {
                if (Double.isNaN(open) || Double.isNaN(high) || Double.isNaN(low) || Double.isNaN(close))
                    return;
                Paint outline = getStrokePaint();
                outline.setColor(mStrokeColor != Color.TRANSPARENT ? mStrokeColor : mColor);
                canvas.drawLine(centerPointX, highPointY, centerPointX, lowPointY, outline);
                float top = Math.min(openPointY, closePointY), bottom = Math.max(openPointY, closePointY);
                canvas.drawRect(openPointX, top, closePointX, bottom, getFillPaint());
                canvas.drawRect(openPointX, top, closePointX, bottom, outline);
            }
        };
    }
}
