/*
 * A no-op singleton function returning Unit. Passing this exact instance to ActionBarView's
 * back-callback setter hides the back button instead of showing it.
 */
package com.bralazo.ladyscalender.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class HiddenBackAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final HiddenBackAction instance = new HiddenBackAction();

    public final void doNothing() {
    }

    HiddenBackAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
