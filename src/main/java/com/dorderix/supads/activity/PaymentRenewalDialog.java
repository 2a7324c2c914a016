/*
 * Shows a non-cancelable renewal notice to a VIP user, with two modes chosen by the date string.
 * For a lifelong membership only the confirm button stays and it just closes the dialog. Otherwise
 * the expiry date goes into the message, and confirm closes the dialog and then runs the caller's
 * Runnable, while cancel and close only dismiss it. One shared instance holds the latest dialog.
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
import android.widget.TextView;

import com.bralazo.ladyscalender.R;

public class PaymentRenewalDialog {
    public AlertDialog dialog;
    public static volatile PaymentRenewalDialog instance;
    /**
     * Lazily creates the single instance with double-checked locking on the class.
     */
    public static PaymentRenewalDialog getInstance() {
        if (instance == null) {
            synchronized (PaymentRenewalDialog.class) {
                if (instance == null) {
                    instance = new PaymentRenewalDialog();
                }
            }
        }
        return instance;
    }

    /**
     * original_date must not be null; if it contains 终身, the lifelong layout is used and run is
     * never called.
     */
    public void show(Activity p, String original_date, Runnable runnable)
    {
        final Activity activity = p;
        final Runnable run = runnable;
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog_SupadsRound))
                .create();
        // Back presses and outside touches are disabled, so only the buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.supads_dialog_payment_renewal);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.findViewById(R.id.supads_renewal_btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView text = window.findViewById(R.id.supads_renewal_message);

            if (original_date.contains("终身")) {
                text.setText(activity.getString(R.string.supads_string_you_are_lifelong_vip));
                // With cancel hidden, confirm and close are the only actions left.
                window.findViewById(R.id.supads_renewal_btn_cancel).setVisibility(View.GONE);
                window.findViewById(R.id.supads_renewal_btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            else {
                text.setText(String.format(activity.getString(R.string.supads_string_you_are_vip), original_date));
                window.findViewById(R.id.supads_renewal_btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before run.run(), so the callback runs with this
                        // dialog already closing.
                        dialog.dismiss();
                        run.run();
                    }
                });

                window.findViewById(R.id.supads_renewal_btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}
