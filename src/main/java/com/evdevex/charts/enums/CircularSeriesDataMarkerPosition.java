package com.evdevex.charts.enums;

/**
 * Where the data marker labels of a circular series sit relative to its slices.
 */
public enum CircularSeriesDataMarkerPosition {
    Inside,
    Outside,
    OutsideExtended
}
