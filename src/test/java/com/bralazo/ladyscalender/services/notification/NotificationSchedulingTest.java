/*
 * Drives the reminder path from the daily alarm down to the posted notification. After a period is
 * stored, the test reads the next scheduled alarm and rebroadcasts its intent, which should leave
 * a pending job. It then runs the job service by hand and checks the notification text, the
 * activity its tap opens and the saved last-notification date. The helper posted() resets the
 * stored period, marks yesterday as the last notification day and clears the shade before each
 * refresh, so every call starts a fresh day and reads only what that refresh posted.
 */
package com.bralazo.ladyscalender.services.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Alarm;
import com.bralazo.ladyscalender.db.model.CycleType;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.CycleCalculator;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The daily alarm, its receiver and job service, and which reminder refresh posts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulingTest {
    /**
     * Robolectric's application, used as the context for every system service and refresh call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow lists what was posted, and cancelAll() empties that list between checks.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Deletes every period first, so the calculation sees only this one, then saves a five-day
     * period (start plus 4, inclusive). With daysAgo 23 the period runs from 23 to 19 days ago.
     */
    private static void periodStarted(int daysAgo) {
        AppDatabase.getInstance().getPeriodDao().deleteAll();
        LocalDate start = new LocalDate().minusDays(daysAgo);
        AppDatabase.getInstance().getPeriodDao().save(new Menstruation(start, start.plusDays(4)));
    }

    /** The reminder refresh posts after the period started daysAgo, on a day with nothing posted yet. */
    private String posted(int daysAgo) {
        periodStarted(daysAgo);
        // Without this, a refresh on the same day as the last post posts nothing, as the second
        // check in the next test shows.
        AppSettings.Companion.getInstance().setLastNotificationDate(new LocalDate().minusDays(1));
        // Clearing first makes index 0 below the notification from this refresh alone.
        notifications.cancelAll();
        NotificationScheduling.refresh(NotificationScheduling.instance, app);
        // Returns null when the refresh posted nothing, otherwise the body text of that
        // notification.
        return shadowOf(notifications).size() == 0 ? null
                : shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * Saves an alarm marker for the cycle type. A disabled type makes refresh post nothing for it,
     * and an enabled one lets it post.
     */
    private static void alarm(CycleType type, boolean enabled) {
        AppDatabase.getInstance().getMarkerDao().save(new Alarm(type, enabled));
    }

    @Test
    public void dailyAlarmRunsTheJobThatPostsTheReminderOpeningTheApp() {
        // A period started 23 days ago puts the next one 28 - 23 = 5 days ahead, the text expected
        // below.
        periodStarted(23);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The alarm's PendingIntent holds the broadcast. Sending it by hand and idling the main
        // looper runs the receiver, which should enqueue job 1000.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(1000));
        // Robolectric does not run the job, so the service is built and its work handler called
        // directly with the same intent.
        Robolectric.buildService(NotificationScheduling.NotificationJobService.class).create().get().onHandleWork(broadcast);

        Notification reminder = shadowOf(notifications).getNotification(1);
        assertEquals("Next period in 5 days", reminder.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent may carry several activity intents, and the last one is the activity
        // shown on top.
        Intent[] tap = shadowOf(reminder.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        // Storing today is what stops another post until tomorrow.
        assertEquals(new LocalDate(), AppSettings.Companion.getInstance().getLastNotificationDate());
    }

    @Test
    public void oneReminderADayPickedByPriorityForEnabledTypes() {
        assertEquals("Next period in 5 days", posted(23));
        notifications.cancelAll();
        // A second refresh on the same day, with the date left as today, must post nothing: one
        // reminder a day.
        NotificationScheduling.refresh(NotificationScheduling.instance, app);
        assertEquals(0, shadowOf(notifications).size());

        // Day 27 is one day before day 28. Day 25, three days before, gets no reminder.
        assertEquals("Next period in 1 day", posted(27));
        assertNull(posted(25));
        // Day 30 is two days past the expected day 28. By day 33 the late reminder has stopped.
        assertEquals("Period late by 2 days", posted(30));
        assertNull(posted(33));
        // With the period alarm disabled, the day-23 reminder from above is no longer posted.
        alarm(CycleType.PERIOD, false);
        assertNull(posted(23));

        // A period starting today makes the fertile window's offsets from today equal to days
        // since the period start. Passing them to posted() therefore puts today on the window's
        // first day, or on its end minus one, the ovulation day.
        periodStarted(0);
        int fertileStart = Days.daysBetween(new LocalDate(), new CycleCalculator().getFertileWindow().getStart()).getDays();
        int ovulation = Days.daysBetween(new LocalDate(), new CycleCalculator().getFertileWindow().getEnd()).getDays() - 1;
        // The fertility and ovulation alarms have not been enabled yet, so nothing is posted on
        // the window's first day.
        assertNull(posted(fertileStart));
        alarm(CycleType.FERTILITY, true);
        alarm(CycleType.OVULATION, true);
        assertEquals("Your fertile window starts today.", posted(fertileStart));
        assertEquals("Today is your expected ovulation day.", posted(ovulation));
    }
}
