/*
 * Builds the CSV for info entries: a localized date and info header, then one row per calendar
 * day. getRows reads every entry from the info DAO, groups them by date and joins the display
 * texts of their subtypes into one quoted field, so a day with several entries still gives a
 * single row.
 */
package com.bralazo.ladyscalender.services.export.csv;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.utils.InfoDisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class InfoCsvDataProvider implements CsvDataProvider {
    public static final Factory factory = new Factory(null);
    private final Context context;
    /**
     * Two-digit day, short month name in the default locale, four-digit year.
     */
    private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd-MMM-YYYY");
    private final InfoDao infoDao;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public InfoCsvDataProvider(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // The DAO is taken once here, so the database instance must be ready before this provider
        // is built.
        this.infoDao = AppDatabase.getInstance().getInfoDao();
    }

    @Override
    public String getHeader() {
        // Labels come from string resources, so the header follows the app language.
        String date = this.context.getString(R.string.app_date);
        String info = this.context.getString(R.string.info);
        String format = "\"%s\",\"%s\"";
        Object[] objArr = new Object[]{date, info};
        format = String.format(format, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    @Override
    public List<String> getRows() {
        List<String> rows = new ArrayList<>();
        Iterable<Info> infos = this.infoDao.findAll();
        // Group the entries by day, keeping the order in which they come
        Map<LocalDate, List<Info>> infosByDate = new LinkedHashMap<>();
        for (Info info : infos) {
            LocalDate date = info.getDate();
            // LocalDate compares by value, so entries for the same day merge even when other days
            // lie between them; each day keeps the position where it first appeared.
            List<Info> dayInfos = infosByDate.get(date);
            if (dayInfos == null) {
                dayInfos = new ArrayList<>();
                infosByDate.put(date, dayInfos);
            }
            dayInfos.add(info);
        }
        for (Map.Entry<LocalDate, List<Info>> entry : infosByDate.entrySet()) {
            String dateString = this.dateFormatter.print((ReadablePartial) entry.getKey());
            Iterable<Info> dayInfos = entry.getValue();
            // Capacity is the day's entry count; 10 is used only for an iterable that is not a
            // collection.
            Collection subtypeTexts = new ArrayList(CollectionsKt.collectionSizeOrDefault(dayInfos, 10));
            for (Info info : dayInfos) {
                subtypeTexts.add(InfoDisplayUtils.INSTANCE.getSubtypeText(this.context, info.getSubtype()));
            }
            // Limit -1 means no cap, so every text is joined and the ... marker never appears; two
            // entries shown as A and B on one day give the row "<date>","A, B".
            String subtypesText = CollectionsKt.joinToString((Iterable) (List) subtypeTexts, (CharSequence) ", ", "", "", -1, "...", null);
            String format = "\"%s\",\"%s\"";
            Object[] objArr = new Object[]{dateString, subtypesText};
            format = String.format(format, Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            rows.add(format);
        }
        return rows;
    }
}
