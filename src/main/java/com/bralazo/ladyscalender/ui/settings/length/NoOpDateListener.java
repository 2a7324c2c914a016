/*
 * Singleton one-argument function that serves as the date callback until a real one is set. invoke
 * casts its argument to LocalDate, ignores it and returns Unit.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.joda.time.LocalDate;

// Default callback that ignores the picked date.
final class NoOpDateListener extends Lambda implements Function1 {
   public static final NoOpDateListener INSTANCE = new NoOpDateListener();


   public Object invoke(Object value) {
      this.accept((LocalDate)value);
      return Unit.INSTANCE;
   }

   NoOpDateListener() {
      super(1);
   }

   public final void accept(LocalDate date) {}
}
