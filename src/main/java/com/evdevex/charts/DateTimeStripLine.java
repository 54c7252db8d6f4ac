package com.evdevex.charts;

import java.util.Date;

/**
 * A strip line of a date-time axis; its width is in milliseconds.
 */
public class DateTimeStripLine extends ChartStripLine {

    /**
     * Sets the date where the band starts.
     */
    public void setStart(Date start) {
        setStart(start.getTime());
    }
}
