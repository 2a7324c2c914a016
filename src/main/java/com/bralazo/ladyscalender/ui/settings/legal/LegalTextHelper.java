/*
 * Builds the clickable second policy paragraph and runs the actions behind it: exporting data, and
 * a two-step confirmation that wipes stored data and restarts the app. buildSecondParagraph
 * attaches OpenExportAction and DeleteFirstAction to two highlighted phrases. The delete action
 * leads through showDeleteFirstDialog and showDeleteConfirmDialog to deleteAllDataAndRestart.
 * Every string, dialog, export and restart goes through the Activity given to the constructor.
 */
package com.bralazo.ladyscalender.ui.settings.legal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.export.DataExporter;
import com.bralazo.ladyscalender.services.notification.NotificationSender;
import com.bralazo.ladyscalender.utils.AppUtils;

public final class LegalTextHelper {
    /**
     * Fetched in the constructor; its only use here is reloading settings after the wipe.
     */
    private final AppSettings preferenceStore;
    private final Activity activity;

    public final Activity getActivity() {
        return this.activity;
    }

    public final Spannable buildSecondParagraph() {
        String secondParagraphText = this.activity.getString(R.string.terms_data_policy_second);
        String exportHighlight = this.activity.getString(R.string.terms_data_policy_second_export_highlight);
        String deleteHighlight = this.activity.getString(R.string.terms_data_policy_second_delete_highlight);
        // The export and delete highlights are both applied to this one spannable built from the
        // paragraph text.
        Spannable stringSpannable = Spannable.Factory.getInstance().newSpannable(secondParagraphText);

        Intrinsics.checkExpressionValueIsNotNull(secondParagraphText, "secondParagraphText");
        Intrinsics.checkExpressionValueIsNotNull(exportHighlight, "exportHighlight");
        Intrinsics.checkExpressionValueIsNotNull(stringSpannable, "spannable");
        // The second call receives the spannable returned by the first, so both highlights end up
        // on one Spannable; the plain paragraph text is passed unchanged both times.
        Spannable spannableText = AppUtils.INSTANCE.makeHighlightClickable(secondParagraphText, exportHighlight, stringSpannable, new OpenExportAction());
        spannableText = AppUtils.INSTANCE.makeHighlightClickable(secondParagraphText, deleteHighlight, spannableText, new DeleteFirstAction());
        return spannableText;
    }

    private final void showDeleteFirstDialog() {
        // First step: Cancel sits on the positive button with a null listener that only dismisses,
        // and the delete label sits on the negative button, whose DeleteConfirmAction opens the
        // second dialog.
        AlertDialog warningDialog = (new AlertDialog.Builder(this.activity)).setMessage(this.activity.getString(R.string.terms_delete_all_data_question)).setPositiveButton(this.activity.getString(R.string.app_cancel), null).setNegativeButton(this.activity.getString(R.string.terms_delete_all_data), new DeleteConfirmAction(this)).create();
        warningDialog.show();
    }

    private final void showDeleteConfirmDialog() {
        // The second step swaps sides, so delete is now the positive button and leads to
        // deleteAllDataAndRestart.
        AlertDialog warningDialog = (new AlertDialog.Builder(this.activity)).setMessage(this.activity.getString(R.string.terms_delete_all_data_confirmation)).setNegativeButton(this.activity.getString(R.string.app_cancel), null).setPositiveButton(this.activity.getString(R.string.terms_delete_all_data), new DeleteAllAndRestartAction(this)).create();
        warningDialog.show();
    }

    private final void deleteAllDataAndRestart() {
        AppDatabase database = AppDatabase.getInstance();
        // Clears the period, info, note, marker and setting rows in turn through their DAOs.
        database.getPeriodDao().deleteAll();
        database.getInfoDao().deleteAll();
        database.getNoteDao().deleteAll();
        database.getMarkerDao().deleteAll();
        database.getSettingDao().deleteAll();
        // Runs only after all five deleteAll calls have finished.
        this.preferenceStore.loadSettings();
        NotificationSender.Companion.getInstance().cancelNotification();
        // This is the launch intent of the app's own package; CLEAR_TOP removes any activities
        // above the target if it is already in the task.
        Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.getPackageName());

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The toast is created with the activity before finish, and the finishing activity then
        // starts the launch activity anew.
        Toast.makeText(this.activity, this.activity.getString(R.string.app_done), Toast.LENGTH_LONG).show();
        this.activity.finish();
        this.activity.startActivity(launchIntent);
    }


    /**
     * Holds the helper explicitly and routes the dialog click to the private
     * showDeleteConfirmDialog through the public static bridge.
     */
    private static final class DeleteConfirmAction implements DialogInterface.OnClickListener {
        final LegalTextHelper owner;

        DeleteConfirmAction(LegalTextHelper owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LegalTextHelper.access$showDeleteConfirmDialog(this.owner);
        }
    }

    /**
     * Same pattern for the final confirmation, forwarding to deleteAllDataAndRestart.
     */
    private static final class DeleteAllAndRestartAction implements DialogInterface.OnClickListener {
        final LegalTextHelper owner;

        DeleteAllAndRestartAction(LegalTextHelper owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LegalTextHelper.access$deleteAllDataAndRestart(this.owner);
        }
    }

    /**
     * An inner class bound to its LegalTextHelper, with arity 0; it runs when the export highlight
     * is tapped.
     */
    private final class OpenExportAction extends Lambda implements Function0 {
        OpenExportAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            openExport();
            return Unit.INSTANCE;
        }

        public final void openExport() {
            // A new DataExporter is created for the helper's activity on each tap.
            new DataExporter(LegalTextHelper.this.getActivity()).export();
        }
    }

    private final class DeleteFirstAction extends Lambda implements Function0 {
        DeleteFirstAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            openDeleteFirst();
            return Unit.INSTANCE;
        }

        public final void openDeleteFirst() {
            // Opens the first of the two delete dialogs, so no data is touched until both are
            // confirmed.
            LegalTextHelper.access$showDeleteFirstDialog(LegalTextHelper.this);
        }
    }

    public LegalTextHelper(Activity activity) {
        super();
        this.activity = activity;
        this.preferenceStore = AppSettings.Companion.getInstance();
    }

    /**
     * These public static bridges forward to the private methods so the nested listener classes
     * can call them.
     */
    public static final void access$showDeleteFirstDialog(LegalTextHelper helper) {
        helper.showDeleteFirstDialog();
    }

    public static final void access$showDeleteConfirmDialog(LegalTextHelper helper) {
        helper.showDeleteConfirmDialog();
    }

    public static final void access$deleteAllDataAndRestart(LegalTextHelper helper) {
        helper.deleteAllDataAndRestart();
    }
}
