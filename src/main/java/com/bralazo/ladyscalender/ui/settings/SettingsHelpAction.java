/*
 * Zero-argument Kotlin function object holding an activity; invoking it runs dismissRatingPrompt
 * and returns Unit, so it fits wherever a no-argument callback is expected.
 */
package com.bralazo.ladyscalender.ui.settings;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bralazo.ladyscalender.utils.AppRatingPrompt;

final class SettingsHelpAction extends Lambda implements Function0 {
    final FragmentActivity activity;

    @Override
    public Object invoke() {
        dismissRatingPrompt();
        return Unit.INSTANCE;
    }

    /**
     * Builds a rating prompt tagged "settings" and calls only its onDismiss.
     */
    public final void dismissRatingPrompt() {
        (new AppRatingPrompt(activity, "settings")).onDismiss();
    }

    SettingsHelpAction(FragmentActivity activity) {
        // super(0) gives the lambda arity zero for Function0.
        super(0);
        this.activity = activity;
    }
}
