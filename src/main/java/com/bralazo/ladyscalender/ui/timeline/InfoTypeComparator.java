package com.bralazo.ladyscalender.ui.timeline;

import com.bralazo.ladyscalender.db.model.info.Info;

import java.util.Comparator;

// Orders info records by the declaration order of their type.
public final class InfoTypeComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Both arguments are cast to Info, so any other element type throws ClassCastException.
        // Records of the same type compare equal.
        return b.b.a_2.a((Comparable) Integer.valueOf(((Info) first).getType().ordinal()),
                (Comparable) Integer.valueOf(((Info) second).getType().ordinal()));
    }
}
