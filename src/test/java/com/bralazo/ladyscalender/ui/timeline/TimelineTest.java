/*
 * Drives the Timeline tab of the real MainActivity under Robolectric. Each test seeds notes, infos
 * and periods through AppDatabase, opens the tab with open(), then reads the RecyclerView back as
 * short strings through rows(). Data must be seeded before open() for the first load to see it;
 * otherwise it needs a published data event and idle(), as the first test does. Clicks and loads
 * run through the main looper, so each action is followed by idle() before the list or a dialog is
 * read. The controller set by open() is torn down after each test.
 */
package com.bralazo.ladyscalender.ui.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.db.model.info.MeasureUnit;
import com.bralazo.ladyscalender.services.events.EventBus;
import com.bralazo.ladyscalender.services.events.EventNames;
import com.bralazo.ladyscalender.ui.calendar.info.InfoEditorFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Timeline tab: the list and its paging, search and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    /**
     * Fixed once per test instance, so every seeded date and every expected date is counted back
     * from the same day.
     */
    private final LocalDate today = new LocalDate();
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        // Takes the launched activity through pause, stop and destroy so the next test gets its
        // own activity.
        controller.pause().stop().destroy();
    }

    private MainActivity open() {
        // Settings are prepared before launch. The tab is then switched and the looper drained so
        // the timeline's first load has finished before the caller reads it.
        MainActivityTest.configured();
        controller = MainActivityTest.launch();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigationTimeline);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void note(int daysAgo, String text) {
        AppDatabase.getInstance().getNoteDao().save(new Note(today.minusDays(daysAgo), text));
    }

    private void info(int daysAgo, InfoCategory category, InfoItem item) {
        // Each info gets value 1.0, no unit and an empty text; only its category, item and day
        // matter to these tests.
        AppDatabase.getInstance().getInfoDao().save(new Info(category, today.minusDays(daysAgo), item, 1.0, MeasureUnit.NONE, ""));
    }

    private void period(int daysAgo, int days) {
        // The end is daysAgo - days + 1 days back. So period(10, 5) covers 10 to 6 days ago, five
        // days inclusive.
        AppDatabase.getInstance().getPeriodDao().save(new Menstruation(today.minusDays(daysAgo), today.minusDays(daysAgo - days + 1)));
    }

    /** Lays the whole list out and describes each row: its note, "+period" for a period start, "+icons"; "more" for the footer. */
    private static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A very tall exact height makes the RecyclerView lay out and bind every item as a child,
        // not only the rows a normal screen would hold. That way getChildCount covers the whole
        // list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The footer is the only row holding loadMoreButton, so it is checked first and has no
            // day views to read.
            if (row.findViewById(R.id.loadMoreButton) != null) {
                rows.add("more");
                continue;
            }
            View note = row.findViewById(R.id.noteView);
            // A row showing none of the three parts yields an empty string, so an empty entry
            // still marks a present row.
            rows.add((note.getVisibility() == View.VISIBLE ? ((TextView) note).getText().toString() : "")
                    + (row.findViewById(R.id.periodView).getVisibility() == View.VISIBLE ? "+period" : "")
                    + (((LinearLayout) row.findViewById(R.id.iconsContainer)).getChildCount() > 0 ? "+icons" : ""));
        }
        return rows;
    }

    private static void search(MainActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.searchInputView)).setText(query);
        // Setting the text starts the search; idle() lets the filtered list arrive before rows()
        // reads it.
        idle();
    }

    @Test
    public void listsDaysNewestFirstTwentyAtATimeAndReloadsOnDataEvents() {
        MainActivity activity = open();
        // With an empty database the placeholder shows and the list content is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.timelineContent).getVisibility());

        List<String> expected = new ArrayList<>();
        // Days 0 to 19 fill exactly one page of twenty rows, newest first.
        for (int i = 0; i < 20; i++) {
            note(i, "note " + i);
            expected.add("note " + i);
        }
        // day 20 holds a period start and an info: one row, on the next page
        period(20, 5);
        info(20, InfoCategory.SYMPTOMS, InfoItem.HEADACHE);
        // These rows were saved after the first load, so the tab only sees them once a data event
        // is published.
        EventBus.INSTANCE.publish(EventNames.INSTANCE.getNoteUpdated());
        idle();

        assertEquals(View.GONE, activity.findViewById(R.id.noDataView).getVisibility());
        // Twenty day rows plus the footer make 21 children; the day-20 row is held back for the
        // next page.
        expected.add("more");
        assertEquals(expected, rows(activity));
        // Row 0 is today, labelled by the word rather than a formatted date.
        assertEquals("Today", ((TextView) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.date)).getText().toString());

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(20).findViewById(R.id.loadMoreButton).performClick();
        idle();
        // After loading, the footer is gone and index 20 holds the day-20 row. There a period
        // start and an info on the same day merge into one row with no note.
        expected.set(20, "+period+icons");
        assertEquals(expected, rows(activity));
    }

    @Test
    public void searchListsOnlyMatchingDaysHighlightedAndCloseClearsIt() {
        note(1, "Headache after run");
        period(2, 5);
        note(3, "went swimming");
        info(4, InfoCategory.SYMPTOMS, InfoItem.HEADACHE);
        MainActivity activity = open();
        // Newest first: the day-1 note, the day-2 period start, the day-3 note, then the day-4
        // info.
        assertEquals(Arrays.asList("Headache after run", "+period", "went swimming", "+icons"), rows(activity));

        // notes by text, infos by label; the period start between them does not match
        search(activity, "head");
        assertEquals(Arrays.asList("Headache after run", "+icons"), rows(activity));
        // Row 0 is now the only note match.
        Spanned note = (Spanned) ((TextView) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.noteView)).getText();
        ForegroundColorSpan[] spans = note.getSpans(0, note.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFFF5722, spans[0].getForegroundColor());
        // The match ignores case, but the span covers the note's own text: one span of four
        // characters starting at index 0.
        assertEquals("Head", note.subSequence(note.getSpanStart(spans[0]), note.getSpanEnd(spans[0])).toString());

        // periods by the period label
        search(activity, "PERI");
        assertEquals(Arrays.asList("+period"), rows(activity));
        // A query matching nothing leaves an empty list with no footer.
        search(activity, "nothing like this");
        assertEquals(Arrays.asList(), rows(activity));

        // Closing clears the input and brings back the unfiltered list.
        activity.findViewById(R.id.searchCloseButton).performClick();
        idle();
        assertEquals("", ((EditText) activity.findViewById(R.id.searchInputView)).getText().toString());
        assertEquals(Arrays.asList("Headache after run", "+period", "went swimming", "+icons"), rows(activity));
    }

    @Test
    public void rowActionsOpenTheDayEditorAndTheCycleDialog() {
        // Starts 38 and 10 days back are exactly 28 days apart, so the older cycle runs from 38 to
        // 11 days ago, right up to the newer start.
        MainActivityTest.configured().setCycleLength(28);
        period(38, 5);
        period(10, 5);
        note(3, "tired");
        info(3, InfoCategory.SYMPTOMS, InfoItem.HEADACHE);
        MainActivity activity = open();
        // Row 0 is day 3 with its note and icon; the period starts at days 10 and 38 follow.
        assertEquals(Arrays.asList("tired+icons", "+period", "+period"), rows(activity));
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);

        row.findViewById(R.id.cycleInfoButtonContainer).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Row 0 sits in the cycle begun 10 days ago. Its 28 days run from today-10 through
        // today+17 inclusive.
        String start = DateTimeFormat.forPattern("MMM d").print(today.minusDays(10));
        String end = DateTimeFormat.forPattern("MMM d").print(today.plusDays(17));
        assertEquals(start + " - " + end, ((TextView) dialog.findViewById(R.id.datesView)).getText().toString());
        // The selected day is the clicked row's date, 3 days back, not today.
        assertEquals(DateTimeFormat.forPattern("MMM d").print(today.minusDays(3)), ((TextView) dialog.findViewById(R.id.selectedDayText)).getText().toString());
        int chart = dialog.findViewById(R.id.cycleInfoChart).getWidth();
        // Bar positions are checked as fractions of the laid-out chart width, each to within one
        // pixel.
        assertTrue(chart > 0);
        // 5 period days of a 28-day cycle; the fertile window starts on cycle day 9 (ovulation 14 days before the next start)
        assertEquals(chart * 5 / 28f, dialog.findViewById(R.id.periodBar).getWidth(), 1);
        assertEquals(chart * 9 / 28f, dialog.findViewById(R.id.fertileBar).getX(), 1);
        // An x of 9/28 and a width of 7/28 put the window on offsets 9 through 15 from the cycle
        // start.
        assertEquals(chart * 7 / 28f, dialog.findViewById(R.id.fertileBar).getWidth(), 1);
        dialog.dismiss();

        // a finished cycle (38 to 11 days ago) shows its own window, not the next one's
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.cycleInfoButtonContainer).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(chart * 9 / 28f, dialog.findViewById(R.id.fertileBar).getX(), 1);
        // The older cycle's ovulation marker stays inside the chart instead of falling past its
        // end into the next cycle.
        assertTrue(dialog.findViewById(R.id.ovulationBar).getX() < chart);
        dialog.dismiss();

        // Both the icons and the note of a row open the day editor for that row's date.
        row.findViewById(R.id.iconsContainer).performClick();
        idle();
        assertEditorFor(activity, today.minusDays(3));
        row.findViewById(R.id.noteView).performClick();
        idle();
        assertEditorFor(activity, today.minusDays(3));
    }

    private static void assertEditorFor(MainActivity activity, LocalDate date) {
        Fragment shown = MainActivityTest.shown(activity, R.id.main_container);
        assertTrue(shown instanceof InfoEditorFragment);
        // The editor receives the date as LocalDate.toString(), the ISO year-month-day form.
        assertEquals(date.toString(), shown.getArguments().getString(InfoEditorFragment.getDateKey()));
    }
}
