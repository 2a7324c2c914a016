package com.bralazo.ladyscalender.ui;

import android.view.View;

/**
 * Forwards a back-button click to the stored listener.
 */
final class BackButtonClickListener implements View.OnClickListener {
    final b.f.a.a_2 listener;

    @Override
    public final void onClick(View it) {
        this.listener.a_();
    }

    BackButtonClickListener(b.f.a.a_2 listener) {
        this.listener = listener;
    }
}
