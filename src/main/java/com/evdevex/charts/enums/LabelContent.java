package com.evdevex.charts.enums;

/**
 * The value a data marker label shows.
 */
public enum LabelContent {
    YValue,
    Percentage
}
