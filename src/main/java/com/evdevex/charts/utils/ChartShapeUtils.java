/*
 * Builds small icon outlines into a caller-supplied Path. Each public method appends a fixed
 * outline in its own coordinate space, then passes the path to drawShape, which measures the
 * bounds of the whole path and rescales and shifts it in place so that it spans width by height,
 * centered on (x, y). Only the proportions of the raw coordinates matter, not their size or
 * position. No state is kept between calls, but the path is never reset, so any contours already
 * in it are measured and transformed together with the new one.
 */
package com.evdevex.charts.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class ChartShapeUtils {

  /**
   * Every edge moves about 21.17 on both axes, so all twelve run at 45 degrees and form an
   * X-shaped outline; the final lineTo returns to the start before close().
   */
  public static void drawCross(Path path, float x, float y, float width, float height) {
    path.moveTo(133.133F,45.7109F);
    path.lineTo(154.307F,24.5363F);
    path.lineTo(175.482F,45.7109F);
    path.lineTo(154.307F,66.8856F);
    path.lineTo(175.482F,88.0603F);
    path.lineTo(154.307F,109.235F);
    path.lineTo(133.133F,88.0603F);
    path.lineTo(111.958F,109.235F);
    path.lineTo(90.7835F,88.0603F);
    path.lineTo(111.958F,66.8856F);
    path.lineTo(90.7835F,45.7109F);
    path.lineTo(111.958F,24.5363F);
    path.lineTo(133.133F,45.7109F);
    path.close();
    drawShape(x, y, width, height, path);
  }

  /**
   * The four corners are not symmetric, so after stretching only the extreme points touch the
   * edges of the target box, and the top and bottom corners sit off its vertical midline.
   */
  public static void drawDiamond(Path path, float x, float y, float width, float height) {
    path.moveTo(136.56305F, 0.0F);
    path.lineTo(285.30515F, 96.63024F);
    path.lineTo(145.4154F, 191.49901F);
    path.lineTo(0.0F, 103.70366F);
    path.close();
    drawShape(x, y, width, height, path);
  }

  /**
   * The last lineTo repeats the first point, so close() adds no further edge to the five-sided
   * outline.
   */
  public static void drawPentagon(Path path, float x, float y, float width, float height) {
    path.moveTo(147.833F,76.8112F);
    path.lineTo(145.036F,68.2032F);
    path.lineTo(152.36F,62.8845F);
    path.lineTo(159.683F,68.2032F);
    path.lineTo(156.885F,76.8112F);
    path.lineTo(147.833F,76.8112F);
    path.close();
    drawShape(x, y, width, height, path);
  }

  /**
   * The outline also passes through the midpoint of each side, so it has six points but only three
   * corners; the apex has the smallest y, which is the top on screen because Android's y axis
   * grows downward.
   */
  public static void drawTriangle(Path path, float x, float y, float width, float height) {
    path.moveTo(133.308F,46.7057F);
    path.lineTo(144.803F,66.6124F);
    path.lineTo(156.295F,86.5191F);
    path.lineTo(133.308F,86.5191F);
    path.lineTo(110.324F,86.5191F);
    path.lineTo(121.812F,66.6124F);
    path.close();
    drawShape(x, y, width, height, path);
  }

  /**
   * The outline has zero height, so drawShape keeps scaleY at 1, stretches only its length, and
   * centers it on y.
   */
  public static void drawHorizontalLine(Path path, float x, float y, float width, float height) {
    path.moveTo(0.0F,0.0F);
    path.lineTo(10.0F,0.0F);
    drawShape(x, y, width, height, path);
  }

  public static void drawVerticalLine(Path path, float x, float y, float width, float height) {
    path.moveTo(0.0F,0.0F);
    path.lineTo(0.0F,10.0F);
    drawShape(x, y, width, height, path);
  }

  /**
   * These are the points of drawTriangle mirrored vertically, so the apex has the largest y and is
   * drawn at the bottom.
   */
  public static void drawInvertedTriangle(Path path, float x, float y, float width, float height) {
    path.moveTo(133.31F,86.5195F);
    path.lineTo(121.815F,66.6128F);
    path.lineTo(110.323F,46.7061F);
    path.lineTo(133.31F,46.7061F);
    path.lineTo(156.294F,46.7061F);
    path.lineTo(144.805F,66.6128F);
    path.close();
    drawShape(x, y, width, height, path);
  }

  public static void drawHexagon(Path path, float x, float y, float width, float height) {
    path.moveTo(111.119F,104.776F);
    path.lineTo(88.7819F,66.0827F);
    path.lineTo(111.119F,27.3893F);
    path.lineTo(155.795F,27.3893F);
    path.lineTo(178.133F,66.0827F);
    path.lineTo(155.795F,104.776F);
    path.close();
    drawShape(x, y, width, height, path);
  }

  public static void drawPlus(Path path, float x, float y, float width, float height) {
    path.moveTo(145.193F,54.8249F);
    path.lineTo(169.315F,54.8249F);
    path.lineTo(169.315F,78.9463F);
    path.lineTo(145.193F,78.9463F);
    path.lineTo(145.193F,103.074F);
    path.lineTo(121.071F,103.074F);
    path.lineTo(121.071F,78.9463F);
    path.lineTo(96.946F,78.9463F);
    path.lineTo(96.946F,54.8249F);
    path.lineTo(121.071F,54.8249F);
    path.lineTo(121.071F,30.6983F);
    path.lineTo(145.193F,30.6983F);
    path.lineTo(145.193F,54.8249F);
    path.close();

    drawShape(x, y, width, height, path);
  }

  /**
   * The first two curves run out to (15,4), and the last two retrace them in reverse back to the
   * start, so the open outline encloses no area.
   */
  public static void drawSplineSeriesShape(Path path, float x, float y, float width, float height) {
    path.moveTo(0.0F, 10.0F);
    path.cubicTo(0.0F, 10.0F, 3.0F, 3.0F, 7.0F, 7.0F);
    path.cubicTo(7.0F, 7.0F, 11.0F, 11.0F, 15.0F, 4.0F);
    path.cubicTo(15.0F, 4.0F, 11.0F, 11.0F, 7.0F, 7.0F);
    path.cubicTo(7.0F, 7.0F, 3.0F, 3.0F, 0.0F, 10.0F);
    drawShape(x, y, width, height, path);
  }

  /**
   * A curved top edge joins two straight sides that meet at (7.5,15); the path ends on its start
   * point without close().
   */
  public static void drawPieSeriesShape(Path path, float x, float y, float width, float height) {
    path.moveTo(0.0F, 4.0F);
    path.cubicTo(0.0F, 4.0F, 7.0F, 0.0F, 15.0F, 4.0F);
    path.lineTo(7.5F, 15.0F);
    path.lineTo(0.0F, 4.0F);
    drawShape(x, y, width, height, path);
  }

  /**
   * This is the pie outline with its bottom point replaced by a short curve from (10,15) to
   * (5,15).
   */
  public static void drawDoughnutSeriesShape(Path path, float x, float y, float width, float height) {
    path.moveTo(0.0F, 4.0F);
    path.cubicTo(0.0F, 4.0F, 7.0F, 0.0F, 15.0F, 4.0F);
    path.lineTo(10.0F, 15.0F);
    path.cubicTo(10.0F, 15.0F, 7.5F, 13.0F, 5.0F, 15.0F);
    path.lineTo(0.0F, 4.0F);
    drawShape(x, y, width, height, path);
  }

  /**
   * The zigzag is traced forward to (15,15) and then back along the same points; the first lineTo
   * repeats the start point.
   */
  public static void drawLineSeriesShape(Path path, float x, float y, float width, float height) {
    path.moveTo(0.0F, 10.0F);
    path.lineTo(0.0F, 10.0F);
    path.lineTo(5.0F, 10.0F);
    path.lineTo(10.0F, 1.0F);
    path.lineTo(15.0F, 15.0F);
    path.lineTo(10.0F, 1.0F);
    path.lineTo(5.0F, 10.0F);
    path.lineTo(0.0F, 10.0F);
    drawShape(x, y, width, height, path);
  }

  /**
   * A jagged top edge sits on a flat bottom along y = 15; the path returns to its start without
   * close().
   */
  public static void drawAreaSeriesShape(Path path, float x, float y, float width, float height) {
    path.moveTo(0.0F, 3.0F);
    path.lineTo(4.0F, 6.0F);
    path.lineTo(10.0F, 2.0F);
    path.lineTo(15.0F, 6.0F);
    path.lineTo(15.0F, 15.0F);
    path.lineTo(0.0F, 15.0F);
    path.lineTo(0.0F, 3.0F);
    drawShape(x, y, width, height, path);
  }

  /**
   * A stem runs down from the top center, then the outline goes around a box and ends back where
   * the stem meets it.
   */
  public static void drawCandleSeriesShape(Path path, float x, float y, float width, float height) {
    path.moveTo(7.5F, 0.0F);
    path.lineTo(7.5F, 5.0F);
    path.lineTo(0.0F, 5.0F);
    path.lineTo(0.0F, 15.0F);
    path.lineTo(15.0F, 15.0F);
    path.lineTo(15.0F, 5.0F);
    path.lineTo(7.5F, 5.0F);
    drawShape(x, y, width, height, path);
  }

  /**
   * A full-height stem has a tick to the left at its bottom and a tick to the right at mid-height;
   * each tick is drawn out and back.
   */
  public static void drawHiLoOpenCloseSeriesShape(Path path, float x, float y, float width, float height) {
    path.moveTo(7.5F, 0.0F);
    path.lineTo(7.5F, 15.0F);
    path.lineTo(0.0F, 15.0F);
    path.lineTo(7.5F, 15.0F);
    path.lineTo(7.5F, 7.5F);
    path.lineTo(15.0F, 7.5F);
    path.lineTo(7.5F, 7.5F);
    drawShape(x, y, width, height, path);
  }

  // Scales the path to width x height and centers it on (x, y).
  private static void drawShape(float x, float y, float width, float height, Path path) {
    RectF bounds = new RectF();
    // The bounds cover every contour in the path, not just the one the caller just added.
    path.computeBounds(bounds, true);
    Matrix matrix = new Matrix();
    // A side of zero extent, as a line's, keeps its length rather than dividing by zero.
    float scaleX = bounds.width() == 0 ? 1 : width / bounds.width();
    float scaleY = bounds.height() == 0 ? 1 : height / bounds.height();
    // Scaling about the center of the bounds keeps that center fixed, so the bounds become width
    // by height around their old center.
    matrix.preScale(scaleX, scaleY, bounds.centerX(), bounds.centerY());
    // With the horizontal line (0,0)-(10,0), width 20, height 20 and center (50,50), the scales
    // are 2 and 1, the scaled line runs from -5 to 15, and the translation (45, 50) moves it to
    // run from 40 to 60 at y = 50.
    matrix.postTranslate(x - width / 2.0F - bounds.left - (bounds.width() - width) / 2.0F,
        y - height / 2.0F - bounds.top - (bounds.height() - height) / 2.0F);
    path.transform(matrix);
  }
}
