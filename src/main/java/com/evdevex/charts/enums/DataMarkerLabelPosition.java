package com.evdevex.charts.enums;

/**
 * Where a data marker label sits relative to its data point.
 */
public enum DataMarkerLabelPosition {
    Inner,
    Outer,
    Auto,
    Center
}
