/*
 * Neutral-button listener for the rating dialog; it ignores the dialog and button index and opens
 * feedback through AppRatingPrompt.onFeedbackClicked.
 */
package com.bralazo.ladyscalender.utils;

import android.content.DialogInterface;

final class FeedbackClickListener implements DialogInterface.OnClickListener {
   final AppRatingPrompt prompt;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AppRatingPrompt.onFeedbackClicked(this.prompt);
   }

   FeedbackClickListener(AppRatingPrompt prompt) {
      this.prompt = prompt;
   }
}
