package supads;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * Functions used where an event sender was given none.
 */
public final class DefaultFunctions {
    /** Takes any event and does nothing; returns null. */
    public static final Function<SparseArray<Object>, Object> EMPTY = event -> null;

    /**
     * This class holds constants only and cannot be instantiated.
     */
    private DefaultFunctions() {}
}
