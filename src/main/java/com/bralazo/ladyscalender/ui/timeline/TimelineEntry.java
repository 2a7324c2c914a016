/*
 * Holds what one timeline row shows for a single date: whether a period starts that day, the day's
 * note, its info records sorted by type, and its position within the cycle. TimelineAdapter
 * creates entries with only the date set. It then fills the other fields through setters as it
 * merges records, while the masked constructor supplies defaults for the rest.
 */
package com.bralazo.ladyscalender.ui.timeline;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.db.model.info.Info;

import java.util.List;

import org.joda.time.LocalDate;

public final class TimelineEntry {
    private LocalDate date;
    private boolean marked;
    private String note;
    private List<Info> infoRecords;

    public final void setCycleProgress(float cycleProgress) {
        this.cycleProgress = cycleProgress;
    }

    public final float getCycleProgress() {
        return this.cycleProgress;
    }

    /**
     * Fraction of the cycle reached by this date, for example 0.5 halfway through. The default is
     * -1, and it stays -1 when no enclosing cycle is found.
     */
    private float cycleProgress;

    public final void setMarked(boolean marked) {
        this.marked = marked;
    }

    public final boolean isMarked() {
        return this.marked;
    }

    public final void setNote(String note) {
        Intrinsics.checkParameterIsNotNull(note, "<set-?>");
        this.note = note;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setInfos(List<Info> infoRecords) {
        Intrinsics.checkParameterIsNotNull(infoRecords, "<set-?>");
        this.infoRecords = infoRecords;
    }

    public final List<Info> getInfos() {
        return this.infoRecords;
    }

    public final LocalDate getDate() {
        return this.date;
    }

    /**
     * Rejects a null date, note or info list, and setNote and setInfos check too, so getNote and
     * getInfos never return null.
     */
    public TimelineEntry(LocalDate date, boolean marked, String note, List<Info> infoRecords, float cycleProgress) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        Intrinsics.checkParameterIsNotNull(note, "note");
        Intrinsics.checkParameterIsNotNull(infoRecords, "infoRecords");
        this.date = date;
        this.marked = marked;
        this.note = note;
        this.infoRecords = infoRecords;
        this.cycleProgress = cycleProgress;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public TimelineEntry(LocalDate date, boolean marked, String note, List infoRecords, float cycleProgress, int mask, DefaultConstructorMarker marker) {
        // Example: mask 30 (bits 2, 4, 8 and 16) keeps only the date, giving an unmarked entry
        // with an empty note, no infos and progress -1. Mask 31 also replaces the date with
        // today's.
        this((mask & 1) != 0 ? new LocalDate() : date,
                (mask & 2) != 0 ? false : marked,
                (mask & 4) != 0 ? "" : note,
                (mask & 8) != 0 ? CollectionsKt.emptyList() : infoRecords,
                (mask & 16) != 0 ? -1.0F : cycleProgress);
    }

    public TimelineEntry() {
        // All five bits are set, so the entry is for today, with every other field at its default.
        this((LocalDate) null, false, (String) null, (List) null, 0.0F, 31, (DefaultConstructorMarker) null);
    }
}
