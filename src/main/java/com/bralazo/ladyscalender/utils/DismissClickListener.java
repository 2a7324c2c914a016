/*
 * Click listener that sends any click, whatever the button index, to the prompt's onDismiss; the
 * rating dialog uses it for cancellation.
 */
package com.bralazo.ladyscalender.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   final AppRatingPrompt prompt;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.prompt.onDismiss();
   }

   DismissClickListener(AppRatingPrompt prompt) {
      this.prompt = prompt;
   }
}
