/*
 * Builds the CSV of recorded periods: a localized header of start and end labels, then one row per
 * period. getRows loads all periods from the period DAO, reverses their order and formats each
 * through formatRow as two quoted dates.
 */
package com.bralazo.ladyscalender.services.export.csv;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class MenstruationCsvDataProvider implements CsvDataProvider {
    public static final Factory factory = new Factory(null);
    private final Context context;
    /**
     * Two-digit day, short month name in the default locale, four-digit year.
     */
    private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd-MMM-YYYY");

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public MenstruationCsvDataProvider(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public String getHeader() {
        String startDate = this.context.getString(R.string.export_period_start);
        String endDate = this.context.getString(R.string.export_period_end);
        String format = "\"%s\",\"%s\"";
        Object[] objArr = new Object[]{startDate, endDate};
        format = String.format(format, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    @Override
    public List<String> getRows() {
        List<String> rows = new ArrayList<>();
        // Loaded on each call, so an export reflects the database at the time it is written.
        List<Menstruation> periods = AppDatabase.getInstance().getPeriodDao().findAll();
        // Reverses the returned list in place, so rows come out opposite to the DAO order; periods
        // A, B, C from findAll are written as C, B, A.
        CollectionsKt.reverse(periods);
        for (Menstruation period : periods) {
            rows.add(formatRow(period));
        }
        return rows;
    }

    private final String formatRow(Menstruation period) {
        // Start and end use the same pattern, giving a row such as "<start>","<end>".
        String startDateString = this.dateFormatter.print((ReadablePartial) period.getFromDate());
        String endDateString = this.dateFormatter.print((ReadablePartial) period.getToDate());
        String format = "\"%s\",\"%s\"";
        Object[] objArr = new Object[]{startDateString, endDateString};
        format = String.format(format, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
