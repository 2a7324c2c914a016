/*
 * Paints one calendar day onto a canvas sized to that day's cell. drawDay looks the date up in the
 * shared CycleCalendarModel and draws in layers: a faint filled period band, then a full-opacity
 * outline for projected days, then coloured dots on top. The band helpers size their shapes from
 * insetRatio and the canvas dimensions. The dot helpers place small circles at dp offsets from the
 * bottom-right corner.
 */
package com.bralazo.ladyscalender.ui.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ui.calendar.CycleCalendarModel;
import com.bralazo.ladyscalender.utils.AppUtils;

import org.joda.time.LocalDate;

public final class CalendarDayPainter {
    private final Context context;
    private final CycleCalendarModel calendarModel;

    /**
     * Resolved once here, so every drawDay reuses it for both the fill and the outline; the dot
     * colours are looked up again on each draw.
     */
    private final int periodColor;

    public CalendarDayPainter(Context context, CycleCalendarModel calendarModel) {
        this.context = context;
        this.calendarModel = calendarModel;
        periodColor = ContextCompat.getColor(this.context, R.color.calendar_period_color);
    }

    public final void drawDay(LocalDate date,
                              Canvas canvas) {
        final CycleCalendarModel.CycleDayModel dayModel = calendarModel.getDayModels().get(date);
        // Dates missing from the model's map get nothing drawn.
        if (dayModel == null) { return; }

        // Alpha 20 of 255 makes the filled band about 8% opaque; it is drawn first so the outline
        // and dots land on top of it.
        drawSegmentShape(canvas,
                dayModel.getPeriodSegment(),
                createPaint(periodColor, 20));

        drawSegmentLines(canvas,
                dayModel.getProjectedSegment(),
                strokePaint());

        if (dayModel.isOvulation()) {
            drawDot(canvas, ContextCompat.getColor(context, R.color.calendar_ovulation));
        }
        // Both dots share one position, so ovulation takes precedence and a day that is both shows
        // only the ovulation colour.
        if (dayModel.isFertile() && !dayModel.isOvulation()) {
            drawDot(canvas, ContextCompat.getColor(context, R.color.calendar_fertile));
        }

        // The info dot sits 7dp below the status dot (18dp versus 25dp above the bottom), so both
        // fit on one day without overlapping.
        if (dayModel.isInfoLogged() || dayModel.isNoteLogged()) {
            drawInfoDot(canvas);
        }

    }

    private Paint strokePaint() {
        // STROKE and full alpha replace the FILL_AND_STROKE and alpha defaults from createPaint,
        // giving a 1.8px outline.
        Paint paint = createPaint(periodColor, 255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.8f);
        return paint;
    }

    private Paint createPaint(int periodColor, int alpha) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(periodColor);
        // setColor also sets the alpha from the colour value, so setAlpha must come after it or
        // the requested alpha would be lost.
        paint.setAlpha(alpha);
        return paint;
    }


    // Fills the cell with the part of the period band this day belongs to.
    private void drawSegmentShape(Canvas canvas,
                                  CycleCalendarModel.SegmentType segment,
                                  Paint paint) {
        // With a 100x100 cell: top 18, bottom 82, left 18, right 82, mid 50, so the band leaves
        // 18px empty above and below.
        float top = canvas.getHeight() * insetRatio;
        float bottom = canvas.getHeight() * (1 - insetRatio);
        float left = canvas.getWidth() * insetRatio;
        float right = canvas.getWidth() * (1 - insetRatio);
        float mid = canvas.getWidth() / 2.0f;


        // Angles run clockwise from 3 o'clock. START adds the left half of the oval (90 to 270) to
        // a rectangle from mid, END mirrors this with the right half (270 to 90), and BOTH is a
        // full oval. In the 100x100 case the oval has radius 32 around x 50, so its flat side
        // meets the rectangle at mid.
        switch (segment) {

            case SEGMENT_MIDDLE: {
                // Spans the full width so adjacent middle days join into one continuous band.
                canvas.drawRect(0, top, canvas.getWidth(), bottom, paint);
                break;
            }
            case SEGMENT_START: {
                canvas.drawRect(mid, top, canvas.getWidth(), bottom, paint);
                canvas.drawArc(new RectF(left, top, right, bottom), 90, 180, true, paint);
                break;
            }
            case SEGMENT_END: {
                canvas.drawRect(0, top, mid, bottom, paint);
                canvas.drawArc(new RectF(left, top, right, bottom), 270, 180, true, paint);
                break;
            }
            case SEGMENT_BOTH: {
                canvas.drawArc(new RectF(left, top, right, bottom), 0, 360, true, paint);
                break;
            }
            case SEGMENT_NONE: break;
        }
    }

    // Draws only the outline of the band, used for projected days.
    private void drawSegmentLines(Canvas canvas,
                                  CycleCalendarModel.SegmentType segment,
                                  Paint paint) {

        float top = canvas.getHeight() * insetRatio;
        float bottom = canvas.getHeight() * (1 - insetRatio);
        float left = canvas.getWidth() * insetRatio;
        float right = canvas.getWidth() * (1 - insetRatio);
        float mid = canvas.getWidth() / 2.0f;

        // Same geometry as drawSegmentShape, but useCenter is false, so the arcs have no radii to
        // the centre. The straight edges are only top and bottom lines, which leaves the band open
        // where it meets the next day.
        switch (segment) {

            case SEGMENT_MIDDLE: {
                canvas.drawLine(0, top, canvas.getWidth(), top, paint);
                canvas.drawLine(0, bottom, canvas.getWidth(), bottom, paint);
                break;
            }
            case SEGMENT_START: {
                canvas.drawLine(mid, top, canvas.getWidth(), top, paint);
                canvas.drawLine(mid, bottom, canvas.getWidth(), bottom, paint);
                canvas.drawArc(new RectF(left, top, right, bottom), 90, 180, false, paint);
                break;
            }
            case SEGMENT_END: {
                canvas.drawLine(0, top, mid, top, paint);
                canvas.drawLine(0, bottom, mid, bottom, paint);
                canvas.drawArc(new RectF(left, top, right, bottom), 270, 180, false, paint);
                break;
            }
            case SEGMENT_BOTH: {
                canvas.drawArc(new RectF(left, top, right, bottom), 0, 360, false, paint);
                break;
            }
            case SEGMENT_NONE: break;
        }
    }

    // Share of the cell size left empty around the period band.
    private static float insetRatio = 0.18f;

    private void drawDot(Canvas canvas, int color) {
        Paint paint = new Paint();

        int adjust = 14, adjust2 = 25;
        // 14dp in from the right edge and 25dp up from the bottom edge of the cell.
        int cx = canvas.getWidth() - dpToPx(adjust);
        int cy = canvas.getHeight() - dpToPx(adjust2);

        paint.setColor(color);
        paint.setAntiAlias(true);
        int radius = dpToPx(3);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    private void drawInfoDot(Canvas canvas) {
        Paint paint = new Paint();

        int adjust = 14, adjust2 = 18;
        int cx = canvas.getWidth() - dpToPx(adjust);
        int cy = canvas.getHeight() - dpToPx(adjust2);

        paint.setColor(ContextCompat.getColor(context, R.color.calendar_info));
        paint.setAntiAlias(true);
        int radius = dpToPx(3);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    private int dpToPx(int dp) {
        // The cast truncates any fractional pixel value toward zero.
        return (int) AppUtils.INSTANCE.dpToPx(dp, context.getResources());
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() { }

    }

}
