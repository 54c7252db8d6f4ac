package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * Base of the behaviors a chart hands its touches to, drawn over the chart.
 */
public abstract class ChartBehavior {
    SfChart sfChart;
    boolean isDoubleTapActivated;
    /**
     * The chart's view that draws its behaviors.
     */
    ChartRenderer behaviorRenderer;

    /**
     * Redraws the chart's behaviors.
     */
    void invalidate() {
        if (behaviorRenderer != null)
            behaviorRenderer.invalidate();
    }

    protected void onLongPress(float x, float y) {
    }

    protected void onTouchMove(float x, float y) {
    }

    protected void onTouchUp(float x, float y) {
    }

    protected void onLayoutUpdated() {
    }

    protected void onDraw(Canvas canvas) {
    }
}
