package com.bralazo.ladyscalender.utils;

import android.app.Activity;
import android.content.Context;

import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.ui.settings.views.FeedbackDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

public final class AppRatingPrompt {
   public static final AppRatingPrompt.Companion Companion;
   /**
    * Set from the class's simple name in the static block.
    */
   private static String logTag;
   private static final String MARKET_URL_PREFIX = "market://details?id=";
   /**
    * Upper bound on how many times the rating dialog may be shown; it is assigned again in the
    * static block.
    */
   private static int maxPromptCount = 3;
   private final Activity activity;
   private Activity activityContext;
   private AppSettings promptPreferences;
   private final String screen;
   private AnalyticsTracker userPreferences;

   // Entry points used by the dialog click listeners.
   public static final void onRateClicked(AppRatingPrompt prompt) {
      prompt.markRatedAndOpenStore();
   }

   public static final void onNeverClicked(AppRatingPrompt prompt) {
      prompt.markNeverAsk();
   }

   public static final void onFeedbackClicked(AppRatingPrompt prompt) {
      prompt.showFeedbackDialog();
   }

   public AppRatingPrompt(Activity activity, String screen) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(screen, "screen");
      this.activity = activity;
      this.screen = screen;
      this.activityContext = this.activity;
      this.promptPreferences = com.bralazo.ladyscalender.services.AppSettings.Companion.getInstance();
      this.userPreferences = com.bralazo.ladyscalender.services.analytics.AnalyticsTracker.Companion.getInstance();
   }

   /**
    * Shows the prompt only when all of these hold: the app is not yet marked rated, the device is
    * online, enough days have passed, and the shown count is below maxPromptCount. Storing the
    * date and incrementing the count afterwards is what makes both the interval and the cap work.
    */
   public final void maybePromptForRating() {
      if (!this.promptPreferences.isUserRatedApp() && ConnectivityChecker.INSTANCE.isConnected((Context)this.activity) && this.isPromptDue() && this.promptPreferences.getRateAppDialogShownTimes() < maxPromptCount) {
         this.prepareForPrompt();
         this.promptPreferences.setLastRateAppDialogDate(new LocalDate());
         AppSettings settings = this.promptPreferences;
         settings.setRateAppDialogShownTimes(settings.getRateAppDialogShownTimes() + 1);
      }

   }

   public final void onDismiss() {
   }

   private final void showFeedbackDialog() {
      (new FeedbackDialog((Context)this.activityContext, "improvements")).show();
   }

   private final void prepareForPrompt() {
   }

   /**
    * The first prompt waits 3 days from install; every later prompt waits 30 days from the
    * previous one.
    */
   private final boolean isPromptDue() {
      LocalDate date = this.promptPreferences.getLastRateAppDialogDate();
      if (date == null) {
         return this.isThreeDaysSince(AppUtils.INSTANCE.getAppInstallDate((Context)this.activityContext));
      } else {
         return this.isThirtyDaysSince(date);
      }
   }

   private final boolean isThirtyDaysSince(LocalDate date) {
      // Days.daysBetween counts whole days from the given date to today, so a future date gives a
      // negative count and the result is false.
      Days days = Days.daysBetween((ReadablePartial)date, (ReadablePartial)(new LocalDate()));
      Intrinsics.checkExpressionValueIsNotNull(days, "Days.daysBetween(date, LocalDate())");
      return days.getDays() >= 30;
   }

   private final boolean isThreeDaysSince(LocalDate date) {
      Days days = Days.daysBetween((ReadablePartial)date, (ReadablePartial)(new LocalDate()));
      Intrinsics.checkExpressionValueIsNotNull(days, "Days.daysBetween(date, LocalDate())");
      return days.getDays() >= 3;
   }

   private final void markRatedAndOpenStore() {
      this.promptPreferences.setUserRatedApp(true);
      this.openStorePage();
   }

   /**
    * Sets the same rated flag that the rate button sets, which stops maybePromptForRating from
    * ever prompting again.
    */
   private final void markNeverAsk() {
      this.trackDismissal();
      this.promptPreferences.setUserRatedApp(true);
   }

   private final void trackDismissal() {
   }

   private final void openStorePage() {
   }

   static {
      Companion = new AppRatingPrompt.Companion((DefaultConstructorMarker)null);
      logTag = AppRatingPrompt.class.getSimpleName();
      maxPromptCount = 3;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
