/*
 * Builds one BarSegment per data point, spanning from its bottom to its top stacked value on the x
 * slot given by the side-by-side info. A change of spacing triggers a new layout, and a change of
 * label position redraws the data marker. Marker y depends on dataMarkerPosition, and marker x
 * comes from the bar's centre. Because the series reports itself as transposed, auto labels and
 * connector ends are shifted mainly along x according to the value's sign and the label position.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * The <code>StackingBarSeries</code> compares the contribution of each value to a total across categories,
 * by stacking the rectangular bars end to end.
 */
public class StackingBarSeries extends StackingSeriesBase
{
    /**
     * Spacing is measured relative to bar thickness and returned as-is by getActualSpacing.
     */
    private double mSpacing = 0.2;
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    /**
     * Gets the stacking bar label position.
     * The default value is {@link DataMarkerPosition#Top}.
     *
     * @return A <code>{@link DataMarkerPosition}</code> enumeration value that indicates the stacking bar label position.
     */
    public  DataMarkerPosition getDataMarkerPosition()
    {
        return dataMarkerPosition;
    }

    /**
     * Sets the stacking bar label position.
     *
     * @param value A <code>{@link DataMarkerPosition}</code> enumeration value that indicates the stacking bar label position.
     */
    public void setDataMarkerPosition(DataMarkerPosition value)
    {
        // Setting the current value does nothing; otherwise the marker is invalidated only if it
        // has already been created.
        if(dataMarkerPosition == value) return;
        dataMarkerPosition = value;
        if(dataMarker != null)
            dataMarker.invalidate();
    }
    /**
     * The spacing between the bars .
     * The default value is <b>0.2</b>.<p>
     * Specifies the spacing between the bars relative to thickness of the bar.</p>
     *
     * @return A double value that specifies the spacing between the bars.
     */
    public double getSpacing()
    {
        return mSpacing;
    }

    /**
     * Set the spacing between the bars.
     *
     * @param value A double value that specifies the spacing between the bars.
     */
    public void setSpacing(double value)
    {
        // A changed value clears mSegmentsCreated before updateArea is called; an identical value
        // does nothing.
        if(mSpacing != value )
        {
            mSpacing = value;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    @Override
    double getActualSpacing(){
        return mSpacing;
    }

    @Override
    public ChartDataMarker getDataMarker()
    {
        // The marker is created here with a connector rotation angle of 0 before the base getter
        // runs, so a lazily created marker starts with that angle.
        if(dataMarker == null){
            dataMarker = new ChartDataMarker(this);
            dataMarker.getConnectorLineStyle().setConnectorRotationAngle(0.0f);
        }
        return super.getDataMarker();
    }
    @Override
    protected void createSegments()
    {
        double[] xValues = getXValues();
        int count = mDataCount;
        // The side-by-side offsets are fetched once per rebuild and added to every x: if x is 2,
        // mStart −0.4 and mEnd 0.4, the bar spans 1.6 to 2.4.
        sbsInfo = getSideBySideInfo();
        for(int i = 0; i < count; i++)
        {
            double x = xValues[i];
            double top = topValues[i];
            double bottom = bottomValues[i];

            createBarSegment(x + sbsInfo.mStart, top, x + sbsInfo.mEnd, bottom);
        }
    }

    private final void createBarSegment(double start, double top, double end, double bottom)
    {
        BarSegment bar = (BarSegment) createSegment();
        bar.barSeries = this;
        // The order of the values is start, top, end, bottom.
        bar.setData(new double[]{start, top, end, bottom});
        mChartSegments.add(bar);
    }

    @Override
    protected ChartSegment createSegment()
    {
        return new BarSegment();
    }


    @Override
    protected float getMarkerXPos(int index, double value){
        // The incoming value is replaced by the segment's centre; this needs segment index to
        // equal data index, which holds because createSegments adds exactly one bar per point, in
        // order.
        value = ((BarSegment)mChartSegments.get(index)).center;
        return super.getMarkerXPos(index, value);
    }

    @Override
    protected float getMarkerYPos(int index, double value){

        // Bottom anchors the label at the bottom stacked value, and Center at the midpoint (top 10
        // and bottom 4 give 7); any other position uses the base y.
        if(dataMarkerPosition == DataMarkerPosition.Bottom){
            return getActualYAxis().valueToPoint(bottomValues[index]);
        }else if(dataMarkerPosition == DataMarkerPosition.Center){
            return getActualYAxis().valueToPoint((topValues[index] + bottomValues[index])/ 2);
        }
        return super.getMarkerYPos(index, value);
    }


    @Override
    void drawInnerLabel(int dataIndex, Canvas canvas, String contentText, float markerX, float markerY, float size , float height, double value, float gap)
    {
        ChartDataMarkerHelper.drawBarInnerPosition(this,dataIndex,canvas,contentText,markerX,markerY,size,value,gap, getDataMarkerPosition());
    }

    @Override
    void drawOuterLabel(int dataIndex, Canvas canvas, String contentText, float markerX, float markerY, float size , float height, double value, float gap)
    {
        ChartDataMarkerHelper.drawBarOuterPosition(this,dataIndex,canvas,contentText,markerX,markerY,size,value,gap, getDataMarkerPosition());
    }

    @Override
    void drawAutoLabel(int dataIndex, Canvas canvas,String contentText, float markerX, float markerY, float size, float height , double value,float gap)
    {
        float left = markerX, top = markerY;
        ChartAxis xAxis = getXAxis();
        ChartAxis yAxis = getYAxis();
        if(xAxis.getZoomFactor() < 1 || yAxis.getZoomFactor() < 1)
        {
            // When zoomed below 1, only x shifts by half the size plus the gap: with Bottom a
            // positive value moves right and others move left, and every other position reverses
            // this.
            left = getDataMarkerPosition() == DataMarkerPosition.Bottom ? value > 0 ? markerX + size / 2 + gap : markerX - size / 2 - gap : value > 0 ? markerX - size / 2 - gap : markerX + size / 2 + gap;
        }
        else
        {
            // Unzoomed, a label past the left edge is pinned inside, one past the right edge is
            // moved left, and the rest follow the same sign rule as the zoomed case.
            if (markerX - size / 2 - gap <= 0)
                left = size / 2 + gap;
            else if ((markerX + size / 2 + gap) >= mArea.mSeriesClipRect.width())
                left = markerX - size / 2 - gap;
            else if (getDataMarkerPosition() == DataMarkerPosition.Bottom ? value > 0 : !(value > 0))
                left = markerX + size / 2 + gap;
            else
                left = markerX - size / 2 - gap;

            // Vertical correction happens only near the top edge or when markerY reaches the clip
            // height.
            if (markerY - height / 2 - gap <= 0)
                top = height / 2 + gap;
            else if (markerY >= mArea.mSeriesClipRect.height())
                top = mArea.mSeriesClipRect.height() - height / 2 - gap;
        }
        // The label text is fetched again with getMarkerLabelContent instead of using contentText.
        drawDataMarkerLabel(dataIndex, canvas, getMarkerLabelContent(dataIndex), left, top);
    }
    @Override
    float getConnectorLineEndPointX(int dataIndex, float x, double value, float angle, float length) {
        // Four cases: Bottom with Outer sends positive values toward −x; Bottom with inner sends
        // them toward +x; other positions mirror both, so Outer goes toward +x and inner toward
        // −x.
        if(getDataMarkerPosition() == DataMarkerPosition.Bottom)
        {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (value > 0)
                    return (float) (x - length * Math.cos(angle));
                return (float) (x + length * Math.cos(angle));
            }
            if (value > 0)
                return (float) (x + length * Math.cos(angle));
            return (float) (x - length * Math.cos(angle));

        }
        else
        {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (value > 0)
                    return (float) (x + length * Math.cos(angle));
                return (float) (x - length * Math.cos(angle));
            }
            if (value > 0)
                return (float) (x - length * Math.cos(angle));
            return (float) (x + length * Math.cos(angle));
        }
    }


    @Override
    float getConnectorLineEndPointY(int dataIndex, float y, double value, float angle, float length){
        // The y end always moves up by length·sin(angle), whatever the sign or position.
        return  (float) (y - length * Math.sin(angle));
    }


    @Override
    boolean isSideBySide()
    {
        return true;
    }

    @Override
    boolean isTransposed()
    {
        return true;
    }

}
