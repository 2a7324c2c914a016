/*
 * Builds one appcompat dialog in the constructor from the transfer_data_dialog layout and keeps it
 * in a final field, so show(), onConfirmed and openRestore all act on that same instance. Clicks
 * pass from anonymous listeners to static handlers that take the owning instance, and from there
 * to private methods. Displaying and cancelling are logged under the transfer_data_dialog event
 * name. Static constants for the backup file extension, file provider authority and MIME type are
 * set once at class load and read through static getters or the Companion.
 */
package com.bralazo.ladyscalender.ui.settings.backup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dorderix.supads.activity.AboutActivity;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;

/**
 * Entry dialog for moving data. Backup asks for confirmation, then starts TransferDataSendView.
 * Restore opens TransferDataReceiveDialog directly.
 */
public final class TransferDataDialog {
    private final Context context;
    private final AnalyticsTracker analytics;
    /**
     * The appcompat dialog, distinct from the framework AlertDialog imported at the top, which is
     * used only for the backup confirmation.
     */
    private final androidx.appcompat.app.AlertDialog dialog;
    private final View backupButton;
    private final View restoreButton;
   public static final Companion Companion;
    /**
     * Not final, but in this file assigned only in the static initializer, and every read here
     * goes through the getters below.
     */
    private static String BACKUP_EXTENSION;
    private static String FILE_PROVIDER_AUTHORITY;
    private static String MIME_TYPE;


    /**
     * Static entry points called from the click listeners with the owning instance; the backup one
     * opens the confirmation and leaves the main dialog on screen.
     */
    public static final void handleBackupClick( TransferDataDialog owner) {
        owner.showConfirmDialog();
    }

    public static final void handleRestoreClick( TransferDataDialog owner) {
        owner.openRestore();
    }

    public static final void handleCancelClick( TransferDataDialog owner) {
        owner.trackCancel();
    }

    private final void onConfirmed() {
        // cancel() here and dismiss() in openRestore both close the main dialog before the next
        // screen starts; no cancel listener is registered, so here they have the same effect.
        this.dialog.cancel();
        TransferDataSendView exportDialog = new TransferDataSendView(this.context);
        exportDialog.performBackupToEmail();
    }

    private final void openRestore() {
        this.dialog.dismiss();
        TransferDataReceiveDialog importDialog = new TransferDataReceiveDialog(this.context);
        importDialog.showDialog();
    }

    private final void trackCancel() {
        // Uses the same category as show(), with an empty label and a value of 0.
        this.analytics.trackEvent("transfer_data_dialog", UserAction.CANCEL, "", 0L);
    }

    public final void show() {
        // Logged on every call before the dialog appears, so calling show() twice records two
        // opens.
        this.analytics.trackEvent("transfer_data_dialog", UserAction.OPEN, "", 0L);
        this.dialog.show();
    }

    public static final String getBACKUP_EXTENSION() {
        return BACKUP_EXTENSION;
    }

    public static final String getFILE_PROVIDER_AUTHORITY() {
        return FILE_PROVIDER_AUTHORITY;
    }

    public static final String getMIME_TYPE() {
        return MIME_TYPE;
    }


    public TransferDataDialog(Context context) {
        super();
        this.context = context;
        this.analytics = AnalyticsTracker.Factory.getInstance();
        // Inflated with no parent and not attached; the builder takes the view through setView
        // below.
        View view = LayoutInflater.from(this.context).inflate(R.layout.transfer_data_dialog, null, false);
        // Each checkExpressionValueIsNotNull throws if its value is null, so a layout without the
        // backup or restore id fails here in the constructor rather than at the first click.
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        LinearLayout layout = (LinearLayout)view.findViewById(ResourceIds.ViewIds.backup);
        Intrinsics.checkExpressionValueIsNotNull(layout, "view.backup");
        this.backupButton = layout;
        layout = (LinearLayout)view.findViewById(ResourceIds.ViewIds.restore);
        Intrinsics.checkExpressionValueIsNotNull(layout, "view.restore");
        this.restoreButton = layout;
        this.backupButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                handleBackupClick(TransferDataDialog.this);
            }
        }));
        this.restoreButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                handleRestoreClick(TransferDataDialog.this);
            }
        }));
        // The negative button logs a cancel and the dialog closes itself; closing by back press or
        // an outside touch does not run that listener, so no cancel is logged then.
        androidx.appcompat.app.AlertDialog alertDialog = (new androidx.appcompat.app.AlertDialog.Builder(this.context)).setTitle(R.string.settings_transfer_data)
                .setNegativeButton((CharSequence)this.context.getString(R.string.app_cancel), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface it, int which) {
                        handleCancelClick(TransferDataDialog.this);
                    }
                })).setView(view).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "AlertDialog.Builder(cont\u2026                .create()");
        this.dialog = alertDialog;

    }

    /**
     * Opened over the still-visible main dialog; being cancelable, a back press closes only this
     * confirmation and returns to the main dialog without logging anything.
     */
    private final void showConfirmDialog() {
        // A framework AlertDialog, separate from the appcompat one held in dialog. Its positive
        // button leads through ConfirmClickListener to onConfirmed.
        new AlertDialog.Builder(this.context)
                .setMessage("是否同意打开邮件")
                .setCancelable(true)
                .setNegativeButton("取消", AboutActivity::dismissDialog)
                .setPositiveButton("确定",new ConfirmClickListener(this)).show();
    }

    public static void confirm(TransferDataDialog owner, DialogInterface dialogInterface, int which) {
        // Closes the confirmation first, so both dialogs are gone before onConfirmed starts the
        // email backup.
        dialogInterface.dismiss();
        owner.onConfirmed();
    }

    public static class ConfirmClickListener implements DialogInterface.OnClickListener{
        public final TransferDataDialog owner;

        public ConfirmClickListener(TransferDataDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(DialogInterface it, int which) {
            TransferDataDialog.confirm(owner, it, which);
        }
    }

    public static final class Companion {
        public final String getBackupExtension() {
            return TransferDataDialog.getBACKUP_EXTENSION();
        }

        public final String getFileProviderAuthority() {
            return TransferDataDialog.getFILE_PROVIDER_AUTHORITY();
        }

        public final String getMimeType() {
            return TransferDataDialog.getMIME_TYPE();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }


    static {
        // Runs once when the class loads, before any instance or static getter can be used.
        Companion = new Companion((DefaultConstructorMarker)null);
        BACKUP_EXTENSION = ".amc";
        FILE_PROVIDER_AUTHORITY = "com.bralazo.ladyscalender.fileprovider";
        MIME_TYPE = "application/octet-stream";
    }
}
