package com.evdevex.charts.enums;

/**
 * Whether a series is shown.
 */
public enum Visibility {
    Visible,
    Gone
}
