package com.evdevex.charts.enums;

/**
 * The shape of the connector line drawn to a circular series' label.
 */
public enum ConnectorType {
    Line,
    Bezier
}
