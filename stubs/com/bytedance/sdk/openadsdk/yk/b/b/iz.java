// Stand-in for the CSJ ad SDK's internal com.bytedance.sdk.openadsdk.yk.b.b.iz (no public registry serves
// the SDK): the host-side CSJSplashAd built around the raw ad object an event carries.
package com.bytedance.sdk.openadsdk.yk.b.b;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class iz implements CSJSplashAd {
    private final Object b;

    public iz(Object ad) {
        this.b = ad;
    }
}
