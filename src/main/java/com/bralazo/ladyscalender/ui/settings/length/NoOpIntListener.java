/*
 * Singleton one-argument function that serves as the integer callback until one is set. invoke
 * unboxes its argument as a Number, which throws on null, then ignores it and returns Unit.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default callback that ignores the picked value.
final class NoOpIntListener extends Lambda implements Function1 {
   public static final NoOpIntListener INSTANCE = new NoOpIntListener();


   public Object invoke(Object value) {
      this.accept(((Number)value).intValue());
      return Unit.INSTANCE;
   }

   NoOpIntListener() {
      super(1);
   }

   public final void accept(int value) {}
}
