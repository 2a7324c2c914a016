/*
 * Sends draw-video events through the wrapped function, with a null function replaced by
 * DefaultFunctions.EMPTY. iz() sends the click id 171101 and b() the retry id 171102, each as a
 * two-entry message holding only the event id and Void.class.
 */
package com.bytedance.sdk.openadsdk.yv.b.iz.b;

import android.util.SparseArray;

import java.util.function.Function;

import supads.DefaultFunctions;

public class b_2 {

    private final Function<SparseArray<Object>, Object> function;

    public b_2(Function<SparseArray<Object>, Object> function) {
        this.function = function == null ? DefaultFunctions.EMPTY : function;
    }

    // key -99999987 carries the event id, -99999985 the result type
    public void b() {
        SparseArray sparseArray = new SparseArray(2);
        sparseArray.put(-99999987, 171102);
        sparseArray.put(-99999985, Void.class);
        function.apply(sparseArray);
    }

    public void iz() {
        SparseArray sparseArray = new SparseArray(2);
        sparseArray.put(-99999987, 171101);
        sparseArray.put(-99999985, Void.class);
        function.apply(sparseArray);
    }
}
