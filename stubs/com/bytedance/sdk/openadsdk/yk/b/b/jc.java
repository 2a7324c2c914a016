// Stand-in for the CSJ ad SDK's internal com.bytedance.sdk.openadsdk.yk.b.b.jc (no public registry serves
// the SDK): turns the raw ad object of an event's slot 0 into what the host-side ad wrapper iz takes.
// Here it hands the object on unchanged.
package com.bytedance.sdk.openadsdk.yk.b.b;

public class jc {
    public static Object b(Object ad) {
        return ad;
    }
}
