/*
 * Decides once a day whether to post a cycle reminder, and schedules that daily check. An inexact
 * daily alarm fires NotificationBroadcastReceiver, which queues the alarm intent to
 * NotificationJobService. The job calls refresh, which runs notifyIfNeeded on the shared instance.
 * notifyIfNeeded asks buildNotificationText for a message; that method reads period records and
 * enabled markers from the database and returns the first case that matches: upcoming period,
 * delay, fertile window start or ovulation. The last notification date kept in AppSettings limits
 * posting to one per calendar day.
 */
package com.bralazo.ladyscalender.services.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.MarkerDao;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.model.CycleType;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.CycleCalculator;
import com.bralazo.ladyscalender.services.DateRange;

import java.util.Calendar;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

public final class NotificationScheduling {
    /**
     * Single shared instance; the job service reaches the private logic through it via refresh.
     */
    public static final NotificationScheduling instance = new NotificationScheduling();
    /**
     * Days before the expected period on which a period reminder is due. The static block sets
     * them to 1 and 5, so only those two exact counts match, not the days between them.
     */
    private static int minPeriodDay;
    private static int maxPeriodDay;

    private NotificationScheduling() {
    }

    private final void notifyIfNeeded(Application application) {
        NotificationSender notificationSender = NotificationSender.Companion.getInstance();

        String text;
        // An empty string means no case applied, so nothing is shown and the stored date stays as
        // it was.
        if (((CharSequence) (text = this.buildNotificationText(application))).length() != 0 /* !text.isEmpty() */) {
            // Show at most one notification per day
            if (!Intrinsics.areEqual((Object) new LocalDate(), (Object) AppSettings.Companion.getInstance().getLastNotificationDate())) {
                notificationSender.showNotification(text);
                // The date is stamped only after a message is shown. Later checks on the same day
                // are skipped, but a day with no message leaves the next check free to post.
                AppSettings.Companion.getInstance().setLastNotificationDate(new LocalDate());
            }
        }
    }

    private final String buildNotificationText(Application application) {
        LocalDate today = new LocalDate();
        MarkerDao markerDao = AppDatabase.getInstance().getMarkerDao();
        MenstruationDao menstruationDao = AppDatabase.getInstance().getPeriodDao();
        // With no period records there is nothing to predict from, so there is no message.
        if (menstruationDao.count() == 0) {
            return "";
        } else {
            CycleCalculator cycleCalculator = new CycleCalculator();
            // Null when the calculator gives no prediction. The branches below treat a negative
            // count as days of delay.
            Integer daysUntilNextMenstruation = cycleCalculator.daysUntilNextMenstruation(new LocalDate());
            if (daysUntilNextMenstruation != null) {
                int daysUntil = daysUntilNextMenstruation;
                // The period case is tried first. With the period marker on, a count of exactly 5
                // or exactly 1 gives the plural period text; if the marker is off or the count
                // differs, the later cases are tried.
                if (markerDao.findByType(CycleType.PERIOD).isEnabled() && (daysUntil == minPeriodDay || daysUntil == maxPeriodDay)) {
                    return periodDaysText(daysUntil, application);
                } else if (markerDao.findByType(CycleType.PERIOD_DELAY).isEnabled() && daysUntil < 0 && daysUntil >= -3) {
                    return delayDaysText(daysUntil, application);
                } else {
                    // Counts the days from the end date of the latest record to today.
                    Days daysSinceLatestPeriod = Days.daysBetween((ReadablePartial) ((Menstruation) menstruationDao.findLatest(1).get(0)).getToDate(), (ReadablePartial) today);
                    Intrinsics.checkExpressionValueIsNotNull(daysSinceLatestPeriod, "Days.daysBetween(latestPeriod.toDate, today)");
                    // Fertility and ovulation notices are given only while fewer days than the
                    // configured cycle length have passed since that period ended; otherwise the
                    // result is empty.
                    if (daysSinceLatestPeriod.getDays() < AppSettings.Companion.getInstance().getCycleLength()) {
                        DateRange fertileWindow = cycleCalculator.getFertileWindow();
                        String text;
                        // The fertility notice fires on the first day of the fertile window. A
                        // null window never matches, because today is never null.
                        if (markerDao.findByType(CycleType.FERTILITY).isEnabled() && Intrinsics.areEqual((Object) today, (Object) (fertileWindow != null ? fertileWindow.getStart() : null))) {
                            text = application.getString(R.string.notifications_fertility);
                            Intrinsics.checkExpressionValueIsNotNull((Object) text, "application.getString(R.\u2026.notifications_fertility)");
                            return text;
                        } else {
                            // Also reached when the fertility marker is off, so on the window's
                            // start day the ovulation check still runs.
                            if (markerDao.findByType(CycleType.OVULATION).isEnabled()) {
                                LocalDate ovulationDate = null;
                                if (fertileWindow != null) {
                                    LocalDate end = fertileWindow.getEnd();
                                    if (end != null) {
                                        // Ovulation is taken as the day before the window end; for
                                        // example, a window ending on the 15th gives the 14th.
                                        ovulationDate = end.minusDays(1);
                                    }
                                }

                                if (Intrinsics.areEqual((Object) today, (Object) ovulationDate)) {
                                    text = application.getString(R.string.notifications_ovulation);
                                    Intrinsics.checkExpressionValueIsNotNull((Object) text, "application.getString(R.\u2026.notifications_ovulation)");
                                    return text;
                                }
                            }

                            return "";
                        }
                    } else {
                        return "";
                    }
                }
            } else {
                return "";
            }
        }
    }

    private final String periodDaysText(int days, Application application) {
        // The count both picks the plural form and fills the format argument, so 5 selects and
        // prints the five-day wording.
        String text = application.getResources().getQuantityString(R.plurals.statusNextPeriodNumberOfDays, days, days);
        Intrinsics.checkExpressionValueIsNotNull(text, "application.resources.ge\u2026NumberOfDays, days, days)");
        return text;
    }

    private final String delayDaysText(int days, Application application) {
        // Delay counts arrive negative, so both uses are negated: -2 selects and prints 2.
        String text = application.getResources().getQuantityString(R.plurals.statusDelayNumberOfDays, -days, -days);
        Intrinsics.checkExpressionValueIsNotNull(text, "application.resources.ge\u2026mberOfDays, -days, -days)");
        return text;
    }

    /**
     * Today at 09:00:00 local time; milliseconds are not reset.
     */
    private final long getNineAmMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Intrinsics.checkExpressionValueIsNotNull((Object) calendar, "calendar");
        return calendar.getTimeInMillis();
    }

    /**
     * Starts the daily check: an alarm at about 09:00 sends NotificationBroadcastReceiver its
     * broadcast, which hands the work to NotificationJobService. Once 09:00 has passed the first
     * check runs at once; setting the alarm again replaces the earlier one.
     */
    public final void onContextReady(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same target make each call reuse one PendingIntent.
        // FLAG_IMMUTABLE stops the holder from filling in the intent.
        PendingIntent checkIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationBroadcastReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP wakes a sleeping device. The repeat is inexact, so the system may shift or
        // batch deliveries around the daily interval.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, this.getNineAmMillis(), AlarmManager.INTERVAL_DAY, checkIntent);
    }

    /**
     * Static entry point the job service uses to run the private notifyIfNeeded on a given
     * instance.
     */
    public static final void refresh(NotificationScheduling scheduling, Application application) {
        scheduling.notifyIfNeeded(application);
    }

    static {
        minPeriodDay = 1;
        maxPeriodDay = 5;
    }

    /**
     * Runs the check as queued work. JobIntentService calls onHandleWork off the main thread,
     * which keeps the database reads there too.
     */
    public static final class NotificationJobService extends JobIntentService {
        public static final NotificationJobService.Companion companion = new NotificationJobService.Companion((DefaultConstructorMarker) null);
        /**
         * Fixed id shared by every enqueued check, so all checks go to the same job queue.
         */
        private static int jobId = 1000;

        @Override
        protected void onHandleWork(Intent intent) {
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            NotificationScheduling instance = NotificationScheduling.instance;
            Application application = this.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "application");
            NotificationScheduling.refresh(instance, application);
            this.stopSelf();
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final int getJobId() {
                return NotificationScheduling.NotificationJobService.jobId;
            }

            public final void enqueueWork(Context context, Intent work) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(work, "work");
                // Delegates to the static JobIntentService.enqueueWork, passing this service class
                // and the fixed id.
                JobIntentService.enqueueWork(context, NotificationScheduling.NotificationJobService.class, this.getJobId(), work);
            }
        }
    }

    public static final class NotificationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            // Passes the alarm intent straight to the job queue instead of doing the work inside
            // onReceive.
            NotificationScheduling.NotificationJobService.companion.enqueueWork(context, intent);
        }
    }
}
