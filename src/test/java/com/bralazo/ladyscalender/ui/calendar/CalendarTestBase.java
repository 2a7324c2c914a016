/*
 * Shared base for the calendar tests. Before each test the Joda clock is pinned to noon on
 * 2024-03-20, and after it the app is closed and the system clock restored. Tests seed the
 * database through period() and the DAOs, then call open(), which launches MainActivity through
 * MainActivityTest. Data seeded after a launch is only read after close() and a new open(). The
 * rest are helpers: find() and text() read views, cell() maps a date to its grid position, touch()
 * sends taps or long presses there, and click() and shows() drive and inspect dialogs.
 */
package com.bralazo.ladyscalender.ui.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.ui.calendar.view.CalendarGridView;

import org.joda.time.DateTimeUtils;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.stream.Collectors;

/** Shared setup for the calendar tests: today is fixed to Wednesday 2024-03-20; the app is started from the launcher. */
public abstract class CalendarTestBase {
    /**
     * Null until open() and again after close(), so closeApp() can tell whether there is an
     * activity to tear down.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /**
     * Every date in these tests is in 2024.
     */
    static LocalDate d(int month, int day) {
        return new LocalDate(2024, month, day);
    }

    @Before
    public void fixToday() {
        // Noon keeps the fixed instant inside 20 March under any time-zone shift of less than
        // twelve hours.
        DateTimeUtils.setCurrentMillisFixed(d(3, 20).toDateTimeAtStartOfDay().plusHours(12).getMillis());
        MainActivityTest.configured();
    }

    @After
    public void closeApp() {
        // Closes the activity while the fixed date still holds, then restores the real clock.
        close();
        DateTimeUtils.setCurrentMillisSystem();
    }

    MainActivity open() {
        controller = MainActivityTest.launch();
        return activity = controller.get();
    }

    void close() {
        // Runs the activity lifecycle down in order. It does nothing when the test never opened
        // the app or already closed it.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    static AppDatabase db() {
        return AppDatabase.Companion.requireInstance();
    }

    static void period(LocalDate from, LocalDate to) {
        db().getPeriodDao().save(new Menstruation(from, to));
    }

    /** Stored periods as "from..to", oldest first. */
    static String periods() {
        // LocalDate prints as yyyy-MM-dd, so sorting the strings puts them in date order. The
        // result is empty when nothing is stored.
        return db().getPeriodDao().findAll().stream().map(m -> m.getFromDate() + ".." + m.getToDate())
                .sorted().collect(Collectors.joining(", "));
    }

    /**
     * Runs the tasks queued on the main looper, so clicks, dialogs and touches take effect before
     * the assertions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T find(int id) {
        return (T) activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    CalendarGridView grid() {
        // Each pager page's grid is tagged "gridView" plus its page index, so this finds the grid
        // of the page shown.
        ViewPager pager = find(R.id.calendarViewPager);
        return pager.findViewWithTag("gridView" + pager.getCurrentItem());
    }

    /** Centre of the date's cell in the shown month page. */
    float[] cell(CalendarGridView grid, LocalDate date) {
        LocalDate first = grid.getSelectedMonth();
        // Counts the days shown before the month's first day. Joda's Monday=1..Sunday=7 becomes
        // Calendar's Sunday=1..Saturday=7, and the double modulo keeps the result in 0..6.
        // Example: 1 March 2024 is a Friday (5, then 6). With Monday first (2) the offset is 4, so
        // 10 March has index 13: row 1, column 6.
        int offset = ((first.getDayOfWeek() % 7 + 1 - grid.getFirstDayOfWeek()) % 7 + 7) % 7;
        int index = Days.daysBetween(first.minusDays(offset), date).getDays();
        // The grid is read as seven columns by six rows of equal size.
        float w = grid.getWidth() / 7f, h = grid.getHeight() / 6f;
        return new float[]{(index % 7 + 0.5f) * w, (index / 7 + 0.5f) * h};
    }

    /** A finger on the date's cell: a tap, or held until the long press fires. */
    void touch(LocalDate date, boolean longPress) {
        CalendarGridView grid = grid();
        float[] at = cell(grid, date);
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Both events share one down time. For a long press the looper clock is moved one second
        // on, so the pending long-press callback fires before the finger lifts.
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        idle();
    }

    /** Whether a shown TextView under root has exactly this text. */
    static boolean shows(View root, String text) {
        // A view that is not visible ends the search below it, so text inside hidden parents never
        // counts.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void click(View root, int id) {
        // Clicks the first view with this id under root, then idles so the click's effects have
        // landed.
        root.findViewById(id).performClick();
        idle();
    }
}
