/*
 * Computes average bleeding length and average gap between bleeding starts from a list of
 * Menstruation records, and turns an optional number into an approximate-value label. Both
 * averages return null when there is not enough data, and formatApprox turns that null into a
 * dash. PeriodBarChart calls all three through the shared INSTANCE.
 */
package com.bralazo.ladyscalender.ui.statistics;

import com.bralazo.ladyscalender.db.model.Menstruation;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import org.joda.time.Days;

public final class CycleStatistics {
    public static final CycleStatistics INSTANCE = new CycleStatistics();

    private CycleStatistics() {}

    public final Integer averagePeriodLength(List<Menstruation> periods) {
        if (periods.isEmpty()) {
            return null;
        }

        int totalSum = 0;
        for (Menstruation period : periods) {
            // The +1 counts both end days, so a bleeding whose to-date is four days after its
            // from-date counts as 5 days.
            totalSum += Days.daysBetween(period.getFromDate(), period.getToDate()).getDays() + 1;
        }
        // Rounds to the nearest whole day, so lengths 5 and 6 give 11 / 2 = 5.5, which rounds to
        // 6.
        return Math.round(totalSum * 1.0f / periods.size());
    }

    public final Integer averageCycleLength(List<Menstruation> inputBleedings) {
        // Sorting by start date makes consecutive entries neighbours in time; with fewer than two
        // records there is no interval, so the result is null.
        List<Menstruation> bleedings = CollectionsKt.sortedWith(inputBleedings, new FromDateComparator<Menstruation>());
        if (bleedings.size() <= 1) {
            return null;
        }

        int totalSum = 0;
        for (int i = 0; i < bleedings.size() - 1; i++) {
            Menstruation currentBleeding = bleedings.get(i);
            Menstruation nextBleeding = bleedings.get(i + 1);
            // Measures from start to next start, without +1; starts on day 0, day 28 and day 58
            // give 28 + 30 = 58 over 2 gaps, an average of 29.
            totalSum += Days.daysBetween(currentBleeding.getFromDate(), nextBleeding.getFromDate()).getDays();
        }
        return Math.round(totalSum * 1.0f / (bleedings.size() - 1));
    }

    public final String formatApprox(Number value) {
        return value == null ? "-" : "\u2248 " + value.toString();
    }

    static final class FromDateComparator<T extends Menstruation> implements Comparator<T> {
        @Override
        public final int compare(T o1, T o2) {
            return ComparisonsKt.compareValues(o1.getFromDate(), o2.getFromDate());
        }
    }
}
