package com.dorderix.supads.activity;

import android.app.Activity;

/**
 * The supads exit flow, run by the host's back key.
 */
public class StartActivity {

    /**
     * Back pressed on the host screen: may show the comment dialog (then a second back press
     * exits), else finishes the activity; see MainActivity.showCommentDialog.
     */
    public static void onEventExit(Activity activity) {
        // Only forwards to MainActivity.showCommentDialog, passing true.
        MainActivity.showCommentDialog(activity, true);
    }
}
