/*
 * Shows a centred, cancelable confirmation after a successful payment; its one button closes it,
 * as do a back press and an outside touch. A single shared instance keeps the latest dialog.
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

public class PaymentSucceedDialog {
    public AlertDialog dialog;
    public static volatile PaymentSucceedDialog instance;
    /**
     * Lazily creates one instance with double-checked locking on the class.
     */
    public static PaymentSucceedDialog getInstance() {
        if (instance == null) {
            synchronized (PaymentSucceedDialog.class) {
                if (instance == null) {
                    instance = new PaymentSucceedDialog();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity)
    {
        // A new AlertDialog is built on each call and replaces the stored one; an earlier dialog
        // is not dismissed here.
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog_SupadsRound))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.supads_dialog_payment_succeed);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.findViewById(R.id.supads_succeed_btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }
}
