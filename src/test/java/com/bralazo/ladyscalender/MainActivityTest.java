/*
 * Robolectric tests of which screen MainActivity shows first, of the bottom navigation and of the
 * terms dialog. The static helpers are shared with other test classes. configured marks setup as
 * done and terms as accepted at version 38 in the AppSettings singleton, launch builds and sets up
 * the activity and then drains the main looper, and shown reads the fragment that sits in a
 * container. Each test changes settings before starting the activity, because the checks read the
 * screens that are in place right after setup.
 */
package com.bralazo.ladyscalender;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.ui.MainFragment;
import com.bralazo.ladyscalender.ui.calendar.CalendarFragment;
import com.bralazo.ladyscalender.ui.settings.SettingsFragment;
import com.bralazo.ladyscalender.ui.settings.length.InitialSettingsFragment;
import com.bralazo.ladyscalender.ui.settings.pin.VerifyPinFragment;
import com.bralazo.ladyscalender.ui.statistics.StatisticsFragment;
import com.bralazo.ladyscalender.ui.timeline.TimelineFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher start, the bottom navigation and the terms dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the singleton so that a caller can chain more settings, as storedPinShowsTheLock
     * does with setPinNumber.
     */
    public static AppSettings configured() {
        AppSettings settings = AppSettings.Companion.getInstance();
        settings.setSettingsConfigured(true);
        settings.setTermsAcceptedVersion(38);
        return settings;
    }

    /** Starts the launcher activity; destroy the controller at the end (EventBus subscribers are static). */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining the main looper runs posted work, such as fragment transactions, before the
        // caller inspects the screens.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static MainActivity start() {
        // Drops the controller, so the caller cannot destroy the activity; a test that needs
        // teardown uses launch instead.
        return launch().get();
    }

    public static Fragment shown(MainActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void configuredUserStartsOnTheCalendarTab() {
        configured();
        MainActivity activity = start();
        assertTrue(shown(activity, R.id.main_container) instanceof MainFragment);
        assertTrue(shown(activity, R.id.container) instanceof CalendarFragment);
        // No dialog at all shows that an accepted terms version of 38 keeps the terms dialog
        // closed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstRunShowsTheInitialSetup() {
        // Without configured(), settingsConfigured keeps its default of false, as AppSettingsTest
        // shows, so the setup screen takes the main container.
        assertTrue(shown(start(), R.id.main_container) instanceof InitialSettingsFragment);
    }

    @Test
    public void storedPinShowsTheLock() {
        configured().setPinNumber("1234");
        // A stored PIN puts the lock screen in the main container instead of MainFragment.
        assertTrue(shown(start(), R.id.main_container) instanceof VerifyPinFragment);
    }

    @Test
    public void eachTabReplacesThePrevious() {
        configured();
        MainActivity activity = start();
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigation);
        // tabs and screens are parallel arrays, so tab i must show screens[i]; the last entry
        // returns to the calendar, which also checks going back to the starting tab.
        int[] tabs = {R.id.navigationTimeline, R.id.navigationStatistics, R.id.navigationSettings, R.id.navigationCalendar};
        Class<?>[] screens = {TimelineFragment.class, StatisticsFragment.class, SettingsFragment.class, CalendarFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            // Idling after each selection lets the fragment transaction run before the checks read
            // the container.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(shown(activity, R.id.container)));
            // Exactly one fragment with the container's id shows that the new tab replaced the old
            // one rather than being added on top.
            assertTrue(activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.container).count() == 1);
        }
    }

    @Test
    public void termsBelowVersion38AreShown() {
        // An accepted version of 37 is below 38, so starting the activity must show the terms
        // dialog.
        configured().setTermsAcceptedVersion(37);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }
}
