/*
 * A no-op one-argument function kept as a singleton. SearchView uses it as its initial query
 * listener, so it can always invoke a listener before one is set. invoke casts its argument to
 * String and returns Unit.
 */
package com.bralazo.ladyscalender.ui.timeline;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DefaultQueryChangeListener extends Lambda implements Function1 {

    public static final DefaultQueryChangeListener INSTANCE;

    public final void onQueryChanged(String it) {
    }

    DefaultQueryChangeListener() {
        super(1);
    }

    static {
        INSTANCE = new DefaultQueryChangeListener();
    }

    @Override
    public Object invoke(Object o) {
        this.onQueryChanged((String) o);
        return Unit.INSTANCE;
    }
}
