package com.dorderix.supads.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.bralazo.ladyscalender.R;

/**
 * Stand-in for the supads sign-in dialog: sign-in is an outside service this build does not have.
 * The dialog only says so; nobody gets signed in, supads.profile is never written and the success
 * runnable never runs.
 */
public class LoginDialog {
    public AlertDialog dialog;
    public static volatile LoginDialog instance;
    public static LoginDialog getInstance() {
        if (instance == null) {
            synchronized (LoginDialog.class) {
                if (instance == null) {
                    instance = new LoginDialog();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity, boolean quick, Runnable onSuccess)
    {
        // quick and onSuccess are not used; the notice only closes, so a caller waiting on
        // onSuccess never continues.
        dialog = EnjoyVipDialog.showNotice(activity, R.layout.supads_dialog_login, R.id.supads_login_btn_close);
    }
}
