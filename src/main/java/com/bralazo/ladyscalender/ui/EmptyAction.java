/*
 * A no-op singleton function returning Unit. ActionBarView stores it as the back callback until a
 * listener is set.
 */
package com.bralazo.ladyscalender.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final EmptyAction instance = new EmptyAction();

    public final void doNothing() {
    }

    EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
