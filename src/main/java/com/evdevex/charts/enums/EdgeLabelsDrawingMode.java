package com.evdevex.charts.enums;

/**
 * How labels that reach past the plot's edges are placed.
 */
public enum EdgeLabelsDrawingMode {
    Center,
    Shift
}
