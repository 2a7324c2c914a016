/*
 * Paints a horizontal rule one pixel under each text baseline, with enough rules to fill the view
 * even when it holds little text. The rule colour is picked once, in the constructor, from the
 * compact setting. onDraw draws the text first and then the rules over it.
 */
package com.bralazo.ladyscalender.ui.calendar.notes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.services.RemoteConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Edit text that draws a ruled line under each text line.
 */
public final class LineEditText extends AppCompatEditText {
    private final RemoteConfig settings;
    /**
     * Reused on every draw; getLineBounds fills it with the first line's extent.
     */
    private final Rect bounds;
    private final Paint paint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.settings = RemoteConfig.Companion.getInstance();
        this.bounds = new Rect();
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        Paint linePaint = this.paint;
        int colorRes;
        // Compact mode uses the divider colour, otherwise primary_light. A later change to the
        // setting does not affect a view that already exists.
        if(this.settings.isCompact()) {
            colorRes = R.color.divider_medium;
        } else {
            colorRes = R.color.primary_light;
        }

        linePaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    protected void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        // Fill the whole view with lines, or more if the text is longer
        int lineCount = this.getHeight() / this.getLineHeight();
        // Example: a height of 300 and a line height of 40 give 7 rules through integer division,
        // but text spanning 9 lines raises this to 9.
        if(this.getLineCount() > lineCount) {
            lineCount = this.getLineCount();
        }

        // Returns the first line's baseline. The left and right edges in bounds are reused for
        // every rule, and each later baseline steps down by one line height.
        int baseline = this.getLineBounds(0, this.bounds);

        for(int i = 0; i < lineCount; ++i) {
            int y = baseline + 1;
            canvas.drawLine((float)this.bounds.left, (float)y, (float)this.bounds.right, (float)y, this.paint);
            baseline += this.getLineHeight();
        }

    }
}
