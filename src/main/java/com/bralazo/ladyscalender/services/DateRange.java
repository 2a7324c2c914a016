/*
 * Holds an inclusive span between two non-null local dates and expands it into individual days.
 * setStart can move the start, but the end is fixed at construction.
 */
package com.bralazo.ladyscalender.services;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

public final class DateRange {
    private LocalDate start;
    private LocalDate end;

    public DateRange(LocalDate fromDate, LocalDate toDate) {
        Intrinsics.checkParameterIsNotNull(fromDate, "fromDate");
        Intrinsics.checkParameterIsNotNull(toDate, "toDate");
        this.start = fromDate;
        this.end = toDate;
    }

    public final void setStart(LocalDate start) {
        Intrinsics.checkParameterIsNotNull(start, "<set-?>");
        this.start = start;
    }

    public final LocalDate getStart() {
        return this.start;
    }

    public final LocalDate getEnd() {
        return this.end;
    }

    /**
     * Adds each day from start to end inclusive in ascending order, which LinkedHashSet keeps. An
     * end two days after the start gives three dates, equal ends give one, and a start after the
     * end gives an empty set.
     */
    public final Set<LocalDate> dates() {
        Set dates = (Set)(new LinkedHashSet());
        if (this.start.compareTo((ReadablePartial)this.end) > 0) {
            return dates;
        } else {
            for(LocalDate date = this.start; date.compareTo((ReadablePartial)this.end) <= 0; date = date.plusDays(1)) {
                Intrinsics.checkExpressionValueIsNotNull(date, "date");
                dates.add(date);
            }

            return dates;
        }
    }
}
