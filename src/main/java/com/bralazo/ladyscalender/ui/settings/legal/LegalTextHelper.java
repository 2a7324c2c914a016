package com.bralazo.ladyscalender.ui.settings.legal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.widget.Toast;

import b.f.a.a_2;
import b.f.b.j;
import b.f.b.k;
import b.r;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.export.DataExporter;
import com.bralazo.ladyscalender.services.notification.NotificationSender;
import com.bralazo.ladyscalender.utils.AppUtils;

/**
 * Builds the data-policy paragraph with clickable export and delete phrases. Deleting needs two
 * dialog confirmations before any data is removed.
 */
public final class LegalTextHelper {
    private final AppSettings preferenceStore;
    private final Activity activity;

    public final Activity getActivity() {
        return this.activity;
    }

    public final Spannable buildSecondParagraph() {
        String secondParagraphText = this.activity.getString(R.string.terms_data_policy_second);
        String exportHighlight = this.activity.getString(R.string.terms_data_policy_second_export_highlight);
        String deleteHighlight = this.activity.getString(R.string.terms_data_policy_second_delete_highlight);
        Spannable stringSpannable = Spannable.Factory.getInstance().newSpannable((CharSequence) secondParagraphText);

        AppUtils appUtils = AppUtils.INSTANCE;
        j.a((Object) secondParagraphText, "secondParagraphText");
        j.a((Object) exportHighlight, "exportHighlight");
        j.a((Object) stringSpannable, "spannable");
        Spannable spannableText = appUtils.makeHighlightClickable(secondParagraphText, exportHighlight, stringSpannable, (a_2) (new OpenExportAction()));
        // Receives the spannable from the export call, so both highlights are built on one text.
        spannableText = AppUtils.INSTANCE.makeHighlightClickable(secondParagraphText, deleteHighlight, spannableText, (a_2) (new DeleteFirstAction()));
        return spannableText;
    }

    /**
     * First of two confirmations; accepting it only opens showDeleteConfirmDialog.
     */
    private final void showDeleteFirstDialog() {
        androidx.appcompat.app.b_2 warningDialog = (new androidx.appcompat.app.b_2.a_2((Context) this.activity)).b((CharSequence) this.activity.getString(R.string.terms_delete_all_data_question)).a((CharSequence) this.activity.getString(R.string.app_cancel), (DialogInterface.OnClickListener) null).b((CharSequence) this.activity.getString(R.string.terms_delete_all_data), (DialogInterface.OnClickListener) (new DeleteConfirmAction(this))).b();
        warningDialog.show();
    }

    /**
     * Second confirmation; only its delete button reaches deleteAllDataAndRestart.
     */
    private final void showDeleteConfirmDialog() {
        androidx.appcompat.app.b_2 warningDialog = (new androidx.appcompat.app.b_2.a_2((Context) this.activity)).b((CharSequence) this.activity.getString(R.string.terms_delete_all_data_confirmation)).b((CharSequence) this.activity.getString(R.string.app_cancel), (DialogInterface.OnClickListener) null).a((CharSequence) this.activity.getString(R.string.terms_delete_all_data), (DialogInterface.OnClickListener) (new DeleteAllAndRestartAction(this))).b();
        warningDialog.show();
    }

    /**
     * Empties every table used here and cancels the pending notification, then relaunches the app
     * from its launch intent.
     */
    private final void deleteAllDataAndRestart() {
        AppDatabase database = AppDatabase.Companion.getInstance();
        database.getPeriodDao().deleteAll();
        database.getSymptomDao().deleteAll();
        database.getSettingsDao().deleteAll();
        database.getMarkerDao().deleteAll();
        database.getReminderDao().deleteAll();
        // Runs after the settings table has been emptied, so the in-memory settings are reloaded
        // from the now-empty store.
        this.preferenceStore.loadSettings();
        NotificationSender.Companion.getInstance().cancelNotification();
        Intent it = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.getPackageName());

        it.addFlags(67108864);
        Toast.makeText((Context) this.activity, (CharSequence) this.activity.getString(R.string.app_done), 1).show();
        // The current activity is finished before the launch intent starts. The toast uses the
        // activity context, so it is created before finish.
        this.activity.finish();
        this.activity.startActivity(it);
    }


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

    private final class OpenExportAction extends k implements a_2 {
        OpenExportAction() {
            super(0);
        }

        @Override
        public Object a_() {
            invoke();
            return r.a;
        }

        public final void invoke() {
            DataExporter.INSTANCE.exportData((Context) LegalTextHelper.this.getActivity());
        }
    }

    private final class DeleteFirstAction extends k implements a_2 {
        DeleteFirstAction() {
            super(0);
        }

        @Override
        public Object a_() {
            invoke();
            return r.a;
        }

        public final void invoke() {
            LegalTextHelper.access$showDeleteFirstDialog(LegalTextHelper.this);
        }
    }

    public LegalTextHelper(Activity activity) {
        super();
        this.activity = activity;
        this.preferenceStore = AppSettings.Companion.getInstance();
    }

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
