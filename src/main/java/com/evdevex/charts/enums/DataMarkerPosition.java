package com.evdevex.charts.enums;

/**
 * The point of a column or bar that its data marker is anchored to.
 */
public enum DataMarkerPosition {
    Top,
    Center,
    Bottom
}
