/*
 * Builds the CSV of notes: a header of localized date and notes labels, then one row per note
 * holding its formatted date and text. getRows reads all notes on each call, while getHeader does
 * not touch the data, so the two can be called in any order.
 */
package com.bralazo.ladyscalender.services.export.csv;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Note;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class NoteCsvDataProvider implements CsvDataProvider {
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

    public NoteCsvDataProvider(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public List<String> getRows() {
        List<String> rows = new ArrayList<>();
        // The notes come from the DAO returned by getNoteDao; rows keep the order that findAll
        // returns.
        for (Note note : AppDatabase.getInstance().getNoteDao().findAll()) {
            String dateString = this.dateFormatter.print((ReadablePartial) note.getDate());
            // Quotes inside a quoted CSV field are escaped by doubling them
            String text = String.valueOf(note.getText()).replace("\"", "\"\"");
            // For example, the text say "hi" becomes the field "say ""hi""", so quotes and commas
            // in a note stay inside one field.
            String format = "\"%s\",\"%s\"";
            Object[] objArr = new Object[]{dateString, text};
            format = String.format(format, Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            rows.add(format);
        }
        return rows;
    }

    @Override
    public String getHeader() {
        String date = this.context.getString(R.string.app_date);
        // The notes column reuses the calendar legend label, so changing that string also changes
        // the export header.
        String notes = this.context.getString(R.string.calendar_legend_notes);
        String format = "\"%s\",\"%s\"";
        Object[] objArr = new Object[]{date, notes};
        format = String.format(format, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
