/*
 * Builds and holds a per-date lookup of calendar markings (recorded and projected period runs,
 * fertile and ovulation days, and days with logged info or notes) for a three-month window around
 * a displayed month. setDisplayMonth only moves the minDate..maxDate window, and refresh must be
 * called afterwards to rebuild the lookup: it clears the map, then runs the cycle, info and note
 * marking steps, which create day models on demand through getOrCreateDayModel. The query methods
 * read from that map, so their answers reflect the state at the last refresh. Two small setter
 * objects let one segment-marking routine write to either the period field or the projected field
 * of a day.
 */
package com.bralazo.ladyscalender.ui.calendar;

import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.dao.NoteDao;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.CycleCalculator;
import com.bralazo.ladyscalender.services.CycleDayType;
import com.bralazo.ladyscalender.services.DateRange;
import com.bralazo.ladyscalender.services.FertilityLevel;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

/**
 * The model that holds the cycle markings for every date of the displayed calendar range.
 */

public final class CycleCalendarModel {

    // ------------------------------------------
    // region: Fields.
    // ------------------------------------------

    private final CycleCalculator cycleCalculator = new CycleCalculator();
    private final MenstruationDao menstruationDao = AppDatabase.getInstance().getPeriodDao();
    private final InfoDao infoDao = AppDatabase.getInstance().getInfoDao();
    private final NoteDao noteDao = AppDatabase.getInstance().getNoteDao();
    /**
     * Supplies the cycle and menstruation lengths that bound the range in getPregnancyChance.
     */
    private final AppSettings cycleSettings = AppSettings.Companion.getInstance();

    /** A lookup table to get a `CycleDayModel` for any date. */
    private final HashMap<LocalDate, CycleDayModel> dayModels = new HashMap<>();

    /**
     * The range of dates for which to mark all the relevant cycle days. Note that the markings
     * outside of this range will be incorrect.
     */
    public LocalDate minDate;
    /**
     * Both bounds are set only by setDisplayMonth and are passed as the range to every query that
     * refresh runs.
     */
    public LocalDate maxDate;

    // endregion

    // ------------------------------------------
    // region: Initialization.
    // ------------------------------------------

    public CycleCalendarModel() {
        // Only the date window is set here; dayModels stays empty until refresh is called, so
        // before that every date reads as CycleDayType.NONE.
        setDisplayMonth(new LocalDate());
    }

    // endregion

    // ------------------------------------------
    // region: Public methods.
    // ------------------------------------------

    public final HashMap<LocalDate, CycleDayModel> getDayModels() {
        return dayModels;
    }

    /**
     * Snaps the date to the first of its month, then sets minDate one month earlier and maxDate
     * two months later. For any day in month M, minDate is the 1st of M-1 and maxDate the 1st of
     * M+2. Callers must call refresh afterwards for the markings to follow the new window.
     */
    public final void setDisplayMonth(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        LocalDate monthStart = date.dayOfMonth().withMinimumValue();
        LocalDate minDate = monthStart.minusMonths(1);
        Intrinsics.checkExpressionValueIsNotNull(minDate, "monthStart.minusMonths(1)");
        this.minDate = minDate;
        LocalDate maxDate = monthStart.plusMonths(2);
        Intrinsics.checkExpressionValueIsNotNull(maxDate, "monthStart.plusMonths(2)");
        this.maxDate = maxDate;
    }

    /** Recalculates the values of all the `CycleDayModel`s held within this model. */
    public final void refresh() {
        // Clearing first drops dates that no longer have any marking, for example after a record
        // was deleted or the window moved; each step below recreates only the dates it touches.
        dayModels.clear();
        markCycleDays();
        // Each marking step writes only its own fields of a day model, so these three calls do not
        // overwrite one another.
        markInfoDays();
        markNotes();
    }

    // region: Public methods that query the data.

    @NotNull
    public final CycleDayType getCycleDayType(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        // Dates that no step marked, including any outside minDate..maxDate, have no entry and
        // read as NONE.
        CycleDayModel model = dayModels.get(date);
        if (model != null) {
            Intrinsics.checkExpressionValueIsNotNull(model, "datesModels.get(date) ?: return CycleDayType.NONE");
            // Precedence is recorded period, then projected period, then ovulation, then fertile.
            // A day that is both in a recorded period and fertile reads as PERIOD.
            return model.getPeriodSegment() != SegmentType.SEGMENT_NONE ? CycleDayType.PERIOD :
                    (model.getProjectedSegment() != SegmentType.SEGMENT_NONE ? CycleDayType.PROJECTED_PERIOD :
                            (model.isOvulation() ? CycleDayType.OVULATION :
                                    (model.isFertile() ? CycleDayType.FERTILE : CycleDayType.NONE)));
        } else {
            return CycleDayType.NONE;
        }
    }

    @NotNull
    public final FertilityLevel getPregnancyChance(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        // getOrNull returns null for an empty list, so with no stored menstruation at all the
        // method returns NONE.
        Menstruation oldestPeriod = CollectionsKt.getOrNull(menstruationDao.findOldest(1),0);
        if (oldestPeriod != null) {
            Menstruation latestPeriod = CollectionsKt.getOrNull(menstruationDao.findLatest(1), 0);
            if (latestPeriod != null) {
                // With a cycle length of 28 and a menstruation length of 5, endDate is 32 days
                // after the latest period's start.
                LocalDate endDate = latestPeriod
                        .getFromDate()
                        .plusDays(
                                cycleSettings.getCycleLength()
                                +
                                cycleSettings.getMenstruationLength() - 1
                        );
                // The allowed range runs from the oldest period's start to endDate, both ends
                // inclusive; dates outside it get NONE.
                if (date.compareTo((ReadablePartial) oldestPeriod.getFromDate()) < 0 ||
                        date.compareTo((ReadablePartial )endDate) > 0) {
                    return FertilityLevel.NONE;
                }
            } else {
                return FertilityLevel.NONE;
            }
        } else {
            return FertilityLevel.NONE;
        }

        // Reads the markings from the last refresh, so an in-range date outside minDate..maxDate
        // has no model and ends up as LOW.
        CycleDayType dayType = getCycleDayType(date);
        FertilityLevel pregnancyChance;
        // OVULATION maps to HIGH and FERTILE to MEDIUM; every other type, including PERIOD,
        // PROJECTED_PERIOD and NONE, maps to LOW.
        switch (dayType) {
            case OVULATION:
                pregnancyChance = FertilityLevel.HIGH;
                break;
            case FERTILE:
                pregnancyChance = FertilityLevel.MEDIUM;
                break;
            default:
                pregnancyChance = FertilityLevel.LOW;
                break;
        }

        return pregnancyChance;
    }

    // endregion

    // endregion

    // ------------------------------------------
    // region: Instance methods.
    // ------------------------------------------

    @NotNull
    private CycleDayModel getOrCreateDayModel(LocalDate date) {
        // Creates an empty model on first use, so marking steps can set flags on dates that have
        // no entry yet.
        if (dayModels.get(date) == null) {
            dayModels.put(date, new CycleDayModel());
        }

        CycleDayModel model = dayModels.get(date);
        // The model was just stored, so this throw only fires if the map lookup fails to return
        // it.
        if (model == null) {
            Intrinsics.throwNpe();
        }

        return model;
    }

    /**
     * Takes the day before the fertile window's end date; a window ending on cycle day 14 puts
     * ovulation on day 13.
     */
    private LocalDate getOvulationDay(DateRange fertilePeriod) {
        LocalDate date = fertilePeriod.getEnd().minusDays(1);
        Intrinsics.checkExpressionValueIsNotNull(date, "fertilePeriod.toDate.minusDays(1)");
        return date;
    }

    /**
     * Updates the `CycleDayModel`s held internally to mark the cycle days within the date range
     * they represent.
     */
    private void markCycleDays() {
        // Clears only the cycle fields of existing models; the info and note flags are left as
        // they are.
        for (CycleDayModel model : dayModels.values()) {
            model.setPeriodSegment(SegmentType.SEGMENT_NONE);
            model.setProjectedSegment(SegmentType.SEGMENT_NONE);
            model.setFertile(false);
            model.setOvulation(false);
        }

        // Mark the projected period segments.
        markSegments(
                cycleCalculator.getMenstruationsBetween(minDate, maxDate),
                ProjectedSegmentSetter.INSTANCE
        );

        // Mark the true period segments. These take precedence over the projected segments
        // when the day type is read.
        markSegments(
                menstruationDao.findBetween(minDate, maxDate),
                PeriodSegmentSetter.INSTANCE
        );

        // Sets the ovulation flag apart from the fertile flag, so getCycleDayType can report
        // OVULATION ahead of FERTILE for that day.
        for (DateRange fertilePeriod : cycleCalculator.calculateFertileWindows(minDate, maxDate)) {
            CycleDayModel ovulationDay = getOrCreateDayModel(getOvulationDay(fertilePeriod));
            ovulationDay.setOvulation(true);

            for (LocalDate date : fertilePeriod.dates()) {
                getOrCreateDayModel(date).setFertile(true);
            }
        }
    }

    /**
     * @param setter  A setter function that sets the appropriate segment over a `CycleDayModel`
     * instance.
     */
    private void markSegments(List<Menstruation> menstruations, Function2<? super CycleDayModel, ? super SegmentType, Unit> setter) {
        // Menstruations that overlap share dates, and the record that comes later in the list sets
        // the shared days last.
        for (Menstruation menstruation : menstruations) {
            // A one-day run gets SEGMENT_BOTH so it is drawn as both start and end.
            if (Intrinsics.areEqual(menstruation.getFromDate(), menstruation.getToDate())) {
                setter.invoke(getOrCreateDayModel(menstruation.getFromDate()), SegmentType.SEGMENT_BOTH);
            } else {
                setter.invoke(getOrCreateDayModel(menstruation.getFromDate()), SegmentType.SEGMENT_START);
                setter.invoke(getOrCreateDayModel(menstruation.getToDate()), SegmentType.SEGMENT_END);

                // Covers the days strictly between start and end: a run from day d to d+4 gives d
                // START, d+1 to d+3 MIDDLE, and d+4 END.
                for (
                    LocalDate date = menstruation.getFromDate().plusDays(1);
                    !date.isAfter(menstruation.getToDate().minusDays(1));
                    date = date.plusDays(1)
                ) {
                    Intrinsics.checkExpressionValueIsNotNull(date, "date");
                    setter.invoke(getOrCreateDayModel(date), SegmentType.SEGMENT_MIDDLE);
                }
            }
        }
    }

    /**
     * Updates the `CycleDayModel`s held internally to mark the dates that have logged `Info`
     * records.
     */
    private void markInfoDays() {
        // The mask 50 leaves the second, fifth and sixth arguments at their defaults.
        List<Info> infoRecords = (List<Info>) InfoDao.queryInfos$default(
                infoDao,
                CollectionsKt.listOf(
                        InfoCategory.FLOW,
                        InfoCategory.MOOD,
                        InfoCategory.SYMPTOMS,
                        InfoCategory.SEX,
                        InfoCategory.OVULATION
                ),
                null,
                minDate,
                maxDate,
                false,
                null,
                50,
                null
        );
        // One record in any listed category is enough to flag its date; further records on the
        // same date set the same flag again.
        for (Info info : infoRecords) {
            getOrCreateDayModel(info.getDate()).setInfoLogged(true);
        }
    }

    /** Updates the `CycleDayModel`s held internally to mark the dates that have logged notes. */
    private void markNotes() {
        // Flags every date in the window that has at least one note.
        List<Note> notes = noteDao.findBetween(minDate, maxDate);
        for (Note note : notes) {
            getOrCreateDayModel(note.getDate()).setNoteLogged(true);
        }
    }

    // endregion

    // ------------------------------------------
    // region: Auxiliary classes and definitions.
    // ------------------------------------------

        public static enum SegmentType {
            /**
             * SEGMENT_START and SEGMENT_END mark the first and last day of a run longer than one
             * day, SEGMENT_BOTH marks a run of one day, and SEGMENT_MIDDLE marks each day strictly
             * between.
             */
            SEGMENT_START,
            SEGMENT_END,
            SEGMENT_BOTH,
            SEGMENT_MIDDLE,
            /**
             * The starting value of both segment fields in a new day model; it means the day is in
             * no run.
             */
            SEGMENT_NONE
        }
    // endregion
    
    public static final class CycleDayModel {
        /**
         * Recorded and projected runs are kept in separate fields so both can be set on one day,
         * and getCycleDayType picks between them by precedence.
         */
        @NotNull
        private SegmentType periodSegment = SegmentType.SEGMENT_NONE;
        @NotNull
        private SegmentType projectedSegment = SegmentType.SEGMENT_NONE;
        /**
         * Set by markCycleDays from the calculated fertile windows; false for a new model.
         */
        private boolean fertile;
        private boolean ovulation;
        /**
         * Set by markInfoDays and markNotes; false for a new model and never reset by
         * markCycleDays.
         */
        private boolean infoLogged;
        private boolean noteLogged;

        @NotNull
        public final SegmentType getPeriodSegment() {
            return this.periodSegment;
        }

        public final void setPeriodSegment(@NotNull SegmentType periodSegment) {
            // Rejects null with an exception, so the field always holds a SegmentType.
            Intrinsics.checkParameterIsNotNull(periodSegment, "<set-?>");
            this.periodSegment = periodSegment;
        }

        @NotNull
        public final SegmentType getProjectedSegment() {
            return this.projectedSegment;
        }

        public final void setProjectedSegment(@NotNull SegmentType projectedSegment) {
            Intrinsics.checkParameterIsNotNull(projectedSegment, "<set-?>");
            this.projectedSegment = projectedSegment;
        }

        public final void setFertile(boolean fertile) {
            this.fertile = fertile;
        }

        public final boolean isFertile() {
            return this.fertile;
        }

        public final void setOvulation(boolean ovulation) {
            this.ovulation = ovulation;
        }

        public final boolean isOvulation() {
            return this.ovulation;
        }

        public final void setInfoLogged(boolean infoLogged) {
            this.infoLogged = infoLogged;
        }

        public final boolean isInfoLogged() {
            return this.infoLogged;
        }

        public final void setNoteLogged(boolean noteLogged) {
            this.noteLogged = noteLogged;
        }

        public final boolean isNoteLogged() {
            return this.noteLogged;
        }
    }
    // endregion
}
