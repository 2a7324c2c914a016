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
        // The literal 6 is the default-argument mask passed with the two false flags, so the
        // defaults apply to those parameters.
        FragmentNavigator.navigate((Fragment) (new LegalFragment()), activity, false, false, 6, (Object) null);
    }

    LegalOpenAction(FragmentActivity var1) {
        super(0);
        activity = var1;
    }
}
