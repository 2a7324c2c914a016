/*
 * Checks the backup and restore flow of Settings end to end, and the importer's refusals of bad
 * archives. The round trip seeds rows and a cycle length, backs them up through the settings
 * dialog into a zip sent to the fake mail app, changes data and settings, then restores the file
 * through a picked-document result and expects the earlier state back. The refusal checks build
 * zips in memory, feed them straight to PeriodBackupManager, and check the toast and that no row
 * changed.
 */
package com.bralazo.ladyscalender.ui.settings.backup;

import static com.bralazo.ladyscalender.ui.settings.SettingsKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.ui.settings.backup.helpers.PeriodBackupManager;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** SE7: backup by e-mail and restore through Settings; the import's refusals. */
@RunWith(RobolectricTestRunner.class)
public class TransferDataTest {

    /**
     * Snapshot of all period, info and note rows as one string built from the lists' toString; two
     * snapshots are equal only when the three tables hold the same rows in the same order.
     */
    private static String rows() {
        AppDatabase db = AppDatabase.getInstance();
        return db.getPeriodDao().findAll() + " " + db.getInfoDao().findAll() + " " + db.getNoteDao().findAll();
    }

    @Test
    public void backupMailsTheZipAndRestoreImportsItBack() throws Exception {
        AppDatabase db = seedPeriodInfoAndNote();
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        // The cycle length is set before the backup so its restore can be seen: 31 is saved,
        // changed to 40 later, and must come back as 31.
        AppSettings.Companion.getInstance().setCycleLength(31);
        String saved = rows();
        addMailApp(activity);

        click(activity, ViewIds.backupView);
        click(inDialog(ViewIds.backup));
        tap(DialogInterface.BUTTON_POSITIVE);
        // The app starts a chooser whose EXTRA_INTENT carries the real send intent; it must be
        // addressed to the fake mail app and carry exactly one attachment.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.mail.Compose", send.getComponent().getClassName());
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The attachment is this zip in the files dir; it must contain a period.json entry, the
        // entry whose absence the importer reports as a corrupted file.
        File backup = new File(activity.getFilesDir(), "export/period_data.amc");
        try (ZipFile zip = new ZipFile(backup)) {
            assertNotNull(zip.getEntry("period.json"));
        }

        // Three changes after the backup: periods removed, a note added and the cycle length
        // changed; the snapshot check below shows that restore undoes all three, so it replaces
        // the tables rather than adding to them.
        db.getPeriodDao().deleteAll();
        db.getNoteDao().save(new Note(new LocalDate(2024, 4, 1), "later"));
        AppSettings.Companion.getInstance().setCycleLength(40);
        click(activity, ViewIds.backupView);
        click(inDialog(ViewIds.restore));
        tap(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is answered with the backup's file URI as if the user chose it; idle lets the
        // app read it and show its confirmation dialog, which the next tap accepts.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        idle();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(saved, rows());
        assertEquals(31, AppSettings.Companion.getInstance().getCycleLength());
        assertEquals(activity.getString(R.string.app_done), ShadowToast.getTextOfLatestToast());
        // A finished restore shows the done toast and finishes the activity.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * Writes one entry with the given name and JSON into an in-memory zip; the stream is closed
     * before its bytes are read so the archive is complete.
     */
    private static void refused(String entry, String json, int message) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(json.getBytes("UTF-8"));
        }
        String before = rows();
        // Imports without the UI, then expects the given message as the latest toast and every row
        // unchanged.
        new PeriodBackupManager(RuntimeEnvironment.getApplication()).importBackup(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(before, rows());
    }

    @Test
    public void importRefusesACorruptedFileAndANewerVersion() throws Exception {
        AppDatabase.getInstance().getPeriodDao().save(new Menstruation(new LocalDate(2024, 3, 1), new LocalDate(2024, 3, 5)));
        // An archive without period.json is reported as corrupted, and one whose version is 2 asks
        // to update the app; the single saved period survives both.
        refused("other.json", "{}", R.string.transfer_data_corrupted_file);
        refused("period.json", "{\"version\":2,\"menstruations\":[]}", R.string.transfer_data_update_app);
        assertEquals(1, AppDatabase.getInstance().getPeriodDao().findAll().size());
    }
}
