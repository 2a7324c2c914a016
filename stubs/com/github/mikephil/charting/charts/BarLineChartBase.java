// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.charts.BarLineChartBase (own
// code): a chart on x/y axes (left and right y axis) that draws bar, line and scatter data sets in
// that order, with grid lines, axis lines, axis labels, value texts and highlight lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineScatterCandleRadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean scaleEnabled = true;
    private RectF content = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Pinch and double-tap zoom are not offered by this stand-in; the setting is only kept. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /** The bar data of this chart, or null when it has none. */
    protected BarData getBarData() {
        if (mData instanceof BarData) {
            return (BarData) mData;
        }
        if (mData instanceof CombinedData) {
            return ((CombinedData) mData).getBarData();
        }
        return null;
    }

    private void calcAxisRanges() {
        BarData barData = getBarData();
        float halfBar = barData != null ? barData.getBarWidth() / 2f : 0f;
        mXAxis.calculate(mData.getXMin() - halfBar, mData.getXMax() + halfBar);
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        if (barData != null) {
            // bars grow from zero, so zero stays inside the range
            yMin = Math.min(yMin, 0f);
            yMax = Math.max(yMax, 0f);
        }
        mAxisLeft.calculate(yMin, yMax);
        // Both y axes get the same range, taken from all the data; MPAndroidChart computes each
        // axis from the data sets bound to that axis's dependency.
        mAxisRight.calculate(yMin, yMax);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    @Override
    protected RectF computeContentRect() {
        RectF rect = super.computeContentRect();
        if (mData != null) {
            calcAxisRanges();
        }
        if (showsLabels(mXAxis)) {
            float height = dp(mXAxis.getTextSize()) * 1.6f;
            // Only BOTTOM is told apart here; every other position, including BOTH_SIDED and the
            // inside positions that MPAndroidChart offers, is laid out as top.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                rect.bottom -= height;
            } else {
                rect.top += height;
            }
        }
        if (showsLabels(mAxisLeft)) {
            rect.left += widestLabel(mAxisLeft) + dp(6f);
        }
        if (showsLabels(mAxisRight)) {
            rect.right -= widestLabel(mAxisRight) + dp(6f);
        }
        // half of the widest x label may reach past the first and last value
        if (showsLabels(mXAxis)) {
            float half = widestLabel(mXAxis) / 2f;
            rect.left = Math.max(rect.left, getPaddingLeft() + half);
            rect.right = Math.min(rect.right, getWidth() - getPaddingRight() - half);
        }
        content = rect;
        return rect;
    }

    private float widestLabel(AxisBase axis) {
        mPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (float value : axis.computeLabelValues()) {
            widest = Math.max(widest, mPaint.measureText(axis.getValueFormatter().getFormattedValue(value, axis)));
        }
        return widest;
    }

    protected float toPixelX(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return content.left + (range == 0f ? 0f : (x - mXAxis.getAxisMinimum()) / range * content.width());
    }

    protected float toPixelY(float y) {
        // Every value is mapped with the left axis range; MPAndroidChart transforms right-axis
        // data sets with the right axis instead.
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return content.bottom - (range == 0f ? 0f : (y - mAxisLeft.getAxisMinimum()) / range * content.height());
    }

    private float toValueX(float pixelX) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return content.width() == 0f ? 0f : mXAxis.getAxisMinimum() + (pixelX - content.left) / content.width() * range;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        drawGridAndAxes(canvas);
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i) instanceof IBarDataSet) {
                drawBars(canvas, (IBarDataSet) sets.get(i), i);
            }
        }
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i) instanceof ILineDataSet) {
                drawLine(canvas, (ILineDataSet) sets.get(i), i);
            }
        }
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i) instanceof IScatterDataSet) {
                drawScatter(canvas, (IScatterDataSet) sets.get(i), i);
            }
        }
        drawHighlightLines(canvas);
        drawAxisLabels(canvas);
    }

    private void drawGridAndAxes(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float value : mXAxis.computeLabelValues()) {
                canvas.drawLine(toPixelX(value), content.top, toPixelX(value), content.bottom, mPaint);
            }
        }
        drawYGrid(canvas, mAxisLeft);
        drawYGrid(canvas, mAxisRight);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled()
                && mAxisLeft.getAxisMinimum() <= 0f && mAxisLeft.getAxisMaximum() >= 0f) {
            // The zero line takes the axis line color, and only the left axis draws one;
            // MPAndroidChart uses each axis's own zero line color and width.
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(content.left, toPixelY(0f), content.right, toPixelY(0f), mPaint);
        }
    }

    private void drawYGrid(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mPaint.setColor(axis.getGridColor());
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        for (float value : axis.computeLabelValues()) {
            float y = content.bottom - (range == 0f ? 0f : (value - axis.getAxisMinimum()) / range * content.height());
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
    }

    private void drawBars(Canvas canvas, IBarDataSet set, int setIndex) {
        BarData barData = getBarData();
        float halfBar = (barData != null ? barData.getBarWidth() : 0.85f) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float left = toPixelX(entry.getX() - halfBar);
            float right = toPixelX(entry.getX() + halfBar);
            if (entry.isStacked()) {
                Range[] ranges = entry.getRanges();
                for (int stack = 0; stack < ranges.length; stack++) {
                    mPaint.setColor(set.getColor(stack));
                    drawBar(canvas, left, right, ranges[stack].from, ranges[stack].to);
                }
            } else {
                mPaint.setColor(set.getColor(i));
                drawBar(canvas, left, right, 0f, entry.getY());
            }
        }
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float x = toPixelX(entry.getX());
            if (entry.isStacked()) {
                Range[] ranges = entry.getRanges();
                for (int stack = 0; stack < ranges.length; stack++) {
                    float middle = (ranges[stack].from + ranges[stack].to) / 2f;
                    drawValue(canvas, set, setIndex, entry, entry.getYVals()[stack], x, toPixelY(middle), i);
                }
            } else {
                drawValue(canvas, set, setIndex, entry, entry.getY(), x, toPixelY(entry.getY()) - dp(4f), i);
            }
        }
    }

    private void drawBar(Canvas canvas, float left, float right, float from, float to) {
        float top = toPixelY(Math.max(from, to));
        float bottom = toPixelY(Math.min(from, to));
        canvas.drawRect(Math.max(left, content.left), Math.max(top, content.top),
                Math.min(right, content.right), Math.min(bottom, content.bottom), mPaint);
    }

    private void drawLine(Canvas canvas, ILineDataSet set, int setIndex) {
        if (set.getEntryCount() == 0) {
            return;
        }
        // Only straight segments are drawn; the cubic and stepped line modes that MPAndroidChart
        // draws are ignored.
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(toPixelX(entry.getX()), toPixelY(entry.getY()));
            } else {
                path.lineTo(toPixelX(entry.getX()), toPixelY(entry.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            float fillLevel = set.getFillFormatter().getFillLinePosition(set,
                    this instanceof LineDataProvider ? (LineDataProvider) this : null);
            Path fill = new Path(path);
            fill.lineTo(toPixelX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), toPixelY(fillLevel));
            fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), toPixelY(fillLevel));
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Math.max(1f, set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getColor());
                // Circles have a fixed 4 dp radius in the line color, unlike MPAndroidChart, which
                // takes the data set's circle radius and circle colors.
                canvas.drawCircle(toPixelX(entry.getX()), toPixelY(entry.getY()), dp(4f), mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, set, setIndex, entry, entry.getY(), toPixelX(entry.getX()), toPixelY(entry.getY()) - dp(6f), i);
            }
        }
    }

    private void drawScatter(Canvas canvas, IScatterDataSet set, int setIndex) {
        float half = set.getScatterShapeSize() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            float x = toPixelX(entry.getX());
            float y = toPixelY(entry.getY());
            mPaint.setColor(set.getColor(i));
            // Every shape other than CIRCLE is drawn as a square, whereas MPAndroidChart also
            // draws triangles, crosses, x marks and chevrons.
            if (set.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) {
                canvas.drawCircle(x, y, half, mPaint);
            } else {
                canvas.drawRect(x - half, y - half, x + half, y + half, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, set, setIndex, entry, entry.getY(), x, y - half - dp(4f), i);
            }
        }
    }

    private void drawValue(Canvas canvas, IDataSet<? extends Entry> set, int setIndex, Entry entry, float value,
            float x, float y, int colorIndex) {
        String text = set.getValueFormatter().getFormattedValue(value, entry, setIndex, mViewPortHandler);
        if (text == null || text.isEmpty()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getValueTextColor(colorIndex));
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTypeface(set.getValueTypeface());
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, mPaint);
        mPaint.setTypeface(null);
    }

    private void drawHighlightLines(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry entry = mData.getEntryForHighlight(highlight);
            if (!(set instanceof LineScatterCandleRadarDataSet) || entry == null) {
                continue;
            }
            LineScatterCandleRadarDataSet<?> lineSet = (LineScatterCandleRadarDataSet<?>) set;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(lineSet.getHighlightLineWidth()));
            // Highlight lines take the data set color here, not the data set's highlight color
            // that MPAndroidChart uses.
            mPaint.setColor(set.getColor());
            if (lineSet.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(toPixelX(entry.getX()), content.top, toPixelX(entry.getX()), content.bottom, mPaint);
            }
            if (lineSet.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(content.left, toPixelY(entry.getY()), content.right, toPixelY(entry.getY()), mPaint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        if (showsLabels(mXAxis)) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + dp(mXAxis.getTextSize()) * 1.3f : content.top - dp(mXAxis.getTextSize()) * 0.4f;
            for (float value : mXAxis.computeLabelValues()) {
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), toPixelX(value), y, mPaint);
            }
        }
        // Labels always sit outside the content area; MPAndroidChart's inside-chart label position
        // is not applied.
        drawYLabels(canvas, mAxisLeft, content.left - dp(3f), Paint.Align.RIGHT);
        drawYLabels(canvas, mAxisRight, content.right + dp(3f), Paint.Align.LEFT);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!showsLabels(axis)) {
            return;
        }
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(align);
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        for (float value : axis.computeLabelValues()) {
            float y = content.bottom - (range == 0f ? 0f : (value - axis.getAxisMinimum()) / range * content.height());
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), x, y + dp(axis.getTextSize()) / 3f, mPaint);
        }
    }

    /** The highlight-enabled entry nearest to the tapped x, within one x unit. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // The tap's y is ignored and closeness is measured in x units; MPAndroidChart picks the
        // nearest entry by pixel distance, within its maximum highlight distance.
        computeContentRect();
        float xValue = toValueX(x);
        Highlight best = null;
        float bestDistance = 1f;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Entry entry = set.getEntryForXValue(xValue);
            if (entry != null && Math.abs(entry.getX() - xValue) <= bestDistance) {
                bestDistance = Math.abs(entry.getX() - xValue);
                best = new Highlight(entry.getX(), i);
            }
        }
        return best;
    }

    @Override
    protected MPPointF getMarkerPosition(Entry entry, Highlight highlight) {
        return new MPPointF(toPixelX(entry.getX()), toPixelY(entry.getY()));
    }
}
