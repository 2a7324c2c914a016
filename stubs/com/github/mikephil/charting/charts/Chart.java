// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.charts.Chart (own code): a plain
// View that holds its chart data, x axis, description, legend, marker, extra offsets and selection
// listener, and draws them simply. A tap highlights the nearest value, which shows the marker and
// tells the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view for the charts below. It keeps the chart data, x axis, legend, description, marker and
 * selection listener, and onDraw lays these out in a simple way. A lifted finger becomes a
 * highlight, and the highlight redraws the marker. Subclasses supply the data drawing, the tap
 * lookup and the marker position.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private IMarker marker;
    private OnChartValueSelectedListener selectionListener;
    protected Highlight[] mIndicesToHighlight;
    private float extraTopOffset;
    private float extraBottomOffset;
    private float extraLeftOffset;
    private float extraRightOffset;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    /** Replaces the data and clears any highlight; invalidate() redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setExtraTopOffset(float offset) {
        this.extraTopOffset = offset;
    }

    /**
     * Returns the offset as it was given, in dp. The library converts the offset to pixels when it
     * is set and returns pixels here.
     */
    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraLeftOffset(float offset) {
        this.extraLeftOffset = offset;
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    public void setExtraRightOffset(float offset) {
        this.extraRightOffset = offset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    /**
     * Highlights the value at x in the data set at dataSetIndex; an index outside the data sets
     * clears the highlight. With callListener the selection listener is told.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, dataSetIndex), callListener);
        }
    }

    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry entry = null;
        if (highlight != null && mData != null) {
            entry = mData.getEntryForHighlight(highlight);
        }
        mIndicesToHighlight = entry == null ? null : new Highlight[]{highlight};
        if (callListener && selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0;
    }

    /** The highlight for a tap at these view coordinates, or null when nothing is near. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where on the view the marker of this highlighted entry points to. */
    protected abstract MPPointF getMarkerPosition(Entry entry, Highlight highlight);

    /** Draws the data into the content rectangle. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The part of the view the data is drawn into, inside padding and extra offsets. */
    protected RectF computeContentRect() {
        float bottomReserve = hasLegendEntries() ? legendTextSize() * 1.8f : 0f;
        return new RectF(getPaddingLeft() + dp(extraLeftOffset),
                getPaddingTop() + dp(extraTopOffset),
                getWidth() - getPaddingRight() - dp(extraRightOffset),
                getHeight() - getPaddingBottom() - dp(extraBottomOffset) - bottomReserve);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF content = computeContentRect();
        mViewPortHandler.getContentRect().set(content);
        drawData(canvas, content);
        drawDescription(canvas);
        drawLegend(canvas, content);
        drawMarker(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getEntryCount() == 0) {
            return false;
        }
        // Any lifted finger counts as a tap here, including the end of a drag. The library routes
        // gestures through a touch listener, and tapping the value that is already highlighted
        // clears the highlight there, while here it selects that value again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight highlight = getHighlightByTouchPoint(event.getX(), event.getY());
            highlightValue(highlight, true);
        }
        return true;
    }

    private void drawDescription(Canvas canvas) {
        String text = description.getText();
        if (!description.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(description.getTextColor());
        mPaint.setTextSize(dp(description.getTextSize()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - getPaddingRight() - dp(4f), getHeight() - getPaddingBottom() - dp(4f), mPaint);
    }

    private void drawLegend(Canvas canvas, RectF content) {
        if (!hasLegendEntries()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegendEntries(labels, colors);
        float size = legendTextSize();
        float x = content.left;
        float baseline = getHeight() - getPaddingBottom() - dp(extraBottomOffset) - size * 0.4f;
        mPaint.setTextSize(size);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(colors.get(i));
            canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, mPaint);
            x += size * 1.2f;
            mPaint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x, baseline, mPaint);
            x += mPaint.measureText(labels.get(i)) + size;
        }
    }

    private boolean hasLegendEntries() {
        if (!legend.isEnabled() || mData == null) {
            return false;
        }
        List<String> labels = new ArrayList<>();
        collectLegendEntries(labels, new ArrayList<Integer>());
        return !labels.isEmpty();
    }

    /** One legend line per stack of a stacked bar set, per pie slice, or per other labelled set. */
    private void collectLegendEntries(List<String> labels, List<Integer> colors) {
        // Stacked bar sets and pie sets give only their stack or slice labels here. The library
        // also adds the set's own label after them, as a line without a colour box.
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof IBarDataSet && ((IBarDataSet) set).isStacked()) {
                String[] stackLabels = ((IBarDataSet) set).getStackLabels();
                for (int i = 0; i < stackLabels.length; i++) {
                    addLegendEntry(labels, colors, stackLabels[i], set.getColor(i));
                }
            } else if (set instanceof IPieDataSet) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    addLegendEntry(labels, colors, ((IPieDataSet) set).getEntryForIndex(i).getLabel(), set.getColor(i));
                }
            } else {
                addLegendEntry(labels, colors, set.getLabel(), set.getColor());
            }
        }
    }

    private static void addLegendEntry(List<String> labels, List<Integer> colors, String label, int color) {
        if (label != null && !label.isEmpty()) {
            labels.add(label);
            colors.add(color);
        }
    }

    private float legendTextSize() {
        return dp(legend.getTextSize());
    }

    private void drawMarker(Canvas canvas) {
        if (marker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            Entry entry = mData.getEntryForHighlight(highlight);
            if (entry == null) {
                continue;
            }
            // The marker is drawn even when its point lies outside the content area, whereas the
            // library skips such points.
            MPPointF position = getMarkerPosition(entry, highlight);
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, position.x, position.y);
        }
    }

    protected float dp(float value) {
        return value * mDensity;
    }
}
