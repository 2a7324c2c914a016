/*
 * Holds one shared instance, created by double-checked locking on a volatile field. Its show
 * builds a new notice dialog on each call and keeps the latest in the dialog field. The work
 * happens in the static showNotice, which other dialogs in the package call with their own layout
 * and button id. It creates the dialog from the rounded theme, shows it, then fills the window
 * with the layout and wires the one button to dismiss.
 */
package com.dorderix.supads.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.bralazo.ladyscalender.R;

/**
 * Singleton notice for a VIP user: enjoy the VIP features. One button closes it.
 */
public class EnjoyVipDialog {
    public AlertDialog dialog;
    public static volatile EnjoyVipDialog instance;
    public static EnjoyVipDialog getInstance() {
        if (instance == null) {
            synchronized (EnjoyVipDialog.class) {
                if (instance == null) {
                    instance = new EnjoyVipDialog();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity)
    {
        dialog = showNotice(activity, R.layout.supads_dialog_enjoy_vip, R.id.supads_enjoy_btn_confirm);
    }

    /** Shows a cancellable rounded supads notice whose one button closes it; the stand-in dialogs share it. */
    static AlertDialog showNotice(Activity activity, int layout, int closeButton)
    {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog_SupadsRound))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Showing before setContentView matters: AlertDialog installs its default content on first
        // show, so the layout must be set afterwards to replace it.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(layout);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // findViewById returns null when the layout has no view with the given closeButton id,
            // and the listener call then throws.
            window.findViewById(closeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        // The dialog is already showing when returned, so callers keep it only as a reference, for
        // example to dismiss it later.
        return dialog;
    }
}
