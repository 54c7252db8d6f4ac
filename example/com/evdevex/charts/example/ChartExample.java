/*
 * Runs a Robolectric test that starts a chart activity in a 480 by 320 dp window with native
 * graphics, draws its whole window into a bitmap and writes it as a PNG; main runs that test
 * through JUnit and exits with its result.
 */
package com.evdevex.charts.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.evdevex.charts.ChartDataPoint;
import com.evdevex.charts.ColumnSeries;
import com.evdevex.charts.LineSeries;
import com.evdevex.charts.SfChart;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Starts ChartActivity under Robolectric, with native graphics, and saves its screen as
 * target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h320dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartExample {

    /**
     * A chart of a column series and a line series.
     */
    public static class ChartActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle("Sales and target");
            // The chart is the activity's whole content view, with 8 pixels of padding on each
            // side.
            SfChart chart = new SfChart(this);
            chart.setPadding(8, 8, 8, 8);
            ColumnSeries sales = new ColumnSeries();
            // Years serve as plain x values, so both series share the x values 2021 to 2025.
            sales.setDataSource(Arrays.asList(new ChartDataPoint(2021, 12), new ChartDataPoint(2022, 18),
                    new ChartDataPoint(2023, 15), new ChartDataPoint(2024, 24), new ChartDataPoint(2025, 21)));
            LineSeries target = new LineSeries();
            target.setDataSource(Arrays.asList(new ChartDataPoint(2021, 10), new ChartDataPoint(2022, 14),
                    new ChartDataPoint(2023, 18), new ChartDataPoint(2024, 20), new ChartDataPoint(2025, 25)));
            chart.getSeries().add(sales);
            chart.getSeries().add(target);
            setContentView(chart);
        }
    }

    @Test
    public void saveScreen() throws Exception {
        // setupActivity takes the activity through create, start and resume and makes it visible,
        // so its views are measured and laid out before the drawing below.
        Activity activity = Robolectric.setupActivity(ChartActivity.class);
        // The decor view is the window's root, so the image covers everything the window draws,
        // not just the chart.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The target directory must already exist, relative to the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/example.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    public static void main(String[] args) {
        // runClasses honours the RunWith annotation, so the test runs under Robolectric here as
        // well.
        List<Failure> failures = JUnitCore.runClasses(ChartExample.class).getFailures();
        for (Failure failure : failures)
            System.err.println(failure.getTrace());
        // Robolectric leaves threads running, so the example ends the JVM itself.
        System.exit(failures.isEmpty() ? 0 : 1);
    }
}
