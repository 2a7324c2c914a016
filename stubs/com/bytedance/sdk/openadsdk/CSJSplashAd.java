// Stand-in for com.bytedance.sdk.openadsdk.CSJSplashAd of the CSJ (Pangle China) ad SDK, which no public
// registry serves. Only the listener types the bridges in com.bytedance.sdk.openadsdk.yo use.
package com.bytedance.sdk.openadsdk;

public interface CSJSplashAd {

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    interface SplashCardListener {
        void onSplashCardReadyToShow(CSJSplashAd ad);

        void onSplashCardClick();

        void onSplashCardClose();
    }
}
