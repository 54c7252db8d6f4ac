package com.evdevex.charts.enums;

/**
 * The direction along which an axis runs.
 */
public enum Orientation {
    Horizontal,
    Vertical
}
