package com.evdevex.charts.enums;

/**
 * How a date-time axis widens its range around the data.
 */
public enum DateTimeRangePadding {
    Auto,
    Round,
    Additional
}
