/*
 * Holds one calendar day's details in read-only form: its date, its info records, an optional note
 * text, an optional cycle day number, the cycle day type and the pregnancy chance.
 */
package com.bralazo.ladyscalender.ui.calendar.info;

import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.services.CycleDayType;
import com.bralazo.ladyscalender.services.FertilityLevel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

public final class CalendarDayInfo {
    @NotNull
    private final LocalDate date;
    @NotNull
    private final List<Info> infoRecords;
    @Nullable
    private final String noteText;
    @Nullable
    private final Integer cycleDay;
    @NotNull
    private final CycleDayType cycleDayType;
    @NotNull
    private final FertilityLevel pregnancyChance;

    @NotNull
    public final LocalDate getDate() {
        return this.date;
    }

    @NotNull
    public final List<Info> getInfoRecords() {
        return this.infoRecords;
    }

    @Nullable
    public final String getNoteText() {
        return this.noteText;
    }

    @Nullable
    public final Integer getCycleDay() {
        return this.cycleDay;
    }

    @NotNull
    public final CycleDayType getCycleDayType() {
        return this.cycleDayType;
    }

    @NotNull
    public final FertilityLevel getPregnancyChance() {
        return this.pregnancyChance;
    }

    /**
     * The date, info records, day type and pregnancy chance must not be null, and a null throws at
     * once; noteText and cycleDay may be null. The list reference is kept as passed, so later
     * changes the caller makes to that list still show through getInfoRecords.
     */
    public CalendarDayInfo(@NotNull LocalDate date, @NotNull List<Info> infoRecords, @Nullable String noteText, @Nullable Integer cycleDay, @NotNull CycleDayType cycleDayType, @NotNull FertilityLevel pregnancyChance) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        Intrinsics.checkParameterIsNotNull(infoRecords, "infoRecords");
        Intrinsics.checkParameterIsNotNull(cycleDayType, "cycleDayType");
        Intrinsics.checkParameterIsNotNull(pregnancyChance, "pregnancyChance");
        this.date = date;
        this.infoRecords = infoRecords;
        this.noteText = noteText;
        this.cycleDay = cycleDay;
        this.cycleDayType = cycleDayType;
        this.pregnancyChance = pregnancyChance;
    }
}
