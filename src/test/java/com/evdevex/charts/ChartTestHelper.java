package com.evdevex.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds, lays out and draws charts for the tests.
 */
final class ChartTestHelper {
    static final int WIDTH = 480;
    static final int HEIGHT = 320;

    private ChartTestHelper() {
    }

    /**
     * Points at x = 0, 1, 2, ... with the given y values.
     */
    static List<ChartDataPoint> points(double... yValues) {
        List<ChartDataPoint> points = new ArrayList<ChartDataPoint>();
        for (int i = 0; i < yValues.length; i++)
            points.add(new ChartDataPoint(i, yValues[i]));
        return points;
    }

    /**
     * A chart of the given series, laid out at WIDTH x HEIGHT.
     */
    static SfChart chart(ChartSeries... series) {
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        for (ChartSeries item : series)
            chart.getSeries().add(item);
        return layout(chart);
    }

    /**
     * Measures and lays the chart out again at WIDTH x HEIGHT.
     */
    static SfChart layout(SfChart chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, WIDTH, HEIGHT);
        return chart;
    }

    /**
     * The chart drawn on white; needs GraphicsMode NATIVE to hold real pixels.
     */
    static Bitmap draw(SfChart chart) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        chart.draw(canvas);
        return bitmap;
    }
}
