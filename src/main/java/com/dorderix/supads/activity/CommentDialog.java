/*
 * Keeps one shared instance, created by double-checked locking on a volatile field. Each show call
 * builds a new dialog and stores it in the dialog field, replacing any earlier one. The custom
 * layout goes into the window only after show. Then its two buttons are wired: five stars
 * dismisses and passes the activity to AboutActivity.showRateDialog, and refuse dismisses and runs
 * onRefuse.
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
 * Singleton rate-us dialog. Five stars leads to the app market (after consent); refusing it, or
 * cancelling it by back or a touch outside, runs the caller's runnable.
 */
public class CommentDialog {
    public AlertDialog dialog;
    public static volatile CommentDialog instance;
    public static CommentDialog getInstance() {
        if (instance == null) {
            synchronized (CommentDialog.class) {
                if (instance == null) {
                    instance = new CommentDialog();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity, Runnable onRefuse)
    {
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dialog_SupadsRound))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Only a cancel, from back or an outside touch, fires this listener. A dismiss from either
        // button does not, which is why the refuse button runs onRefuse itself and five stars
        // never runs it.
        dialog.setOnCancelListener(d -> onRefuse.run());
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // This follows show because AlertDialog installs its own content when first shown. A
            // layout set earlier would be replaced.
            window.setContentView(R.layout.supads_dialog_comment);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.findViewById(R.id.supads_comment_btn_5star).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    AboutActivity.showRateDialog(activity);
                }
            });
            window.findViewById(R.id.supads_comment_btn_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    onRefuse.run();
                }
            });
        }
    }
}
