package com.bralazo.ladyscalender.ui.statistics.sex.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.services.LocaleHelper;
import com.bralazo.ladyscalender.utils.InfoDisplayUtils;

import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * MarkerView for the intimacy chart.
 * Shows the date and type of sex for an x (day) value.
 * @param chartStart The offset to map the entry x values to a date.
 * @param intimacies All intimacies events, used to find the events of the current day.
 */
public final class ChartMarkerView extends MarkerView {

    private final LocalDate chartStart;
    private final Collection<Info> intimacies;
    private HashMap viewCache;

    public ChartMarkerView(Context context, LocalDate chartStart, Collection<Info> intimacies) {
        super(context, R.layout.marker_view);
        this.chartStart = chartStart;
        this.intimacies = intimacies;
    }

    public final LocalDate getChartStart() {
        return chartStart;
    }

    public final Collection<Info> getIntimacies() {
        return intimacies;
    }

    /**
     * Sets the content based on the x value of the data entry
     * @param entry the data entry for which the marker will be displayed
     * @param highlight the highlighted data entry
     */
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The x value is cut to a whole day index, so x = 3.0 shows the date three days after
        // chartStart.
        int dayIndex = (int) entry.getX();
        LocalDate date = chartStart.plusDays(dayIndex);

        TextView dateView = (TextView) findCachedView(ResourceIds.ViewIds.dateView);
        dateView.setText(formatDate(date));
        TextView valueView = (TextView) findCachedView(ResourceIds.ViewIds.valueView);
        valueView.setText(describeDay(date));

        // The base class measures and lays out the marker here, so both texts must be set first
        // for the marker to size to them.
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker above the point. A 120 x 60 marker gets the offset (-60, -60). The
        // width is halved in integer arithmetic.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * Describes the first intimacy event of the given date, or returns an empty string if there is none.
     */
    private String describeDay(LocalDate date) {
        // Only the first event on the date is described, and later ones that day are ignored. An
        // empty collection or no match gives "".
        Info info = null;
        for (Info candidate : intimacies) {
            if (Intrinsics.areEqual(candidate.getDate(), date)) {
                info = candidate;
                break;
            }
        }
        if (info != null) {
            String text = InfoDisplayUtils.INSTANCE.getSubtypeText(getContext(), info.getSubtype());
            // The amount is cut to an int. Only 2 or more adds the count text, so 0 or 1 shows the
            // subtype alone.
            int amount = (int) info.getAmount();
            if (amount >= 2) {
                text = text + getContext().getResources().getQuantityString(R.plurals.chart_sex_amount, amount, Integer.valueOf(amount));
            }
            return text;
        } else {
            return "";
        }
    }

    /**
     * Formats the given date based on the user's preferred locale.
     */
    private String formatDate(LocalDate date) {
        DateTimeFormatter formatter;
        // American English puts the month first, as in "MMM d"; every other locale uses "d MMM".
        if (LocaleHelper.holder.getInstance().isAmericanEnglish()) {
            formatter = DateTimeFormat.forPattern("MMM d");
        } else {
            formatter = DateTimeFormat.forPattern("d MMM");
        }
        return formatter.print(date);
    }

    /**
     * Looks a view up by id once and keeps it in a map created on first use. A null result is
     * stored but looked up again on the next call, because get cannot tell it from a missing key.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }
}
