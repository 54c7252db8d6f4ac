/*
 * Lays out and annotates a circular series. invalidate sizes the radius from the available area
 * and mCircularCoefficient, then getActualCenter shifts the center so that a partial sweep between
 * mStartAngle and mEndAngle sits in the middle of the space. drawMarkerAndLabel walks each data
 * point with a non-NaN y value and takes its marker position and connector angle from the hook
 * methods. It goes through renderConnectorLine when a connector height is set, and straight to
 * renderMarkerAndLabel otherwise. Label placement branches on dataMarkerPosition and the label
 * style's labelPosition, and Auto mode clamps coordinates to mArea.mSeriesClipRect. Setters that
 * change geometry request an area update, and the angle setters also clear mSegmentsCreated.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.ConnectorType;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;

/**
 * Base class for the circular chart series.
 */

public abstract class CircularSeries extends AccumulationSeries {
    /**
     * Set by invalidate as mCircularCoefficient times half the smaller available side. It also
     * scales the OutsideExtended connector height and label columns.
     */
    float radius;
    /**
     * Drawing center, set by invalidate and shifted by getActualCenter for partial sweeps.
     */
    PointF center;

    ConnectorType connectorType = ConnectorType.Line;
    /**
     * Sweep limits in degrees. The default 0 to 360 has three axis angles strictly inside it, so
     * getActualCenter leaves the center where it is.
     */
    float mStartAngle;
    float mEndAngle = 360;
    /**
     * Fraction of half the smaller available side used as the radius; 0.8 on an 800 by 600 area
     * gives 0.8 * 300 = 240.
     */
    float mCircularCoefficient = 0.8f;
    /**
     * Half of labelWidth or labelHeight is the margin left at an edge when Auto label mode clamps
     * connector end points into the series clip rect.
     */
    float labelWidth;
    float labelHeight;

    /**
     * The position of the data mark and data mark label with respect to the pie series.
     */
    CircularSeriesDataMarkerPosition dataMarkerPosition = CircularSeriesDataMarkerPosition.Inside;

    // -1 until it is taken from the connector line style on the first draw
    int connectorLineColor = -1;

    /**
     * @exclude
     */
    public ConnectorType getConnectorType() {
        return connectorType;
    }

    /**
     * @exclude
     */
    public void setConnectorType(ConnectorType type) {
        // Only a real change triggers work, and the update is only scheduled once mArea is set.
        if (connectorType != type) {
            connectorType = type;
            if (mArea != null) {
                mArea.scheduleUpdateArea();
            }
        }
    }

    /**
     * The position of the data mark and data mark label with respect to the pie series.
     *
     * @return CircularSeriesDataMarkerPosition type value.
     * @see CircularSeriesDataMarkerPosition
     */
    public CircularSeriesDataMarkerPosition getDataMarkerPosition() {
        return dataMarkerPosition;
    }

    /**
     * Sets the position of the data mark and data mark label with respect to the pie series.
     *
     * @param position is the CircularSeriesDataMarkerPosition type value.
     */
    public void setDataMarkerPosition(CircularSeriesDataMarkerPosition position) {
        if (dataMarkerPosition != position) {
            dataMarkerPosition = position;
            if (mArea != null) {
                mArea.scheduleUpdateArea();
            }
        }
    }

    /**
     * @exclude
     */
    public float getCircularCoefficient() {
        return mCircularCoefficient;
    }

    /**
     * @exclude
     */
    public void setCircularCoefficient(float coefficient) {
        // Unlike the type and position setters, this calls updateArea directly rather than
        // scheduling through mArea.
        if (mCircularCoefficient != coefficient) {
            mCircularCoefficient = coefficient;
            updateArea();
        }
    }

    /**
     * @exclude
     */
    public float getEndAngle() {
        return mEndAngle;
    }

    /**
     * @exclude
     */
    public void setEndAngle(float angle) {
        if (mEndAngle != angle) {
            mEndAngle = angle;
            // The segments are marked as not created because the sweep they span has changed.
            mSegmentsCreated = false;
            updateArea();
        }
    }

    /**
     * @exclude
     */
    public float getStartAngle() {
        return mStartAngle;
    }

    /**
     * @exclude
     */
    public void setStartAngle(float angle) {
        if (mStartAngle != angle) {
            mStartAngle = angle;
            // As in setEndAngle, the segments are marked stale before the area update.
            mSegmentsCreated = false;
            updateArea();
        }
    }

    /**
     * Returns the center to draw at. It lists each multiple of 90 degrees lying strictly inside
     * the sweep, normalized into 0..270, and picks a shift by how many there are: zero, one or
     * two. With three or more, as for 0 to 360, no case matches and the given center comes back
     * unchanged.
     */
    PointF getActualCenter(float centralX, float centralY, float actualRadius) {
        PointF actualCenter = new PointF(centralX, centralY);
        PointF start;
        PointF end;

        float startAngle = mStartAngle;
        float endAngle = mEndAngle;
        // Axis angles from -630 to 630. Crossings of a sweep that reaches past this range are not
        // counted.
        float[] startCenterAngles = {-630.0f, -540.0f, -450.0f, -360.0f, -270.0f, -180.0f, -90.0f
                , 0.0f, 90.0f, 180.0f, 270.0f, 360.0f, 450.0f, 540.0f, 630.0f};
        ArrayList<Integer> centreAngles = new ArrayList<Integer>();
        // When startAngle is not below endAngle, the angles strictly between endAngle and
        // startAngle are used instead, and equal angles yield no crossings. Entries follow
        // ascending raw angle, so a sweep from 200 to 380 yields [270, 0].
        if (startAngle < endAngle) {
            for (int i = 0; i < startCenterAngles.length; i++) {
                if (startCenterAngles[i] > startAngle && startCenterAngles[i] < endAngle) {
                    // Java's % keeps a negative sign, so 360 is added back: -90 becomes 270, and
                    // 450 becomes 90.
                    centreAngles.add((int) (startCenterAngles[i] % 360 < 0.0f ? (startCenterAngles[i] % 360) + 360.0f
                            : startCenterAngles[i] % 360));
                }
            }
        } else
            for (int i = 0; i < startCenterAngles.length; i++) {
                if (startCenterAngles[i] < startAngle && startCenterAngles[i] > endAngle) {
                    centreAngles.add((int) (startCenterAngles[i] % 360 < 0.0f ? (startCenterAngles[i] % 360) + 360.0f
                            : startCenterAngles[i] % 360));
                }
            }

        // Sweep end points on the circle. Because Android's y axis points down, 90 degrees lies
        // below the center.
        double startRadian = startAngle * 2 * Math.PI / 360;
        double endRadian = endAngle * 2 * Math.PI / 360;
        start = new PointF((float) (centralX + actualRadius * Math.cos(startRadian)), (float) (centralY + actualRadius * Math.sin(startRadian)));
        end = new PointF((float) (centralX + actualRadius * Math.cos(endRadian)), (float) (centralY + actualRadius * Math.sin(endRadian)));
        float pointX;
        float pointY;
        int angleValue;
        switch (centreAngles.size()) {
            // Sweep within one quadrant. For each axis it takes the end point coordinate farthest
            // from the center, finds its midpoint with the center, and mirrors that midpoint to
            // the other side. For 0 to 90 the midpoints are cx + r/2 and cy + r/2, so the center
            // moves to (cx - r/2, cy - r/2).
            case 0:
                pointX = Math.abs(centralX - start.x) > Math.abs(centralX - end.x) ? start.x : end.x;
                pointY = Math.abs(centralY - start.y) > Math.abs(centralY - end.y) ? start.y : end.y;
                pointX = Math.abs((pointX + centralX)) / 2;
                pointY = Math.abs((pointY + centralY)) / 2;
                actualCenter.x = centralX + (centralX - pointX);
                actualCenter.y = centralY + (centralY - pointY);
                break;

            // One axis crossed. Two helper points built from the end points, the crossing point
            // pt1 and the center are averaged, and the center moves by the gap to that average
            // unless the gap reaches the radius. For -45 to 45, temp1 = (cx, cy + 0.707r) and
            // temp2 = (cx + r, cy - 0.707r) average to (cx + r/2, cy), giving (cx - r/2, cy).
            case 1:
                PointF temp1 = new PointF();
                PointF temp2 = new PointF();
                angleValue = centreAngles.get(0);
                double angleRad = (float) (centreAngles.get(0) * 2 * Math.PI / 360);
                PointF pt1 = new PointF((float) (centralX + actualRadius * Math.cos(angleRad)), (float) (centralY + actualRadius * Math.sin(angleRad)));
                switch (angleValue) {
                    case 360:
                    case 0:
                        temp1 = new PointF(centralX, end.y);
                        temp2 = new PointF(pt1.x, start.y);
                        break;
                    case 90:
                        temp1 = new PointF(end.x, centralY);
                        temp2 = new PointF(start.x, pt1.y);
                        break;
                    case 180:
                        temp1 = new PointF(pt1.x, start.y);
                        temp2 = new PointF(centralX, end.y);
                        break;
                    case 270:
                        temp1 = new PointF(start.x, pt1.y);
                        temp2 = new PointF(end.x, centralY);
                        break;
                }
                pointX = (temp1.x + temp2.x) / 2;
                pointY = (temp1.y + temp2.y) / 2;
                actualCenter.x = centralX + (centralX - pointX >= actualRadius ? 0.0f : (centralX - pointX));
                actualCenter.y = centralY + (centralY - pointY >= actualRadius ? 0.0f : (centralY - pointY));
                break;

            // Two axes crossed. temp4 is the corner formed by the two crossing points, and pointX
            // and pointY are end point extremes from getMinMaxValue. For -45 to 135, temp4 = (cx +
            // r, cy + r) and pointX = pointY = c - 0.707r. The midpoints are c + 0.146r, so the
            // center moves to (cx - 0.146r, cy - 0.146r).
            case 2:
                double firstRadian = (float) (centreAngles.get(0) * 2 * Math.PI / 360);
                double secondRadian = (float) (centreAngles.get(1) * 2 * Math.PI / 360);
                PointF pt2 = new PointF((float) (centralX + actualRadius * Math.cos(secondRadian)), (float) (centralY + actualRadius * Math.sin(secondRadian)));
                PointF pt3 = new PointF((float) (centralX + actualRadius * Math.cos(firstRadian)), (float) (centralY + actualRadius * Math.sin(firstRadian)));
                PointF temp4;

                // For these two pairs the corner takes x from the first crossing and y from the
                // second; other pairs swap them.
                if ((centreAngles.get(0) == 0 && centreAngles.get(1) == 90)
                        || (centreAngles.get(0) == 180 && centreAngles.get(1) == 270)) {
                    temp4 = new PointF(pt3.x, pt2.y);
                } else {
                    temp4 = new PointF(pt2.x, pt3.y);
                }
                // A first crossing at 0 or 180 picks the x extreme, and the other crossing picks
                // the y extreme; otherwise the roles swap.
                if (centreAngles.get(0) == 0 || centreAngles.get(0) == 180) {

                    pointX = getMinMaxValue(start, end, centreAngles.get(0));
                    pointY = getMinMaxValue(start, end, centreAngles.get(1));

                } else {

                    pointX = getMinMaxValue(start, end, centreAngles.get(1));
                    pointY = getMinMaxValue(start, end, centreAngles.get(0));
                }
                // A half span reaching the radius sets the midpoint to 0, and a zero midpoint
                // below is read as no shift on that axis.
                float p = Math.abs(temp4.x - pointX) / 2;
                float q = Math.abs(temp4.y - pointY) / 2;
                float x = p >= actualRadius ? 0.0f : (temp4.x + pointX) / 2;
                float y = q >= actualRadius ? 0.0f : (temp4.y + pointY) / 2;

                actualCenter.x = centralX + (x == 0.0f ? 0.0f : (centralX - x >= actualRadius ? 0.0f : centralX - x));
                actualCenter.y = centralY + (y == 0.0f ? 0.0f : (centralY - y >= actualRadius ? 0.0f : centralY - y));

                break;
        }
        return actualCenter;
    }

    /**
     * Picks the end point coordinate named by an axis angle. 0 and 360 give the smaller x, 90 the
     * smaller y, 180 the larger x and 270 the larger y; any other angle gives 0.
     */
    float getMinMaxValue(PointF start, PointF end, int angleValue) {
        float minValueX = Math.min(start.x, end.x), minValueY = Math.min(start.y, end.y);
        float maxValueX = Math.max(start.x, end.x), maxValueY = Math.max(start.y, end.y);
        float value = 0.0f;
        switch (angleValue) {
            case 0:
                value = minValueX;
                break;
            case 90:
                value = minValueY;
                break;
            case 180:
                value = maxValueX;
                break;
            case 270:
                value = maxValueY;
                break;
            case 360:
                value = minValueX;
                break;
        }
        return value;
    }

    /**
     * @exclude
     */
    void explodeBounds(RectF rect, float angleInRadian) {
        // Moves the rectangle mExplodeRadius along a direction in radians; a radius of 10 at angle
        // 0 moves it 10 to the right.
        rect.offset((float) (mExplodeRadius * Math.cos(angleInRadian)),
                (float) (mExplodeRadius * Math.sin(angleInRadian)));
    }

    /**
     * @exclude
     */
    @Override
    void drawMarkerAndLabel(Canvas canvas) {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        final float height = dataMarker.connectorLineStyle.connectorHeight;
        // OutsideExtended ignores the style's connector height and uses a tenth of the radius, for
        // example 20 for a radius of 200.
        float connectorHeight = dataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended
                ? radius * 0.1f : height;
        // Label columns are only needed for OutsideExtended. For other positions limit stays null,
        // and renderConnectorLine does not read it.
        float[] limit = dataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended
                ? getLabelPosition() : null;
        if (connectorLineColor == -1) {
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }
        // The x and y arrays and mChartSegments must hold at least mDataCount entries. A point
        // with a NaN y value gets no marker, connector or label.
        int count = mDataCount;
        for (int i = 0; i < count; i++) {
            int color = mChartSegments.get(i).getColor();
            double dataXValue = xValues[i];
            double dataYValue = yValues[i];
            if (!Double.isNaN(dataYValue)) {
                float xPos = getMarkerXPos(i, dataXValue);
                float yPos = getMarkerYPos(i, dataYValue);
                // A zero or negative height draws the marker and label at the marker position with
                // no connector.
                if (connectorHeight > 0) {
                    Path connectorPath = new Path();
                    // The angle is used as radians; the first leg runs connectorHeight from the
                    // marker along it.
                    float angle = getAngle(i);
                    connectorPath.moveTo(xPos, yPos);
                    double x2 = xPos + (connectorHeight * Math.cos(angle));
                    double y2 = yPos + (connectorHeight * Math.sin(angle));
                    renderConnectorLine(i, angle, (float) x2, (float) y2, xPos, yPos, limit, connectorPath, canvas);

                } else {
                    renderMarkerAndLabel(i, xPos, yPos, xPos, yPos, color, canvas);
                }
            }
        }
    }

    private void renderConnectorLine(int i, float angle, float x2, float y2, float xPos,
                                     float yPos, float[] limit, Path connectorPath, Canvas canvas) {
        // The window 1.57 to 4.71 approximates pi/2 to 3pi/2, where cosine is negative, so these
        // points put labels on the left.
        double normalizedAngle = angle % (2 * Math.PI);
        int color = mChartSegments.get(i).getColor();
        final boolean isLeft = (normalizedAngle > 1.57 && normalizedAngle < 4.71);
        Paint connectorPaint = dataMarker.connectorLineStyle.getPaint();
        final String labelText = getMarkerLabelContent(i);
        if (dataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended ||
                dataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            // xOff is the end of the horizontal part of the connector, where the label is placed
            float xOff;
            // The horizontal leg ends at the getLabelPosition column, pulled toward the pie by a
            // fifth of the distance from the marker; tempPadding cancels the half-width step.
            // Right side with limit[1] = 500, width 40, marker (300, 200) and y2 = 180: xOff
            // starts at 520, distance is 220.9 / 5 = 44.2, and xOff ends at 455.8.
            if (dataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
                Size size = dataMarker.labelStyle.measureLabel(labelText);
                float tempPadding;
                if (isLeft) {
                    xOff = limit[0] - size.mWidth / 2;
                    tempPadding = size.mWidth / 2;
                } else {
                    xOff = limit[1] + size.mWidth / 2;
                    tempPadding = -size.mWidth / 2;
                }
                float distance = (float) Math.sqrt(Math.pow(xPos - xOff, 2) + Math.pow(yPos - y2, 2)) / 5;
                xOff = (isLeft ? xOff + distance : xOff - distance) + tempPadding;
            } else {
                // Outside uses half the style's connector height as the horizontal leg, pointing
                // away from the pie on each side.
                float tempX = dataMarker.connectorLineStyle.connectorHeight / 2;
                xOff = x2 + (isLeft ? -tempX : tempX);
            }

            // In Auto label mode both connector ends are clamped into 0..width and 0..height of
            // mSeriesClipRect, keeping half the label size as margin at an edge.
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
                x2 = (x2 <= 0) ? labelWidth / 2 :
                        (x2 >= mArea.mSeriesClipRect.width()) ? mArea.mSeriesClipRect.width() - labelWidth / 2
                                : x2;
                xOff = (xOff <= 0) ? labelWidth / 2 :
                        (xOff >= mArea.mSeriesClipRect.width()) ? mArea.mSeriesClipRect.width() - labelWidth / 2
                                : xOff;
                y2 = (y2 <= 0) ? labelHeight / 2 :
                        (y2 >= mArea.mSeriesClipRect.height()) ? mArea.mSeriesClipRect.height() - labelHeight / 2
                                : y2;
            }

            // Line draws an elbow: out to (x2, y2), then level to xOff. Bezier draws one quadratic
            // curve that uses that corner as its control point. Any other type leaves only the
            // starting point in the path.
            if (connectorType == ConnectorType.Line) {
                connectorPath.lineTo(x2, y2);
                connectorPath.lineTo(xOff, y2);
            } else if (connectorType == ConnectorType.Bezier) {
                connectorPath.quadTo(x2, y2, xOff, y2);
            }
            // The label is anchored at the end of the horizontal leg, not at the elbow.
            x2 = xOff;
        } else {
            // Inside draws one straight segment from the marker, clamped the same way in Auto
            // mode.
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
                x2 = (x2 <= 0) ? labelWidth / 2 :
                        (x2 >= mArea.mSeriesClipRect.width()) ? mArea.mSeriesClipRect.width() - labelWidth / 2
                                : x2;
                y2 = (y2 <= 0) ? labelHeight / 2 :
                        (y2 >= mArea.mSeriesClipRect.height()) ? mArea.mSeriesClipRect.height() - labelHeight / 2
                                : y2;
            }
            connectorPath.lineTo(x2, y2);
        }

        // The cached connectorLineColor applies when the series palette is off or the stroke color
        // was set explicitly; otherwise each connector takes its point's series color. Either way,
        // the selected point takes the selection color when selection is on and
        // mSelectedDataPointColor is not Integer.MAX_VALUE.
        if (!dataMarker.mUseSeriesPalette || dataMarker.connectorLineStyle.isStrokeColorChanged) {
            if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                connectorPaint.setColor(getSelectedDataPointColor());
            } else {
                connectorPaint.setColor(connectorLineColor);
            }
        } else {
            if(i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                connectorPaint.setColor(getSelectedDataPointColor());
            }else{
                connectorPaint.setColor(getSeriesColor(i));
            }
        }
        // The path is only drawn when the style allows it, but the marker and label are rendered
        // either way.
        if (dataMarker.connectorLineStyle.canDraw())
            canvas.drawPath(connectorPath, dataMarker.connectorLineStyle.getPaint());
        renderMarkerAndLabel(i, xPos, yPos, x2, y2, color, canvas);
    }

    /**
     * Draws the marker at the point (xPos, yPos) and the label at (x2, y2), which is either the
     * connector end or the point itself.
     */
    private void renderMarkerAndLabel(int index, float xPos, float yPos, float x2, float y2, int color, Canvas canvas) {
        if (dataMarker.showMarker) {
            drawDataMarker(index, canvas, dataMarker.markerFillPaint,
                    dataMarker.markerStrokePaint, xPos, yPos);
        }
        if (dataMarker.showLabel) {
            float offsetX = dataMarker.labelStyle.offsetX;
            float offsetY = dataMarker.labelStyle.offsetY;
            // The label background follows the same selection rule as the connector color and
            // otherwise uses the segment color.
            if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                updateDataMarkerLabelBackground(getSelectedDataPointColor());
            } else {
                updateDataMarkerLabelBackground(color);
            }
            String labelText = getMarkerLabelContent(index);
            Size size = dataMarker.labelStyle.measureLabel(labelText);

            // isLeft uses the same window as renderConnectorLine; isUpper is true for normalized
            // angles below about pi.
            double connectorAngle = getAngle(index) % (2 * Math.PI);
            boolean isLeft = connectorAngle > 1.57 && connectorAngle < 4.71;
            boolean isUpper = connectorAngle < 3.14;
            // Padding is 0 whenever the connector height is non-zero, so only labels without a
            // connector are pushed off by the style's label padding.
            float padding = this.dataMarker.getConnectorLineStyle().connectorHeight != 0 ? 0 : dataMarker.labelStyle.getLabelPadding();
            // Center ignores offsetX and offsetY; the other modes add them before adjusting the
            // position.
            switch (dataMarker.labelStyle.labelPosition) {
                case Center:
                    drawDataMarkerLabel(index, canvas, labelText, x2, y2);
                    break;
                case Auto:
                    drawAutoLabel(index, canvas, labelText, x2 + offsetX, y2 + offsetY, size.mWidth, size.mHeight
                            , padding);
                    break;
                case Inner:
                    drawInnerLabel(index, canvas, labelText, x2 + offsetX, y2 + offsetY, isLeft, isUpper, size.mWidth, size.mHeight
                            , padding);
                    break;
                case Outer:
                    drawOuterLabel(index, canvas, labelText, x2 + offsetX, y2 + offsetY, isLeft, isUpper, size.mWidth, size.mHeight
                            , padding);
                    break;
            }
        }
    }


    /**
     * Shifts the label by half its size toward the opposite side from its anchor. For Inside, or
     * Outside without a connector, a left, upper point with width 40, height 20 and padding 4
     * moves 24 right and 14 up. With a connector, or for OutsideExtended, only x moves, by half
     * the width, plus padding for Outside.
     */
    void drawInnerLabel(int index, Canvas canvas, String labelText, float x2, float y2, boolean isLeft,
                        boolean isUpper, float width, float height, float padding) {
        float halfWidth, halfHeight;
        if (dataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            if (isLeft) {
                halfWidth = width / 2;
                x2 += halfWidth + padding;
                halfHeight = height / 2;
                if (isUpper) {
                    y2 -= halfHeight + padding;
                } else {
                    y2 += halfHeight + padding;
                }
            } else {
                halfWidth = width / 2;
                x2 -= halfWidth + padding;
                halfHeight = height / 2;
                if (isUpper) {
                    y2 -= halfHeight + padding;
                } else {
                    y2 += halfHeight + padding;
                }
            }
        } else if (dataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            if (getDataMarker().getConnectorLineStyle().getConnectorHeight() != 0 ) {
                halfWidth = width / 2;
                x2 = ((isLeft) ? x2 + halfWidth : x2 - halfWidth) + padding;
            } else {
                if (isLeft) {
                    halfWidth = width / 2;
                    x2 += halfWidth + padding;
                    halfHeight = height / 2;
                    if (isUpper) {
                        y2 -= halfHeight + padding;
                    } else {
                        y2 += halfHeight + padding;
                    }
                } else {
                    halfWidth = width / 2;
                    x2 -= halfWidth + padding;
                    halfHeight = height / 2;
                    if (isUpper) {
                        y2 -= halfHeight + padding;
                    } else {
                        y2 += halfHeight + padding;
                    }
                }
            }
        } else if (dataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
            halfWidth = width / 2;
            x2 = (isLeft) ? x2 + halfWidth : x2 - halfWidth;
        }
        drawDataMarkerLabel(index, canvas, labelText, x2, y2);
    }

    /**
     * Mirror of drawInnerLabel: the label moves away from the anchor on the point's own side. The
     * same left, upper point with width 40, height 20 and padding 4 moves 24 left while y grows by
     * 14. With a connector, or for OutsideExtended, only x moves outward by half the width, plus
     * padding for Outside.
     */
    void drawOuterLabel(int index, Canvas canvas, String labelText, float x2, float y2, boolean isLeft,
                        boolean isUpper, float width, float height, float padding) {
        float halfWidth, halfHeight;
        float offset;
        if (dataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            if (isLeft) {
                halfWidth = width / 2;
                x2 -= halfWidth + padding;
                halfHeight = height / 2;
                if (isUpper) {
                    y2 += halfHeight + padding;
                } else {
                    y2 -= halfHeight + padding;
                }
            } else {
                halfWidth = width / 2;
                x2 += halfWidth + padding;
                halfHeight = height / 2;
                if (isUpper) {
                    y2 += halfHeight + padding;
                } else {
                    y2 -= halfHeight + padding;
                }
            }
        } else if (dataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            if (getDataMarker().getConnectorLineStyle().getConnectorHeight() != 0) {
                halfWidth = width / 2;
                x2 = (isLeft) ? x2 - (halfWidth + padding) : x2 + (halfWidth + padding);
            } else {
                if (isLeft) {
                    halfWidth = width / 2;
                    x2 -= halfWidth + padding;
                    halfHeight = height / 2;
                    if (isUpper) {
                        y2 += halfHeight + padding;
                    } else {
                        y2 -= halfHeight + padding;
                    }
                } else {
                    halfWidth = width / 2;
                    x2 += halfWidth + padding;
                    halfHeight = height / 2;
                    if (isUpper) {
                        y2 += halfHeight + padding;
                    } else {
                        y2 -= halfHeight + padding;
                    }
                }
            }
        } else if (dataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
            offset = width / 2;
            x2 = (isLeft) ? x2 - offset : x2 + offset;
        }
        drawDataMarkerLabel(index, canvas, labelText, x2, y2);
    }

    /**
     * Clamps the label center so that its box plus padding stays inside mSeriesClipRect. With
     * width 40 and padding 4, x2 = 10 gives 10 - 24 <= 0 and becomes 24, and near the right edge
     * x2 becomes width - 24.
     */
    void  drawAutoLabel(int index, Canvas canvas, String labelText, float x2, float y2, float width, float height,
                        float padding) {
        x2 = (x2 - ((width) / 2 + padding) <= 0) ? (width) / 2 + padding :
                (x2 + ((width) / 2 + padding) >= mArea.mSeriesClipRect.width())
                        ? (mArea.mSeriesClipRect.width() - (width) / 2 - padding)
                        : x2;
        y2 = (y2 - ((height) / 2 + padding) <= 0) ? (height) / 2 + padding :
                (y2 + ((height) / 2 + padding) >= mArea.mSeriesClipRect.height()) ?
                        (mArea.mSeriesClipRect.height() - (height) / 2 - padding)
                        : y2;
        drawDataMarkerLabel(index, canvas, labelText, x2, y2);
    }


    /**
     * Finds the OutsideExtended label columns from the widest label on each side, placed 1.5 radii
     * left and right of the middle. The left column is at least the widest left label, and the
     * right one at most the width minus the widest right label. Width 600, radius 160, widest 80
     * left and 70 right: 60 becomes 80, and 540 is capped at 530.
     */
    private float[] getLabelPosition() {

        float rightPadding = 0, leftPadding = 0;
        final int count = mDataCount;
        for (int i = 0; i < count; i++) {
            String text = getMarkerLabelContent(i);
            double connectorAngle = getAngle(i) % (2 * Math.PI);
            boolean isLeft = connectorAngle > 1.57 && connectorAngle < 4.71;
            Size size = dataMarker.labelStyle.measureLabel(text);
            if (isLeft) {
                leftPadding = Math.max(leftPadding, size.mWidth);
            } else {
                rightPadding = Math.max(rightPadding, size.mWidth);
            }
        }

        float rightLimit = mArea.mAvailableSize.getWidth() - rightPadding;
        // Measured from the middle of the available size, not from the shifted center field.
        float centerX = mArea.mAvailableSize.getWidth() / 2;
        float leftLimit = centerX - this.radius - this.radius * 0.5f;
        float rightLimitPos = centerX + this.radius + this.radius * 0.5f;
        float leftLimitPos = (leftLimit < leftPadding) ? leftPadding : leftLimit;
        rightLimitPos = rightLimitPos > rightLimit ? rightLimit : rightLimitPos;
        float limit[] = {leftLimitPos, rightLimitPos};
        return limit;
    }

    /**
     * @exclude
     */
    protected float getAngle(int index) {
        // The base version ignores the index and returns the style's rotation angle, which callers
        // treat as radians.
        return this.dataMarker.connectorLineStyle.connectorRotationAngle;
    }

    /**
     * @exclude
     */
    protected float getMarkerXPos(int pointIndex, double xValue) {
        // The base version returns 0 for every point.
        return 0f;
    }

    /**
     * @exclude
     */
    protected float getMarkerYPos(int pointIndex, double yValue) {
        // Like the x hook, the base version returns 0 for every point.
        return 0f;
    }

    /**
     * @exclude
     */
    @Override
    void invalidate() {
        // The radius is computed first because getActualCenter needs it. An 800 by 600 area with
        // coefficient 0.8 gives 240, and the center starts from (400, 300) before any shift.
        radius = mCircularCoefficient * (Math.min(mArea.mAvailableSize.mWidth, mArea.mAvailableSize.mHeight) / 2);
        center = getActualCenter((float) (0.5 * mArea.mAvailableSize.mWidth),
                (float) (0.5 * mArea.mAvailableSize.mHeight), radius);
        super.invalidate();
    }

}
