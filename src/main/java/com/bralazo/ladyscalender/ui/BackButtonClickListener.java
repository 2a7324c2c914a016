/*
 * Adapts a Kotlin no-argument function to a click listener; each click invokes the function and
 * ignores the clicked view.
 */
package com.bralazo.ladyscalender.ui;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    final kotlin.jvm.functions.Function0 listener;

    @Override
    public final void onClick(View it) {
        this.listener.invoke();
    }

    BackButtonClickListener(kotlin.jvm.functions.Function0 listener) {
        this.listener = listener;
    }
}
