package com.evdevex.charts;

/**
 * One label of an axis: the value it stands at and the content it shows.
 */
public class ChartAxisLabel {
    double mPosition;
    Object mLabelContent;

    /**
     * Creates a label at the given axis value.
     */
    public ChartAxisLabel(double position, Object content) {
        mPosition = position;
        mLabelContent = content;
    }
}
