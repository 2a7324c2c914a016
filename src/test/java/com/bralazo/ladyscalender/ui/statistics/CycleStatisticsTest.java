/*
 * Unit checks of CycleStatistics: rounded averages of period and cycle lengths from unordered
 * periods, null when the data is too short, and the approximate-value text with its dash for null.
 */
package com.bralazo.ladyscalender.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralazo.ladyscalender.db.model.Menstruation;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The averages under the periods chart: both days of a period count, cycles need two starts, input order does not matter. */
public class CycleStatisticsTest {
    private static final LocalDate START = new LocalDate(2023, 1, 1);

    /**
     * Counts days inclusively: period(0, 4) runs from day 0 to day 3.
     */
    private static Menstruation period(int startDay, int days) {
        return new Menstruation(START.plusDays(startDay), START.plusDays(startDay + days - 1));
    }

    @Test
    public void averagesRoundToWholeDaysAndShowADashWithoutData() {
        CycleStatistics statistics = CycleStatistics.INSTANCE;
        // Listed out of order; sorted by start the periods begin on days 0, 29 and 57, giving
        // cycles of 29 and 28 days.
        List<Menstruation> periods = Arrays.asList(period(57, 5), period(0, 4), period(29, 5));
        // (4 + 5 + 5) / 3 = 4.67 and (29 + 28) / 2 = 28.5
        assertEquals(Integer.valueOf(5), statistics.averagePeriodLength(periods));
        assertEquals(Integer.valueOf(29), statistics.averageCycleLength(periods));
        assertEquals("\u2248 29", statistics.formatApprox(statistics.averageCycleLength(periods)));

        List<Menstruation> one = Collections.singletonList(period(0, 1));
        assertEquals(Integer.valueOf(1), statistics.averagePeriodLength(one));
        // A single period has no following start, so there is no cycle length and the result is
        // null; an empty list gives null for the period average too.
        assertNull(statistics.averageCycleLength(one));
        assertNull(statistics.averagePeriodLength(Collections.<Menstruation>emptyList()));
        assertEquals("-", statistics.formatApprox(null));
    }
}
