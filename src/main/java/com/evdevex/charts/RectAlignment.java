package com.evdevex.charts;

/**
 * The side of its anchor point that a trackball label lies on.
 */
public enum RectAlignment {
    Left,
    Top,
    Right,
    Bottom
}
