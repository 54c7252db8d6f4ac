package com.evdevex.charts;

/**
 * The text of one data marker label, handed to the series' label-created listener, which may
 * replace it.
 */
public class DataMarkerLabel {
    int mIndex;
    String mLabel;

    /**
     * Creates the label of the data point at index.
     */
    public DataMarkerLabel(int index, String label) {
        mIndex = index;
        mLabel = label;
    }

    /**
     * Returns the index of the data point.
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Returns the label text.
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Replaces the label text.
     */
    public void setLabel(String label) {
        mLabel = label;
    }
}
