/*
 * Exercises AppRatingPrompt through AppSettings. The first test reaches the prompt by leaving the
 * Statistics tab of the real MainActivity. The second calls it directly on a bare Activity and
 * walks through the conditions that keep it quiet and the effect of each button. The stored shown
 * count, last shown date and rated flag carry over between calls and decide whether the next call
 * shows anything.
 */
package com.bralazo.ladyscalender.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.services.AppSettings;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rating prompt shown when leaving Statistics, its rules and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class AppRatingPromptTest {
    /**
     * Held per test instance; what the prompt stores is read back through it after each step.
     */
    private final AppSettings settings = MainActivityTest.configured();

    /** The dialog this call showed, or null. */
    private static AlertDialog prompt(Activity activity) {
        // Comparing the latest dialog before and after the call tells a new prompt apart from one
        // left over by an earlier call, which ShadowAlertDialog would still report.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        new AppRatingPrompt(activity, "test").maybePromptForRating();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        return shown == before ? null : shown;
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button handlers may post work, so the looper is drained before settings or started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingStatisticsPromptsAndRateOpensTheStore() {
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        BottomNavigationView navigation = controller.get().findViewById(R.id.bottomNavigation);
        navigation.setSelectedItemId(R.id.navigationStatistics);
        // Moving away from Statistics is what brings up the prompt.
        navigation.setSelectedItemId(R.id.navigationCalendar);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        tap(dialog, DialogInterface.BUTTON_POSITIVE);

        // Rate opens the store page for this package and records a rating, with one showing dated
        // today.
        assertEquals("market://details?id=com.bralazo.ladyscalender",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(settings.isUserRatedApp());
        assertEquals(1, settings.getRateAppDialogShownTimes());
        assertEquals(new LocalDate(), settings.getLastRateAppDialogDate());
        controller.pause().stop().destroy();
    }

    @Test
    public void promptRulesAndTheOtherButtons() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // A mail app registered for ACTION_SENDTO with the mailto scheme gives the feedback email
        // something to resolve to.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, mailto);

        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the prompt is skipped.
        shadowOf(network).setActiveNetworkInfo(null);
        assertNull(prompt(activity));
        shadowOf(network).setActiveNetworkInfo(online);
        AlertDialog dialog = prompt(activity);
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isUserRatedApp());
        // Cancelling leaves the app unrated, but a prompt shown today blocks the next one. A last
        // date 29 days back still blocks; 30 days back allows it.
        assertNull(prompt(activity));
        settings.setLastRateAppDialogDate(new LocalDate().minusDays(29));
        assertNull(prompt(activity));
        settings.setLastRateAppDialogDate(new LocalDate().minusDays(30));
        // Feedback starts a chooser wrapping an email to the support address, aimed at the
        // registered mail app, and leaves the app unrated.
        tap(prompt(activity), DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail, email.getComponent());
        assertArrayEquals(new String[]{"support@feedback.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertFalse(settings.isUserRatedApp());

        settings.setLastRateAppDialogDate(new LocalDate().minusDays(30));
        // The negative button marks the app rated and starts nothing; the feedback chooser was
        // already taken from the queue above.
        tap(prompt(activity), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(settings.isUserRatedApp());
        assertNull(shadowOf(activity).getNextStartedActivity());
        settings.setUserRatedApp(false);
        settings.setLastRateAppDialogDate(new LocalDate().minusDays(30));
        // The cancel, feedback and negative showings make three, and with that count the prompt
        // stays away even when unrated and 30 days on.
        assertEquals(3, settings.getRateAppDialogShownTimes());
        assertNull(prompt(activity));
    }
}
