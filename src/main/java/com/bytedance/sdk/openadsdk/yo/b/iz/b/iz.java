/*
 * Sends splash-card events to the wrapped function as SparseArray messages. b() sends click
 * (112102), iz() sends close (112103), and b(ad) sends ready-to-show (121201) with the ad at key
 * 0. These ids match the cases in the yo.b.b.b iz dispatcher.
 */
package com.bytedance.sdk.openadsdk.yo.b.iz.b;

import android.util.SparseArray;

import java.util.function.Function;

import supads.DefaultFunctions;

public class iz {
    private final Function<SparseArray<Object>, Object> function;

    public iz(Function<SparseArray<Object>, Object> function) {
        // Null falls back to DefaultFunctions.EMPTY, so apply can be called unconditionally.
        this.function = function == null ? DefaultFunctions.EMPTY : function;
    }

    // key -99999987 carries the event id, -99999985 the result type
    public void b() {
        SparseArray sparseArray = new SparseArray(2);
        sparseArray.put(-99999987, 112102);
        sparseArray.put(-99999985, Void.class);
        function.apply(sparseArray);
    }

    public void b(com.bytedance.sdk.openadsdk.yk.qp.iz.iz ad) {
        SparseArray sparseArray = new SparseArray(3);
        sparseArray.put(0, ad);
        sparseArray.put(-99999987, 121201);
        sparseArray.put(-99999985, Void.class);
        function.apply(sparseArray);
    }

    public void iz() {
        SparseArray sparseArray = new SparseArray(2);
        sparseArray.put(-99999987, 112103);
        sparseArray.put(-99999985, Void.class);
        function.apply(sparseArray);
    }
}
