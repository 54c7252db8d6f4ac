package com.evdevex.charts.enums;

/**
 * How the trackball shows the labels of the points it collects.
 */
public enum TrackballLabelDisplayMode {
    FloatAllPoints,
    GroupAllPoints,
    NearestPoint
}
