package com.evdevex.charts;

/**
 * A width and a height in pixels.
 */
public class Size {
    float mWidth;
    float mHeight;

    /**
     * Creates a size of the given width and height.
     */
    public Size(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Returns the width.
     */
    public float getWidth() {
        return mWidth;
    }
}
