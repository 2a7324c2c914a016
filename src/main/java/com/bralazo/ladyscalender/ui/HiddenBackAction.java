package com.bralazo.ladyscalender.ui;

import b.f.b.k;
import b.r;

/**
 * Sentinel listener; passing this instance hides the back button.
 */
final class HiddenBackAction extends k implements b.f.a.a_2 {
    public static final HiddenBackAction instance = new HiddenBackAction();

    public final void doNothing() {
    }

    HiddenBackAction() {
        super(0);
    }

    @Override
    public Object a_() {
        this.doNothing();
        return r.a;
    }
}
