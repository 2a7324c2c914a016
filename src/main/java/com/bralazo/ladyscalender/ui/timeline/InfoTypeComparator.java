/*
 * Sorts a day's info records for the timeline. Both arguments are cast to Info, so any other
 * element type throws ClassCastException, and their type ordinals are compared as integers.
 */
package com.bralazo.ladyscalender.ui.timeline;

import com.bralazo.ladyscalender.db.model.info.Info;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders info records by the declaration order of their type.
public final class InfoTypeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues((Comparable) Integer.valueOf(((Info) first).getType().ordinal()),
                (Comparable) Integer.valueOf(((Info) second).getType().ordinal()));
    }
}
