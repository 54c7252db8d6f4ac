package com.evdevex.charts.enums;

/**
 * The calendar unit of a date-time axis' auto scrolling delta.
 */
public enum DateTimeDeltaType {
    Auto,
    Years,
    Months,
    Days,
    Hours,
    Minutes,
    Seconds,
    Milliseconds
}
