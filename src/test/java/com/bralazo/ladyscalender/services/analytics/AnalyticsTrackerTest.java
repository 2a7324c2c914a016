package com.bralazo.ladyscalender.services.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Screens and events reach FirebaseAnalytics.logEvent under their sanitized names. Under Robolectric the
 * in-process measurement applies consent on its own worker thread, so only the calls are observable (the
 * tracker's "Analytics" log line sits next to each logEvent).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Test
    public void screensAndEventsAreLoggedUnderTheirNames() {
        MainActivityTest.configured();
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        ShadowLog.clear();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigationSettings);
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsTracker.instance.trackEvent("Csv Export", UserAction.SUCCESS, "3 rows", 0);
        controller.pause();
        List<String> events = ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals("settings_open ", events.get(0));
        assertEquals("csv_export_success 3 rows", events.get(events.size() - 2));
        assertEquals("application_pause ", events.get(events.size() - 1));
        controller.stop().destroy();
    }
}
