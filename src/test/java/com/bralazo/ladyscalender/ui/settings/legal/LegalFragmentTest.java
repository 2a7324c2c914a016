/*
 * Drives the legal screen opened from Settings. The first test checks that the mandatory terms box
 * cannot be cleared, that the ads "learn more" link lists providers, and that changing an optional
 * consent shows the done button, whose press saves the choice, schedules MainActivity through
 * AlarmManager and exits the process. That exit is turned into a SecurityException by a temporary
 * SecurityManager. The second test follows the data-policy links: export by mail with every file
 * attached, and a delete that wipes rows, PIN and the setup flag.
 */
package com.bralazo.ladyscalender.ui.settings.legal;

import static com.bralazo.ladyscalender.ui.settings.SettingsKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Alarm;
import com.bralazo.ladyscalender.db.model.CycleType;
import com.bralazo.ladyscalender.services.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.security.Permission;

/** SE8: the legal screen from Settings, its consent boxes and restart, and the data-policy links. */
@RunWith(RobolectricTestRunner.class)
public class LegalFragmentTest {

    /** Turns the restart's process exit into an exception, so the test JVM lives on. */
    private static final class NoExit extends SecurityManager {
        /**
         * Both permission checks do nothing, so while this manager is installed only exit is
         * blocked.
         */
        @Override public void checkPermission(Permission permission) {}
        @Override public void checkPermission(Permission permission, Object context) {}
        /**
         * The exit status goes into the message so the test can check the app asked for status 0.
         */
        @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
    }

    private static View openLegal(MainActivity activity) {
        // After the click the legal fragment is looked up by its class-name tag and its root view
        // is returned.
        click(activity, ViewIds.termsView);
        return pushed(activity, LegalFragment.class).getView();
    }

    @Test
    public void mandatoryBoxesStayConsentIsSavedAndTheAppRestarts() {
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        AppSettings settings = AppSettings.Companion.getInstance();
        settings.setAnalyticsAccepted(true);
        settings.setTargetedAdsAccepted(true);
        View screen = openLegal(activity);
        // Clicking the terms box must leave it checked and show the legal warning dialog, and the
        // done button stays hidden because no consent changed.
        click(screen.findViewById(ViewIds.termsCheckbox));
        assertTrue(((CheckBox) screen.findViewById(ViewIds.termsCheckbox)).isChecked());
        assertEquals(activity.getString(R.string.legal_warning), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNotEquals(View.VISIBLE, screen.findViewById(ViewIds.doneButton).getVisibility());

        clickLink(screen.findViewById(ViewIds.targetedAdsLabel), activity.getString(R.string.legal_learn_more));
        assertTrue(((LinearLayout) inDialog(ViewIds.adsProvidersContainer)).getChildCount() > 0);

        // Clearing the analytics box is the first real change, which makes done visible.
        click(screen.findViewById(ViewIds.analyticsCheckbox));
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.doneButton).getVisibility());
        // The manager is installed only around the done press and removed in finally, so a failed
        // assertion cannot leave exits blocked for later tests.
        System.setSecurityManager(new NoExit());
        try {
            screen.findViewById(ViewIds.doneButton).performClick();
            // Reached only if the done press returns without calling exit.
            fail("the app did not restart");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertFalse(settings.isAnalyticsAccepted());
        assertTrue(settings.isTargetedAdsAccepted());
        // Any scheduled alarm whose saved intent targets MainActivity counts; other alarms are
        // ignored, and an intent without a component counts as no match.
        boolean restart = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            restart |= intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName());
        }
        assertTrue(restart);
        controller.pause().stop().destroy();
    }

    @Test
    public void dataPolicyLinksExportByMailAndDeleteEverythingAfterTwoConfirmations() throws Exception {
        AppDatabase db = seedPeriodInfoAndNote();
        // The period marker's enabled flag is flipped and saved so the marker table holds a
        // changed row before the delete.
        Alarm alarm = db.getMarkerDao().findByType(CycleType.PERIOD);
        alarm.setEnabled(!alarm.isEnabled());
        db.getMarkerDao().save(alarm);
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        AppSettings.Companion.getInstance().setPinNumber("1234");
        addMailApp(activity);
        TextView paragraph = openLegal(activity).findViewById(ViewIds.secondParagraphView);

        // Runs AsyncTask work inline on the calling thread, so the export completes within the
        // link click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        clickLink(paragraph, activity.getString(R.string.terms_data_policy_second_export_highlight));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.mail.Compose", send.getComponent().getClassName());
        // With a period, an info and a note seeded, the export attaches three files.
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        clickLink(paragraph, activity.getString(R.string.terms_data_policy_second_delete_highlight));
        // After the negative button the single period is still there; the positive button on the
        // latest dialog then empties all four tables, clears the PIN and the setup flag, and
        // finishes the activity.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getPeriodDao().count());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getPeriodDao().count() + db.getInfoDao().count() + db.getNoteDao().count() + db.getMarkerDao().count());
        assertNull(AppSettings.Companion.getInstance().getPinNumber());
        assertFalse(AppSettings.Companion.getInstance().isSettingsConfigured());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
