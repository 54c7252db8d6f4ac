/*
 * Builds one funnel slice as a closed path in coordinates relative to the series' available area
 * and hit-tests touch points against it. setData stores the relative top and height; onLayout must
 * then run to build the path and label anchors, and hitTest reads that path.
 */
package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Segment used to render funnel
 */
public class FunnelSegment extends TriangularSegment {
    FunnelSeries funnelSeries;
    float mTop, mTopRadius;
    float mBottom, mBottomRadius;
    float mExplodeOffset;
    float mMinimumWidth;

    float mLabelX, mLabelY, mActualHeight, mWidthLabelBottomY;

    public void setData(float top, float height, float explodeOffset, float minimumWidth) {
        mTop = top;
        mBottom = top + height;
        // The radius is a side inset as a fraction of width: top 0.4 gives 0.2, so the edges sit
        // at 20% and 80%.
        mTopRadius = top / 2;
        mBottomRadius = mBottom / 2;
        mExplodeOffset = explodeOffset;
        mMinimumWidth = minimumWidth;
    }

    @Override
    public void onLayout() {
        int explodeIndex = funnelSeries.mExplodeIndex;
        int index = funnelSeries.mChartSegments.indexOf(this);

        Size availableSize = funnelSeries.mArea.mAvailableSize;
        RectF rect = new RectF(0, 0, availableSize.mWidth, availableSize.mHeight);

        // The exploded slice is shifted right by the series' offset, not by this segment's own
        // offset.
        if (index == explodeIndex) {
            rect.offset(funnelSeries.mExplodeOffset, 0);
        }

        // b is the relative radius of the funnel neck, m the relative y where the radius reaches it
        float b = 0.5f * (1f - mMinimumWidth / rect.width());

        // Both comparisons bind before the XOR, so this is true when exactly one edge lies past
        // the neck.
        boolean crossesNeck = mTopRadius >= b ^ mBottomRadius > b;
        // Since the inset grows at half the y rate, m works out to 2b; with width 200 and minimum
        // 40, b is 0.4 and m is 0.8.
        float m = b * (mBottom - mTop) / (mBottomRadius - mTopRadius);

        float newTopRad = Math.min(mTopRadius, b);
        float newBottomRad = Math.min(mBottomRadius, b);

        path = new Path();
        path.moveTo(rect.left + newTopRad * rect.width(), rect.top + mTop * rect.height());
        path.lineTo(rect.left + (1f - newTopRad) * rect.width(), rect.top + mTop * rect.height());

        if (crossesNeck) {
            path.lineTo(rect.left + (1f - b) * rect.width(), rect.top + m * rect.height());
        }

        path.lineTo(rect.left + (1f - newBottomRad) * rect.width(), rect.top + mBottom * rect.height());
        path.lineTo(rect.left + newBottomRad * rect.width(), rect.top + mBottom * rect.height());

        if (crossesNeck) {
            path.lineTo(rect.left + b * rect.width(), rect.top + m * rect.height());
        }

        path.close();

        mLabelX = rect.left + rect.width() / 2f;
        mLabelY = rect.top + (mTop + mBottom) * rect.height() / 2f;
        // Holds half the slice's pixel height.
        mActualHeight = (mBottom - mTop) * rect.height() / 2f;
        mWidthLabelBottomY = rect.top + mBottom * rect.height();
    }

    @Override
    protected int hitTest(float x, float y) {
        RectF boundsRect = new RectF();
        path.computeBounds(boundsRect, true);
        Region region = new Region();
        // The clip region is the path's bounds truncated to whole pixels; a hit returns this
        // segment's index, otherwise -1.
        region.setPath(path, new Region((int) boundsRect.left, (int) boundsRect.top, (int) boundsRect.right, (int) boundsRect.bottom));

        if (region.contains((int) x, (int) y)) {
            return funnelSeries.getChartSegments().indexOf(this);
        }
        return -1;
    }
}
