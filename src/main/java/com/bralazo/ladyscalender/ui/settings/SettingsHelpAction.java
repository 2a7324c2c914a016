package com.bralazo.ladyscalender.ui.settings;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bralazo.ladyscalender.utils.AppRatingPrompt;

final class SettingsHelpAction extends Lambda implements Function0 {
    final FragmentActivity activity;

    @Override
    public Object invoke() {
        showSettingsHelp();
        return Unit.INSTANCE;
    }

    /**
     * Despite its name, this builds a rating prompt tagged "settings" and calls only its
     * onDismiss.
     */
    public final void showSettingsHelp() {
        (new AppRatingPrompt((Activity) activity, "settings")).onDismiss();
    }

    SettingsHelpAction(FragmentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
