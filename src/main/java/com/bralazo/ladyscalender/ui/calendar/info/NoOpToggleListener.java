/*
 * Default toggle callback for InfoButtonView that accepts the new active state and does nothing
 * with it.
 */
package com.bralazo.ladyscalender.ui.calendar.info;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class NoOpToggleListener extends Lambda implements Function1 {
    public static final NoOpToggleListener INSTANCE = new NoOpToggleListener();

    @Override
    @NotNull
    public Object invoke(Object active) {
        // A null argument throws on unboxing, and a non-Boolean argument throws
        // ClassCastException.
        this.onToggled(((Boolean) active).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onToggled(boolean it) {
    }

    NoOpToggleListener() {
        super(1);
    }
}
