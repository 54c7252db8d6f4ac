package com.evdevex.charts.enums;

/**
 * Where a label sits relative to the position it is drawn for.
 */
public enum ChartLabelAlignment {
    Near,
    Center,
    Far
}
