/*
 * Draws a selected-day mark along an inflated cycle layout at the fraction given by
 * setSelectedFraction. Setting the fraction requests a new layout, and the mark's x position is
 * worked out in every onMeasure pass from the current width.
 */
package com.bralazo.ladyscalender.ui.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;

/**
 * A button with a timeline indicating most current cycle.
 */
public final class CycleChartButton extends FrameLayout {

    private View view;
    private float selectedFraction;

    public CycleChartButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.view = LayoutInflater.from(context).inflate(R.layout.cycle_chart_button_view, (ViewGroup) this, true);
    }

    public final void setSelectedFraction(float value) {
        this.selectedFraction = value;
        this.requestLayout();
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The mark is centred on the fraction, then clamped so it stays fully inside. Width 300,
        // fraction 0.5, mark 20: 150 − 10 = 140, within 0..280.
        float x = (float) this.getMeasuredWidth() * this.selectedFraction;
        ImageView dayMark = (ImageView) this.view.findViewById(ResourceIds.ViewIds.selectedDayMark);
        x = Math.max(x - (float) dayMark.getMeasuredWidth() / 2.0F, 0.0F);
        x = Math.min(x, (float) this.getMeasuredWidth() - (float) ((ImageView) this.view.findViewById(ResourceIds.ViewIds.selectedDayMark)).getMeasuredWidth());
        dayMark = (ImageView) this.view.findViewById(ResourceIds.ViewIds.selectedDayMark);
        dayMark.setX(x);
    }
}
