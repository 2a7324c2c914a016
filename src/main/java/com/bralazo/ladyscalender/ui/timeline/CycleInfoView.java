/*
 * Draws one menstrual cycle as bars for the selected date. setSelectedDate loads the current
 * period and the next one from the database. If no next period is stored, it predicts one from the
 * settings. It then stores day-based values in fields and writes the two date labels. onMeasure
 * turns those day values into pixel positions and widths by scaling them against cycleLength and
 * the measured width of the chart container. A new date only shows up in the bars after the next
 * measure pass.
 */
package com.bralazo.ladyscalender.ui.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.CycleCalculator;
import com.bralazo.ladyscalender.services.DateRange;
import com.bralazo.ladyscalender.services.LocaleHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A view containing a chart displaying the current cycle, ovulation and fertility windows.
 *
 * It shows the chart for a specific day, which should be set with [setSelectedDate].
 */
public final class CycleInfoView extends FrameLayout {

    private final AppSettings settings = AppSettings.Companion.getInstance();
    private final MenstruationDao menstruationRepository = AppDatabase.getInstance().getPeriodDao();

    private LocalDate selectedDate;
    /**
     * Fields below hold days, not pixels. selectedFraction is a day count plus one half, not a 0–1
     * fraction.
     */
    private float selectedFraction;
    private int fertileStartOffset;
    private int fertileWidth;
    private int ovulationOffset;
    private int cycleLength;
    private int periodLength;

    private View view;

    public final void setSelectedDate(LocalDate date) {
        this.selectedDate = date;
        // Without an earlier period nothing changes, and the view keeps its previous values and
        // labels.
        Menstruation currentPeriod = menstruationRepository.findLatestBefore(date);

        if (currentPeriod != null) {
            Menstruation nextPeriod;
            // When the selected date is itself the start of the current period, the search for the
            // next period starts one day later.
            if (Intrinsics.areEqual(currentPeriod.getFromDate(), date)) {
                LocalDate nextDay = date.plusDays(1);

                nextPeriod = menstruationRepository.findFirstAfter(nextDay);
            } else {
                nextPeriod = menstruationRepository.findFirstAfter(date);
            }

            // no recorded next period: predict it from the settings
            if (nextPeriod == null) {
                // Prediction example: a period starting on day 0 with a cycle length of 28 gives a
                // next start on day 28. With a menstruation length of 5, it ends on day 33.
                LocalDate fromDate = currentPeriod.getFromDate().plusDays(this.settings.getCycleLength());
                LocalDate toDate = fromDate.plusDays(this.settings.getMenstruationLength());
                nextPeriod = new Menstruation(fromDate, toDate);
            }

            LocalDate nextFromDate = nextPeriod.getFromDate();
            ReadablePartial selectedPartial = (ReadablePartial) date;

            // Only dates on or before the next period's start update the view. Later dates leave
            // every field and label unchanged.
            if (nextFromDate.compareTo(selectedPartial) >= 0) {
                // The +0.5 centres the mark within its day. Three days after the period start
                // gives 3.5, which is placed at 3.5/28 of the chart in a 28-day cycle.
                this.selectedFraction = (float) this.daysBetween(currentPeriod.getFromDate(), date) + 0.5F;
                this.cycleLength = this.daysBetween(currentPeriod.getFromDate(), nextPeriod.getFromDate());
                // The +1 counts both end days: a period from day 0 to day 4 is 5 days long.
                this.periodLength = this.daysBetween(currentPeriod.getFromDate(), currentPeriod.getToDate()) + 1;

                // Only the shown cycle's fertile window is used: the one that starts on or after its
                // first day and before the next period. Without one, the fertile and ovulation
                // values stay as they were.
                DateRange fertileWindow = null;
                for (DateRange window : new CycleCalculator()
                        .calculateFertileWindows(currentPeriod.getFromDate(), nextPeriod.getFromDate())) {
                    if (window.getStart().compareTo(currentPeriod.getFromDate()) >= 0
                            && window.getStart().isBefore(nextPeriod.getFromDate())) {
                        fertileWindow = window;
                        break;
                    }
                }

                if (fertileWindow != null) {
                    this.fertileStartOffset = this.daysBetween(currentPeriod.getFromDate(), fertileWindow.getStart());
                    // Example: a window from day 10 to day 15 gives a start offset of 10, a width
                    // of 6 and an ovulation offset of 14, the day before the window ends.
                    this.fertileWidth = this.daysBetween(fertileWindow.getStart(), fertileWindow.getEnd()) + 1;
                    LocalDate periodStart = currentPeriod.getFromDate();
                    LocalDate ovulationDate = fertileWindow.getEnd().minusDays(1);
                    this.ovulationOffset = this.daysBetween(periodStart, ovulationDate);
                }

                DateTimeFormatter formatter = createDateFormatter();
                TextView dayText = (TextView) this.view.findViewById(ResourceIds.ViewIds.selectedDayText);
                dayText.setText((CharSequence) formatter.print(selectedPartial));
                TextView datesText = (TextView) this.view.findViewById(ResourceIds.ViewIds.datesView);
                // The range ends on the day before the next period, so it covers exactly
                // cycleLength days.
                datesText.setText((CharSequence) (formatter.print((ReadablePartial) currentPeriod.getFromDate()) + " - "
                        + formatter.print((ReadablePartial) nextPeriod.getFromDate().minusDays(1))));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ImageView bar = (ImageView) this.view.findViewById(ResourceIds.ViewIds.periodBar);
        // Width in pixels equals periodLength / cycleLength of the chart container's measured
        // width.
        bar.getLayoutParams().width = (int) this.toChartX(this.periodLength);
        bar = (ImageView) this.view.findViewById(ResourceIds.ViewIds.fertileBar);
        bar.setX(this.toChartX(this.fertileStartOffset));
        bar = (ImageView) this.view.findViewById(ResourceIds.ViewIds.fertileBar);
        bar.getLayoutParams().width = (int) this.toChartX(this.fertileWidth);
        bar = (ImageView) this.view.findViewById(ResourceIds.ViewIds.ovulationBar);
        bar.setX(this.toChartX(this.ovulationOffset));
        bar = (ImageView) this.view.findViewById(ResourceIds.ViewIds.ovulationBar);
        bar.getLayoutParams().width = (int) this.toChartX(1);
        bar = (ImageView) this.view.findViewById(ResourceIds.ViewIds.ovulationBar);
        // An offset of 0, also the starting value, hides the ovulation bar.
        bar.setVisibility(this.ovulationOffset == 0 ? GONE : VISIBLE);
        bar = (ImageView) this.view.findViewById(ResourceIds.ViewIds.selectedDayMark);
        // The mark and the day text are both centred on the selected position, then clamped so
        // neither spills past the chart edges.
        bar.setX(this.clampToChart(this.toChartX(this.selectedFraction) - (float) ((ImageView) this.view.findViewById(ResourceIds.ViewIds.selectedDayMark)).getMeasuredWidth() / 2.0F, ((ImageView) this.view.findViewById(ResourceIds.ViewIds.selectedDayMark)).getMeasuredWidth()));
        TextView dayText = (TextView) this.view.findViewById(ResourceIds.ViewIds.selectedDayText);
        dayText.setX(this.clampToChart(this.toChartX(this.selectedFraction) - (float) ((TextView) this.view.findViewById(ResourceIds.ViewIds.selectedDayText)).getMeasuredWidth() / 2.0F, ((TextView) this.view.findViewById(ResourceIds.ViewIds.selectedDayText)).getMeasuredWidth()));
        // The children were measured before the widths above were set: measure again so the bars take them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private final float clampToChart(float x, int width) {
        // Keeps x within 0 and chartWidth − width. With a chart of 300 and a width of 20, −5
        // becomes 0, 290 becomes 280, and 100 stays 100.
        float clamped = x < 0 ? 0 : (x > (float) ((RelativeLayout) this.view.findViewById(ResourceIds.ViewIds.cycleInfoChart)).getMeasuredWidth() - (float) width ? (float) (((RelativeLayout) this.view.findViewById(ResourceIds.ViewIds.cycleInfoChart)).getMeasuredWidth() - width) : x);
        return clamped;
    }

    private final float toChartX(float x) {
        // Maps a day count to pixels: 14 days in a 28-day cycle on a 280-pixel chart gives 140.
        float chartX = x / this.cycleLength * (float) ((RelativeLayout) this.view.findViewById(ResourceIds.ViewIds.cycleInfoChart)).getMeasuredWidth();
        return chartX;
    }

    private final float toChartX(int x) {
        return this.toChartX((float) x);
    }

    /**
     * Negative when date2 is before date1, since Joda counts whole days from the first date to the
     * second.
     */
    private final int daysBetween(LocalDate date1, LocalDate date2) {
        Days days = Days.daysBetween((ReadablePartial) date1, (ReadablePartial) date2);
        return days.getDays();
    }

    /**
     * Month-first pattern for American English, day-first for every other locale.
     */
    private final DateTimeFormatter createDateFormatter() {
        DateTimeFormatter formatter;

        if (LocaleHelper.holder.getInstance().isAmericanEnglish()) {
            formatter = DateTimeFormat.forPattern("MMM d");
        } else {
            formatter = DateTimeFormat.forPattern("d MMM");
        }

        return formatter;
    }

    public CycleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        view = LayoutInflater.from(context).inflate(R.layout.cycle_chart_view, (ViewGroup) this, true);
        selectedDate = new LocalDate();
        // Until a date is set, the cycle length of 28 gives toChartX a non-zero divisor. A period
        // length equal to it makes the period bar fill the chart.
        cycleLength = 28;
        periodLength = 28;
        selectedFraction = 0.5F;
    }

    /**
     * Kotlin default-argument constructor: when bit 2 of mask is set, the attrs argument is
     * replaced by null.
     */
    public CycleInfoView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
    }
}
