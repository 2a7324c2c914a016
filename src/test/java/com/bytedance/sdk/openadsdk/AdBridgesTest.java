/*
 * Pairs each sender with a bridge built around an anonymous listener that appends a token for each
 * callback. The test then calls the sender and compares the collected tokens, so one assertion
 * checks both which listener method ran and in what order. Covers the splash, splash card and draw
 * video listeners.
 */
package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each sender builds its SparseArray event and the bridge hands it to the right listener method. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgesTest {

    @Test
    public void splashEventsReachTheirListenerMethods() {
        // Records callbacks in call order; the close type is appended so its value is checked as
        // well.
        final StringBuilder calls = new StringBuilder();
        CSJSplashAd.SplashAdListener listener = new CSJSplashAd.SplashAdListener() {
            public void onSplashAdShow(CSJSplashAd ad) { calls.append("show "); }
            public void onSplashAdClick(CSJSplashAd ad) { calls.append("click "); }
            public void onSplashAdClose(CSJSplashAd ad, int closeType) { calls.append("close").append(closeType); }
        };
        com.bytedance.sdk.openadsdk.yo.b.iz.b.b_2 sender =
                new com.bytedance.sdk.openadsdk.yo.b.iz.b.b_2(new com.bytedance.sdk.openadsdk.yo.b.b.b.b_2(listener));
        com.bytedance.sdk.openadsdk.yk.qp.iz.iz ad = new com.bytedance.sdk.openadsdk.yk.qp.iz.iz();
        sender.b(ad);
        sender.iz(ad);
        // Close type 3 must reach onSplashAdClose unchanged.
        sender.b(ad, 3);
        assertEquals("show click close3", calls.toString());
    }

    @Test
    public void splashCardEventsReachTheirListenerMethods() {
        final StringBuilder calls = new StringBuilder();
        com.bytedance.sdk.openadsdk.yo.b.iz.b.iz sender = new com.bytedance.sdk.openadsdk.yo.b.iz.b.iz(
                new com.bytedance.sdk.openadsdk.yo.b.b.b.iz(new CSJSplashAd.SplashCardListener() {
                    // Writes ready only if the ad passed to the sender reaches the listener as
                    // non-null.
                    public void onSplashCardReadyToShow(CSJSplashAd ad) { calls.append(ad != null ? "ready " : "null "); }
                    public void onSplashCardClick() { calls.append("click "); }
                    public void onSplashCardClose() { calls.append("close"); }
                }));
        sender.b(new com.bytedance.sdk.openadsdk.yk.qp.iz.iz());
        sender.b();
        sender.iz();
        assertEquals("ready click close", calls.toString());
    }

    @Test
    public void drawVideoClicksReachTheirListenerMethods() {
        final StringBuilder calls = new StringBuilder();
        com.bytedance.sdk.openadsdk.yv.b.iz.b.b_2 sender = new com.bytedance.sdk.openadsdk.yv.b.iz.b.b_2(
                new com.bytedance.sdk.openadsdk.yv.b.b.b.b_2(new TTDrawFeedAd.DrawVideoListener() {
                    public void onClick() { calls.append("click "); }
                    public void onClickRetry() { calls.append("retry"); }
                }));
        // The expected string fixes which sender call reaches onClick and which reaches
        // onClickRetry.
        sender.iz();
        sender.b();
        assertEquals("click retry", calls.toString());
        new com.bytedance.sdk.openadsdk.yv.b.iz.b.b_2(null).b(); // no listener: the default function swallows it
    }
}
