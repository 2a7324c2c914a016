/*
 * Receives splash-ad events as SparseArray messages and forwards them to a SplashAdListener. The
 * message is wrapped in a ValueSet, its event id is read, and each of three known ids calls one
 * listener method with the object at key 0 wrapped through jc.b and the yk.b.b.iz constructor. The
 * yo.b.iz.b b_2 class builds messages with these same ids.
 */
package com.bytedance.sdk.openadsdk.yo.b.b.b;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.yk.b.b.jc;

import java.util.function.Function;

import supads.ValueSetBuilder;

public class b_2 implements Function {

    private final CSJSplashAd.SplashAdListener listener;

    public b_2(CSJSplashAd.SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object input) {
        // Any input that is not a SparseArray throws ClassCastException here.
        return b((SparseArray) input);
    }

    /**
     * Returns null on every path; with a null listener or array nothing is dispatched, and an id
     * outside the three cases is ignored.
     */
    public Object b(SparseArray<Object> sparseArray) {
        if (listener == null) {
            return null;
        }
        if (sparseArray == null) {
            return null;
        }
        ValueSet vs = ValueSetBuilder.from(sparseArray).build();
        // key -99999987 carries the event id
        switch (vs.intValue(-99999987)){
            case 111101:
                com.bytedance.sdk.openadsdk.yk.b.b.iz ad = new com.bytedance.sdk.openadsdk.yk.b.b.iz(jc.b(vs.objectValue(0, Object.class)));
                listener.onSplashAdShow(ad);
                break;
            case 111102:
                ad = new com.bytedance.sdk.openadsdk.yk.b.b.iz(jc.b(vs.objectValue(0, Object.class)));
                listener.onSplashAdClick(ad);
                break;
            case 111103:
                ad = new com.bytedance.sdk.openadsdk.yk.b.b.iz(jc.b(vs.objectValue(0, Object.class)));
                // Only the close event reads key 1, the close type the sender stores beside the
                // ad.
                int closeType = vs.intValue(1);
                listener.onSplashAdClose(ad, closeType);
                break;
        }
        return null;
    }
}
