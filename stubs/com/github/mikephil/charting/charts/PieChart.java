// Stand-in for MPAndroidChart v3.0.3 com.github.mikephil.charting.charts.PieChart (own code): a plain
// view that draws the slices of its pie data clockwise from the top, with value texts and entry
// labels inside or outside the slices, and an optional hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Pie chart view that draws its slices clockwise from the top, with value texts, entry labels and
 * a hole. A tap highlights a slice by its index.
 */
public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private Typeface entryLabelTypeface;
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        this.entryLabelTypeface = typeface;
    }

    private float total(IPieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    private void computeCircle(RectF content, IPieDataSet set) {
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(content.width(), content.height()) / 2f * (outside ? 0.75f : 0.95f);
        circle.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        IPieDataSet set = mData.getDataSet();
        computeCircle(content, set);
        float total = total(set);
        if (total == 0f) {
            return;
        }
        float radius = circle.width() / 2f;
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            float space = set.getEntryCount() > 1 ? Math.min(sweep / 2f, set.getSliceSpace()) : 0f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            // Every slice is drawn at the same radius, while the library moves a highlighted slice
            // outward by its selection shift.
            canvas.drawArc(circle, angle + space / 2f, sweep - space, true, mPaint);

            double middle = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            if (set.isDrawValuesEnabled()) {
                String value = set.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, mViewPortHandler);
                float distance = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? radius * 1.15f : radius * 0.6f;
                mPaint.setColor(set.getValueTextColor(i));
                mPaint.setTextSize(dp(set.getValueTextSize()));
                mPaint.setTypeface(set.getValueTypeface());
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(value, circle.centerX() + cos * distance, circle.centerY() + sin * distance, mPaint);
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                mPaint.setTextSize(dp(entryLabelTextSize));
                mPaint.setTypeface(entryLabelTypeface);
                mPaint.setColor(entryLabelColor);
                if (set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                    float lineEndX = circle.centerX() + cos * radius * 1.2f;
                    float lineEndY = circle.centerY() + sin * radius * 1.2f;
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(set.getValueLineWidth()));
                    mPaint.setColor(set.getValueLineColor());
                    canvas.drawLine(circle.centerX() + cos * radius, circle.centerY() + sin * radius, lineEndX, lineEndY, mPaint);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(entryLabelColor);
                    mPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(entry.getLabel(), lineEndX + (cos >= 0 ? dp(3f) : -dp(3f)), lineEndY, mPaint);
                } else {
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(entry.getLabel(), circle.centerX() + cos * radius * 0.6f,
                            circle.centerY() + sin * radius * 0.6f + dp(entryLabelTextSize) * 1.2f, mPaint);
                }
            }
            mPaint.setTypeface(null);
            angle += sweep;
        }
        // Only the solid hole is drawn here, while by default the library also draws a
        // semi-transparent ring just outside it.
        if (drawHole) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(circle.centerX(), circle.centerY(), radius * 0.5f, mPaint);
        }
    }

    /** The slice under the tap; its highlight x is the slice index. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        computeCircle(computeContentRect(), set);
        float dx = x - circle.centerX();
        float dy = y - circle.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > circle.width() / 2f) {
            return null;
        }
        float tapAngle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - 270f + 720f) % 360f);
        float total = total(set);
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (tapAngle <= angle) {
                return new Highlight(i, 0);
            }
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Entry entry, Highlight highlight) {
        IPieDataSet set = mData.getDataSet();
        float total = total(set);
        float angle = 270f;
        int index = (int) highlight.getX();
        for (int i = 0; i < index; i++) {
            angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
        }
        angle += Math.abs(entry.getY()) / total * 180f;
        double radians = Math.toRadians(angle);
        float distance = circle.width() / 2f * 0.6f;
        return new MPPointF(circle.centerX() + (float) Math.cos(radians) * distance,
                circle.centerY() + (float) Math.sin(radians) * distance);
    }
}
