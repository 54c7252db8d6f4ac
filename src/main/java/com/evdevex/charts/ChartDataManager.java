package com.evdevex.charts;

import java.util.Date;
import java.util.List;

/**
 * Turns a series' data source into the value arrays and totals that the series read.
 */
class ChartDataManager {
    double[] xValues, yValues, highValues, lowValues, openValues, closeValues, sizeValues;
    /**
     * True when some x value is neither a number nor a Date; the points are then placed at their
     * index.
     */
    boolean isIndexed;

    ChartDataManager(List<ChartDataPoint> dataSource) {
        int count = dataSource == null ? 0 : dataSource.size();
        xValues = new double[count];
        yValues = new double[count];
        highValues = new double[count];
        lowValues = new double[count];
        openValues = new double[count];
        closeValues = new double[count];
        sizeValues = new double[count];
        for (int i = 0; i < count; i++) {
            ChartDataPoint point = dataSource.get(i);
            point.index = i;
            if (point.xValue instanceof Number) {
                xValues[i] = ((Number) point.xValue).doubleValue();
            } else if (point.xValue instanceof Date) {
                xValues[i] = ((Date) point.xValue).getTime();
            } else {
                isIndexed = true;
            }
            yValues[i] = point.yValue == null ? Double.NaN : point.yValue;
            highValues[i] = point.high;
            lowValues[i] = point.low;
            openValues[i] = point.open;
            closeValues[i] = point.close;
            sizeValues[i] = point.size;
        }
        if (isIndexed) {
            for (int i = 0; i < count; i++) {
                xValues[i] = i;
            }
        }
    }

    Double getTotalY() {
        return getTotal(yValues);
    }

    Double getTotalHigh() {
        return getTotal(highValues);
    }

    Double getTotalLow() {
        return getTotal(lowValues);
    }

    Double getTotalOpen() {
        return getTotal(openValues);
    }

    Double getTotalClose() {
        return getTotal(closeValues);
    }

    /**
     * Sum of the values, NaN values left out.
     */
    private static Double getTotal(double[] values) {
        double total = 0;
        for (double value : values) {
            if (!Double.isNaN(value))
                total += value;
        }
        return total;
    }
}
