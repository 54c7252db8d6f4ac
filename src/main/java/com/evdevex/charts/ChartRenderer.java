package com.evdevex.charts;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A child view of the chart that draws one layer: a series, its data markers, an axis, or the
 * behaviors.
 */
class ChartRenderer extends View {

    ChartRenderer(Context context) {
        super(context);
    }

    View getView() {
        return this;
    }

    /**
     * Limits drawing to the given rect of the view.
     */
    void setClipBounds(RectF bounds) {
        setClipBounds(new Rect((int) bounds.left, (int) bounds.top, (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
    }
}
