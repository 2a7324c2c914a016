package com.bralazo.ladyscalender.ui.settings;

import androidx.fragment.app.Fragment;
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
        FragmentNavigator.show((Fragment) (new LegalFragment()), activity);
    }

    LegalOpenAction(FragmentActivity var1) {
        super(0);
        activity = var1;
    }
}
