/*
 * Forwards splash-card events from SparseArray messages to a SplashCardListener. Click and close
 * carry no payload, while ready-to-show wraps the object at key 0 through jc.b and the yk.b.b.iz
 * constructor. The yo.b.iz.b iz class sends these same ids.
 */
package com.bytedance.sdk.openadsdk.yo.b.b.b;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.yk.b.b.jc;

import java.util.function.Function;

import supads.ValueSetBuilder;

public class iz implements Function {

    private final CSJSplashAd.SplashCardListener listener;

    public iz(CSJSplashAd.SplashCardListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object input) {
        return b((SparseArray) input);
    }

    /**
     * Always returns null. With no listener the message is not read, and ids outside the three
     * cases do nothing.
     */
    public Object b(SparseArray<Object> sparseArray) {
        if (listener == null) {
            return null;
        }
        ValueSet vs = ValueSetBuilder.from(sparseArray).build();
        // key -99999987 carries the event id
        switch (vs.intValue(-99999987)) {
            case 112102: {
                listener.onSplashCardClick();
                break;
            }
            case 112103: {
                listener.onSplashCardClose();
                break;
            }
            case 121201: {
                com.bytedance.sdk.openadsdk.yk.b.b.iz ad = new com.bytedance.sdk.openadsdk.yk.b.b.iz(jc.b(vs.objectValue(0, Object.class)));
                listener.onSplashCardReadyToShow(ad);
                break;
            }
        }
        return null;
    }
}
