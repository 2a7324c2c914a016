/*
 * Decides when to ask the user to rate the app and handles their answer. maybePromptForRating
 * checks the stored settings, network connectivity and the days elapsed before it shows an
 * AlertDialog, then records today's date and raises the shown count. The dialog's buttons reach
 * private actions through small listener classes in this package, which call the static click
 * methods. Rating and choosing "never" both set the rated flag, feedback opens a FeedbackDialog,
 * and cancelling goes to onDismiss. The open action and each button choice except feedback send an
 * analytics event tagged with the constructor's screen name.
 */
package com.bralazo.ladyscalender.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bralazo.ladyscalender.R;

import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.settings.views.FeedbackDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

public final class AppRatingPrompt {
   public static final AppRatingPrompt.Companion Companion;
   private static String logTag;
   private static final String MARKET_URL_PREFIX = "market://details?id=";
   /**
    * Cap on showings, compared with the stored count using "<", so a value of 3 allows showings at
    * counts 0, 1 and 2 and then stops.
    */
   private static int maxPromptCount = 3;
   private final Activity activity;
   private Activity activityContext;
   /**
    * The app-wide settings singleton that persists the rated flag, the last prompt date and the
    * shown count across runs.
    */
   private AppSettings promptPreferences;
   /**
    * Label attached to every analytics event this prompt sends.
    */
   private final String screen;
   private AnalyticsTracker analytics;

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

   /**
    * Fails fast on a null activity or screen; the settings and analytics singletons are fetched
    * once and kept for the object's lifetime.
    */
   public AppRatingPrompt(Activity activity, String screen) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(screen, "screen");
      this.activity = activity;
      this.screen = screen;
      this.activityContext = this.activity;
      this.promptPreferences = com.bralazo.ladyscalender.services.AppSettings.Companion.getInstance();
      this.analytics = com.bralazo.ladyscalender.services.analytics.AnalyticsTracker.Factory.getInstance();
   }

   public final void maybePromptForRating() {
      // Checks run left to right and stop at the first false one, so connectivity is not queried
      // once the app is rated. All four must pass: not rated, online, due, and fewer than
      // maxPromptCount showings.
      if (!this.promptPreferences.isUserRatedApp() && ConnectivityChecker.INSTANCE.isConnected((Context)this.activity) && this.isPromptDue() && this.promptPreferences.getRateAppDialogShownTimes() < maxPromptCount) {
         this.showRatingDialog();
         // show() does not wait for a choice, so the date and count are recorded at once whatever
         // the user later picks.
         this.promptPreferences.setLastRateAppDialogDate(new LocalDate());
         AppSettings settings = this.promptPreferences;
         settings.setRateAppDialogShownTimes(settings.getRateAppDialogShownTimes() + 1);
      }

   }

   /**
    * Cancelling ends here and changes no stored state, so the prompt can appear again later,
    * within the cap.
    */
   public final void onDismiss() {
   }

   private final void showFeedbackDialog() {
      (new FeedbackDialog((Context)this.activityContext, "improvements")).send();
   }

   /**
    * Shows the rating dialog: rate, never, feedback; closing it without a choice is a dismissal.
    */
   private final void showRatingDialog() {
      this.analytics.trackEvent("rate_app_dialog", UserAction.OPEN, this.screen);
      final DismissClickListener dismissListener = new DismissClickListener(this);
      new AlertDialog.Builder(this.activityContext)
              .setTitle(R.string.rate_app_title)
              .setMessage(R.string.rate_app_message)
              .setPositiveButton(R.string.rate_app_rate, new RateClickListener(this))
              .setNegativeButton(R.string.rate_app_never, new NeverClickListener(this))
              .setNeutralButton(R.string.rate_app_feedback, new FeedbackClickListener(this))
              .setOnCancelListener(new DialogInterface.OnCancelListener() {
                 @Override
                 public void onCancel(DialogInterface dialog) {
                    // DismissClickListener ignores the button index, so BUTTON_NEUTRAL here does
                    // not trigger the feedback action.
                    dismissListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                 }
              })
              .show();
   }

   /**
    * The first prompt waits 3 days from install; each later one waits 30 days from the last stored
    * date. For example, with no stored date and an install 2 days ago, this returns false.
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
      // daysBetween counts whole days and is negative if the stored date is after today, which
      // makes the result false.
      Days days = Days.daysBetween((ReadablePartial)date, (ReadablePartial)(new LocalDate()));
      Intrinsics.checkExpressionValueIsNotNull(days, "Days.daysBetween(date, LocalDate())");
      return days.getDays() >= 30;
   }

   private final boolean isThreeDaysSince(LocalDate date) {
      Days days = Days.daysBetween((ReadablePartial)date, (ReadablePartial)(new LocalDate()));
      Intrinsics.checkExpressionValueIsNotNull(days, "Days.daysBetween(date, LocalDate())");
      return days.getDays() >= 3;
   }

   /**
    * The flag is set before the store launch, so it stays set even if launching throws.
    */
   private final void markRatedAndOpenStore() {
      this.promptPreferences.setUserRatedApp(true);
      this.openStorePage();
   }

   /**
    * "Never" sets the same flag as rating, which stops all later prompts through the first check
    * in maybePromptForRating.
    */
   private final void markNeverAsk() {
      this.trackDismissal();
      this.promptPreferences.setUserRatedApp(true);
   }

   private final void trackDismissal() {
      this.analytics.trackEvent("rate_app_dialog", UserAction.CANCEL, this.screen);
   }

   private final void openStorePage() {
      this.analytics.trackEvent("rate_app_dialog", UserAction.SUCCESS, this.screen);
      String packageName = this.activityContext.getPackageName();
      try {
         // Tries the market URI for this package first; if no activity handles it, the catch opens
         // the store web page instead.
         this.activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL_PREFIX + packageName)));
      } catch (ActivityNotFoundException e) {
         // no store app: open the store page in the browser
         this.activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
      }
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
