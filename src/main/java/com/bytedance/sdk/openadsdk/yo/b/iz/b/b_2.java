/*
 * Builds splash-ad event messages and passes each to the wrapped function. Show and click carry
 * the ad at key 0, and close also carries the close type at key 1. Every message tags its event id
 * and Void.class as the result type. These match the ids the yo.b.b.b b_2 dispatcher switches on.
 */
package com.bytedance.sdk.openadsdk.yo.b.iz.b;

import android.util.SparseArray;

import java.util.function.Function;

import supads.DefaultFunctions;

public class b_2 {

    private final Function<SparseArray<Object>, Object> function;

    public b_2(Function<SparseArray<Object>, Object> function) {
        // A null function becomes DefaultFunctions.EMPTY, so the send methods call apply without a
        // null check.
        this.function = function == null ? DefaultFunctions.EMPTY : function;
    }

    // key -99999987 carries the event id, -99999985 the result type
    public void b(com.bytedance.sdk.openadsdk.yk.qp.iz.iz ad) {
        // Capacity 3 matches the three entries put here; the close message holds four.
        SparseArray sparseArray = new SparseArray(3);
        sparseArray.put(0, ad);
        sparseArray.put(-99999987, 111101);
        sparseArray.put(-99999985, Void.class);
        function.apply(sparseArray);
    }

    public void b(com.bytedance.sdk.openadsdk.yk.qp.iz.iz ad, int closeType) {
        SparseArray sparseArray = new SparseArray(4);
        sparseArray.put(0, ad);
        sparseArray.put(1, closeType);
        sparseArray.put(-99999987, 111103);
        sparseArray.put(-99999985, Void.class);
        function.apply(sparseArray);
    }

    public void iz(com.bytedance.sdk.openadsdk.yk.qp.iz.iz ad) {
        SparseArray sparseArray = new SparseArray(3);
        sparseArray.put(0, ad);
        sparseArray.put(-99999987, 111102);
        sparseArray.put(-99999985, Void.class);
        function.apply(sparseArray);
    }
}
