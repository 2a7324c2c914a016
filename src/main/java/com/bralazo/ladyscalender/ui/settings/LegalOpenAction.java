/*
 * Zero-argument Kotlin function object that keeps an activity and, when invoked, shows a
 * LegalFragment through FragmentNavigator on that activity, then returns Unit.
 */
package com.bralazo.ladyscalender.ui.settings;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bralazo.ladyscalender.ui.settings.legal.LegalFragment;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

final class LegalOpenAction extends Lambda implements Function0 {
    final FragmentActivity activity;

    @Override
    public Object invoke() {
        openLegal();
        return Unit.INSTANCE;
    }

    public final void openLegal() {
        // Both flags are left at their defaults.
        FragmentNavigator.show(new LegalFragment(), activity);
    }

    LegalOpenAction(FragmentActivity activity) {
        // super(0) gives the Kotlin lambda an arity of zero, matching Function0.
        super(0);
        this.activity = activity;
    }
}
