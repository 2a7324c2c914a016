package com.bralazo.ladyscalender.ui;

import b.f.b.k;
import b.r;

/**
 * No-op back action used as the default listener.
 */
final class EmptyAction extends k implements b.f.a.a_2 {
    public static final EmptyAction instance = new EmptyAction();

    public final void doNothing() {
    }

    EmptyAction() {
        super(0);
    }

    @Override
    public Object a_() {
        this.doNothing();
        return r.a;
    }
}
