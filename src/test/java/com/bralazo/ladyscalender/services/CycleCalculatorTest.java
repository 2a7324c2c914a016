/*
 * Tests CycleCalculator's projections over periods saved through the period DAO, starting from 1
 * January 2024. A new CycleCalculator is built for each check, so every call reads the database
 * and settings as they stand at that moment. The helper period(from, days) saves a range that
 * includes both its ends.
 */
package com.bralazo.ladyscalender.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.db.model.info.MeasureUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Cycle maths over periods stored in the app's database, with the app's settings (cycle 28, period 5, luteal 14). */
@RunWith(RobolectricTestRunner.class)
public class CycleCalculatorTest {
    private final LocalDate jan1 = new LocalDate(2024, 1, 1);

    private void period(LocalDate from, int days) {
        // The end is days minus 1 after the start, so period(jan1, 5) covers 1 to 5 January.
        AppDatabase.Companion.requireInstance().getPeriodDao().save(new Menstruation(from, from.plusDays(days - 1)));
    }

    @Test
    public void nextPeriodIsProjectedOneCycleAfterTheLatest() {
        // With no period stored there is nothing to project from, so the result is null.
        assertNull(new CycleCalculator().projectNextMenstruation());
        period(jan1, 5);
        Menstruation next = new CycleCalculator().projectNextMenstruation();
        // The next period starts one 28-day cycle after 1 January, on 29 January, and keeps the
        // 5-day length, ending 2 February.
        assertEquals(new LocalDate(2024, 1, 29), next.getFromDate());
        assertEquals(new LocalDate(2024, 2, 2), next.getToDate());
        // From 26 January, the projected start on the 29th is 3 days away.
        assertEquals(Integer.valueOf(3), new CycleCalculator().daysUntilNextMenstruation(new LocalDate(2024, 1, 26)));
        // Only projections fall between 10 January and 1 March: 29 Jan to 2 Feb, then one cycle
        // on, 26 Feb to 1 Mar; the stored period ended before 10 January.
        assertEquals(Arrays.asList(new Menstruation(new LocalDate(2024, 1, 29), new LocalDate(2024, 2, 2)),
                new Menstruation(new LocalDate(2024, 2, 26), new LocalDate(2024, 3, 1))),
                new CycleCalculator().getMenstruationsBetween(new LocalDate(2024, 1, 10), new LocalDate(2024, 3, 1)));
    }

    @Test
    public void fertileWindowEndsTheDayAfterOvulation() {
        period(jan1, 5);
        period(jan1.plusDays(28), 5);
        List<DateRange> windows = new CycleCalculator().calculateFertileWindows(jan1, new LocalDate(2024, 2, 28));
        // projected period Feb 26 → ovulation Feb 12; recorded Jan 29 → ovulation Jan 15
        assertEquals(new LocalDate(2024, 2, 7), windows.get(0).getStart());
        // Each window runs from five days before ovulation to the day after, so ovulation on 12
        // February gives 7 to 13 February; the later cycle comes first in the list.
        assertEquals(new LocalDate(2024, 2, 13), windows.get(0).getEnd());
        assertEquals(new LocalDate(2024, 1, 10), windows.get(1).getStart());
        assertEquals(new LocalDate(2024, 1, 16), windows.get(1).getEnd());

        // a logged ovulation wins over the computed one
        AppDatabase.Companion.requireInstance().getInfoDao().save(
                new Info(InfoCategory.OVULATION, new LocalDate(2024, 1, 18), InfoItem.OVULATION, 0.0, MeasureUnit.NONE, ""));
        // Logged ovulation on 18 January moves the earlier window's end to the 19th.
        assertEquals(new LocalDate(2024, 1, 19), new CycleCalculator().calculateFertileWindows(jan1, new LocalDate(2024, 2, 28)).get(1).getEnd());

        AppSettings.Companion.getInstance().setOvulationEnabled(false);
        // With ovulation turned off, no window is returned at all.
        assertEquals(0, new CycleCalculator().calculateFertileWindows(jan1, new LocalDate(2024, 2, 28)).size());
    }

    @Test
    public void cycleDayCountsFromTheLatestStart() {
        period(jan1, 5);
        // The start date itself is cycle day 1, so ten days later is day 11.
        assertEquals(Integer.valueOf(1), new CycleCalculator().getCycleDay(jan1));
        assertEquals(Integer.valueOf(11), new CycleCalculator().getCycleDay(jan1.plusDays(10)));
        // Before the first stored period there is no cycle, so the result is null.
        assertNull(new CycleCalculator().getCycleDay(jan1.minusDays(1)));
        // During the period, the next start is one full cycle on, on 29 January.
        assertEquals(new LocalDate(2024, 1, 29), new CycleCalculator().getNextCycleStart(jan1.plusDays(3)));
    }

    @Test
    public void recalculateAveragesLengthsAndSkipsIrregularCycles() {
        // Periods of 4, 5, 6 and 5 days start on 1 Jan, 28 Jan, 27 Feb and 7 May, giving cycles of
        // 27, 30 and 70 days.
        period(jan1, 4);
        period(jan1.plusDays(27), 5);
        period(jan1.plusDays(27 + 30), 6);
        period(jan1.plusDays(27 + 30 + 70), 5); // a 70-day cycle is irregular and ignored
        new CycleCalculator().recalculate();
        AppSettings settings = AppSettings.Companion.getInstance();
        // Period lengths average 5 whether or not the last period counts: 20/4 and 15/3.
        assertEquals(5, settings.getMenstruationLength());
        assertEquals(29, settings.getCycleLength()); // (27 + 30) / 2 = 28.5 rounds up

        // Turning off the irregular skip makes the 70-day cycle count in the average.
        settings.setAutomaticIgnoreIrregular(false);
        new CycleCalculator().recalculate();
        assertEquals(42, settings.getCycleLength()); // (27 + 30 + 70) / 3
    }
}
