/*
 * Routes deep-link strings for the main activity: each one is logged, then a link starting with
 * one of two prefixes opens the matching bundled asset page.
 */
package com.bralazo.ladyscalender.utils;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

public final class DeepLinkHandler {
   private final MainActivity hostActivity;
   private final MainActivity activity;
   private final AnalyticsTracker analytics;

   public DeepLinkHandler(MainActivity activity) {
      super();
      this.activity = activity;
      this.hostActivity = this.activity;
      this.analytics = AnalyticsTracker.Factory.getInstance();
   }

   public final void handleDeepLink(String deepLink) {
      // Logging comes before matching, so links that match no prefix are still recorded.
      this.analytics.trackEvent("deep_link", UserAction.OPEN, deepLink);
      // Prefix checks are case-sensitive; a link matching neither prefix does nothing further.
      if (kotlin.text.StringsKt.startsWith(deepLink, "terms_period:", false)) {
         AppUtils.INSTANCE.openLink(this.hostActivity, "file:///android_asset/terms.html");
      } else if (kotlin.text.StringsKt.startsWith(deepLink, "privacy_period:", false)) {
         AppUtils.INSTANCE.openLink(this.hostActivity, "file:///android_asset/privacy.html");
      }

   }
}
