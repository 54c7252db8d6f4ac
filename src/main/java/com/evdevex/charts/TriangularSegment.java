package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

/**
 * Base of the segments drawn as a closed path, such as a funnel's bands.
 */
public abstract class TriangularSegment extends ChartSegment {
    Path path;

    @Override
    public void onDraw(Canvas canvas) {
        if (path == null)
            return;
        canvas.drawPath(path, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
            canvas.drawPath(path, getStrokePaint());
    }
}
