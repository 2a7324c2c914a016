// Stand-in for com.bytedance.sdk.openadsdk.TTDrawFeedAd of the CSJ (Pangle China) ad SDK, which no public
// registry serves. Only the listener type the bridge in com.bytedance.sdk.openadsdk.yv uses.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd {

    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }
}
