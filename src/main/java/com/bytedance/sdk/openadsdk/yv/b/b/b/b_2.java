/*
 * Turns draw-video messages into DrawVideoListener calls: id 171101 calls onClick and 171102 calls
 * onClickRetry, with no payload read. The yv.b.iz.b b_2 class sends these ids.
 */
package com.bytedance.sdk.openadsdk.yv.b.b.b;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.function.Function;

import supads.ValueSetBuilder;

public class b_2 implements Function {

    private final TTDrawFeedAd.DrawVideoListener listener;

    public b_2(TTDrawFeedAd.DrawVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object input) {
        return b((SparseArray) input);
    }

    /**
     * Returns null on every path; other ids and a null listener do nothing.
     */
    public Object b(SparseArray<Object> sparseArray) {
        if (listener == null) {
            return null;
        }
        ValueSet vs = ValueSetBuilder.from(sparseArray).build();
        // key -99999987 carries the event id
        switch (vs.intValue(-99999987)){
            case 171101:
                listener.onClick();
                break;
            case 171102:
                listener.onClickRetry();
                break;
        }
        return null;
    }
}
