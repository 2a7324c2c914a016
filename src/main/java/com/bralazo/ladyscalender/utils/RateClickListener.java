/*
 * Positive-button listener for the rating dialog; it calls AppRatingPrompt.onRateClicked, which
 * sets the rated flag and opens the store page.
 */
package com.bralazo.ladyscalender.utils;

import android.content.DialogInterface;

final class RateClickListener implements DialogInterface.OnClickListener {
   final AppRatingPrompt prompt;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AppRatingPrompt.onRateClicked(this.prompt);
   }

   RateClickListener(AppRatingPrompt prompt) {
      this.prompt = prompt;
   }
}
