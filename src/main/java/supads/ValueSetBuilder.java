/*
 * Wraps an event's SparseArray in a read-only ValueSet whose lookups return defaults instead of
 * failing.
 */
package supads;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builds a ValueSet over an event's SparseArray; a null array gives an empty set.
 */
public class ValueSetBuilder {
    private final SparseArray<Object> values;

    private ValueSetBuilder(SparseArray<Object> values) {
        this.values = values;
    }

    public static ValueSetBuilder from(SparseArray<Object> values) {
        return new ValueSetBuilder(values);
    }

    public ValueSet build() {
        // Copied to a final local so the anonymous ValueSet can capture it; when it is null, every
        // lookup misses.
        final SparseArray<Object> array = values;
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                Object value = array == null ? null : array.get(key);
                // A missing key and a non-Integer value both give 0, so a caller cannot tell an
                // absent value from a stored zero.
                return value instanceof Integer ? (Integer) value : 0;
            }

            @Override
            public <T> T objectValue(int key, Class<T> cls) {
                Object value = array == null ? null : array.get(key);
                // A wrong type gives null just as a missing key does; for example, a String stored
                // under the key and asked for as Integer returns null.
                return cls.isInstance(value) ? cls.cast(value) : null;
            }
        };
    }
}
