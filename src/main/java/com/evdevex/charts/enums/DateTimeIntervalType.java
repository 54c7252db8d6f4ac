package com.evdevex.charts.enums;

/**
 * The calendar unit of a date-time axis' interval.
 */
public enum DateTimeIntervalType {
    Auto,
    Years,
    Months,
    Days,
    Hours,
    Minutes,
    Seconds,
    Milliseconds
}
