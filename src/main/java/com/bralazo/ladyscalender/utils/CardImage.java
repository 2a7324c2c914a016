/*
 * Image view whose height always follows its measured width at a fixed ratio, whatever height
 * constraint the parent gives.
 */
package com.bralazo.ladyscalender.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class CardImage extends ImageView {
   // Height as a fraction of the measured width.
   private static float aspectRatio = 0.5625F;
   public static final CardImage.Companion Companion = new CardImage.Companion();

   public CardImage(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The superclass runs first so the width is known, then its height is replaced: width 320
      // gives 180, and truncation makes 333 give 187.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int measuredWidth = this.getMeasuredWidth();
      this.setMeasuredDimension(measuredWidth, (int)((float)measuredWidth * aspectRatio));
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
