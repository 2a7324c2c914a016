/*
 * Negative-button listener for the rating dialog; it calls AppRatingPrompt.onNeverClicked, which
 * logs a cancel event and sets the rated flag so prompting stops.
 */
package com.bralazo.ladyscalender.utils;

import android.content.DialogInterface;

final class NeverClickListener implements DialogInterface.OnClickListener {
   final AppRatingPrompt prompt;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AppRatingPrompt.onNeverClicked(this.prompt);
   }

   NeverClickListener(AppRatingPrompt prompt) {
      this.prompt = prompt;
   }
}
