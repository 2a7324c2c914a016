/*
 * Drives the calendar tab through the running MainActivity, launched by CalendarTestBase with
 * today fixed at 2024-03-20. Each test seeds periods, infos or notes, then calls open(), taps or
 * long-presses grid cells with touch(), and clicks dialog or screen buttons. Results are read back
 * from view text, dialogs and the database. The tests cover the month pager's painting and week
 * start, the day card, the day menu's start, end and remove actions, the day editor's saves, the
 * yes/no period mode and the notes-only editor.
 */
package com.bralazo.ladyscalender.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.db.model.info.MeasureUnit;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.ui.MainFragment;
import com.bralazo.ladyscalender.ui.calendar.info.InfoEditorFragment;
import com.bralazo.ladyscalender.ui.calendar.notes.NotesDialogFactory;
import com.bralazo.ladyscalender.ui.calendar.view.CalendarGridView;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** The calendar tab, driven from the launcher start. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest extends CalendarTestBase {

    /**
     * Samples the bitmap left of and above the cell centre from cell(): 0.4 of a column width and
     * 0.2 of a row height, on a 7-by-6 grid.
     */
    private int pixel(Bitmap bitmap, CalendarGridView grid, LocalDate date) {
        float[] at = cell(grid, date);
        // left part of the cell, inside the period band, away from the number and the dots
        return bitmap.getPixel((int) (at[0] - grid.getWidth() / 7f * 0.4f), (int) (at[1] - grid.getHeight() / 6f * 0.2f));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void c1MonthPagerPaintsTheMonthFromTheWeekStart() {
        // With Monday first, the labels run MON to SUN and cell() shifts the dates to match.
        AppSettings.Companion.getInstance().setFirstDayOfWeek("MONDAY");
        period(d(3, 8), d(3, 12));
        open();
        assertEquals("MARCH 2024", text(R.id.headerTitleView));
        ViewGroup labels = find(R.id.labelsContainer);
        assertEquals("MON", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("SUN", ((TextView) labels.getChildAt(6)).getText().toString());

        // Native graphics mode makes draw() fill real pixels, so a period band shows as a
        // non-transparent sample.
        CalendarGridView grid = grid();
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        // 10 March lies inside the 8–12 March period. 26 March is a plain day, with nothing drawn
        // at that spot.
        assertNotEquals(0, Color.alpha(pixel(bitmap, grid, d(3, 10))));
        assertEquals(0, Color.alpha(pixel(bitmap, grid, d(3, 26))));

        // Today's card text, saved to confirm the today button restores the same card.
        String card = text(R.id.dayTypeLabel) + " / " + text(R.id.pregnancyChanceValue);
        ((ViewPager) find(R.id.calendarViewPager)).setCurrentItem(252);
        idle();
        assertEquals("MAY 2024", text(R.id.headerTitleView));
        // The today button is only shown while another month is on screen.
        assertEquals(View.VISIBLE, find(R.id.todayButton).getVisibility());
        click(activity.getWindow().getDecorView(), R.id.todayButton);
        assertEquals("MARCH 2024", text(R.id.headerTitleView));
        // The today button jumps back to March, selects 20 March and hides itself again.
        assertEquals(d(3, 20), grid().getSelectedDay());
        assertEquals(card, text(R.id.dayTypeLabel) + " / " + text(R.id.pregnancyChanceValue));
        assertEquals(View.INVISIBLE, find(R.id.todayButton).getVisibility());
    }

    @Test
    public void c2TappingADayShowsItsCard() {
        // With no periods stored, the no-data view shows. The app is closed so the next launch
        // reads the data seeded below.
        open();
        assertEquals(View.VISIBLE, find(R.id.noDataView).getVisibility());
        close();

        period(d(3, 1), d(3, 5));
        db().getInfoDao().save(new Info(InfoCategory.SYMPTOMS, d(3, 3), InfoItem.HEADACHE, 0.0, MeasureUnit.NONE, ""));
        db().getNoteDao().save(new Note(d(3, 3), "Tired"));
        open();
        assertEquals(View.GONE, find(R.id.noDataView).getVisibility());
        // The status view shows until a day is tapped, and the day card then replaces it.
        assertEquals(View.VISIBLE, find(R.id.statusView).getVisibility());
        touch(d(3, 3), false);
        assertEquals("March 3", text(R.id.dateView));
        // Counted from 1 March as day 1, 3 March is cycle day 3.
        assertEquals("Cycle day 3", text(R.id.cycleDayView));
        assertEquals("Period", text(R.id.dayTypeLabel));
        assertEquals(View.GONE, find(R.id.statusView).getVisibility());
        assertEquals("Low chance of pregnancy", text(R.id.pregnancyChanceValue));
        // One record view, matching the single headache info stored for the day.
        assertEquals(1, ((ViewGroup) find(R.id.recordsGridView)).getChildCount());
        assertEquals("Tired", text(R.id.noteText));
    }

    @Test
    public void c3DayMenuStartsEndsAndRemovesPeriods() {
        AppSettings settings = AppSettings.Companion.getInstance();
        period(d(2, 10), d(2, 14));
        open();
        ImageView fab = find(R.id.calendarFab);

        // The first tap only selects the day and the button shows the plus icon. Tapping the
        // selected day again opens the day menu.
        touch(d(3, 10), false);
        assertEquals(R.drawable.btn_plus, shadowOf(fab.getDrawable()).getCreatedFromResId());
        touch(d(3, 10), false);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(shows(menu.getWindow().getDecorView(), "Period starts"));
        click(menu.getWindow().getDecorView(), R.id.period);
        // Starting on 10 March gives a five-day period. The cycle length becomes 29, the days from
        // 10 February to 10 March in 2024.
        assertEquals("2024-02-10..2024-02-14, 2024-03-10..2024-03-14", periods());
        assertEquals(29, settings.getCycleLength());
        // The selected day is now a period day, so the button switches to the edit icon.
        assertEquals(R.drawable.btn_edit, shadowOf(fab.getDrawable()).getCreatedFromResId());

        // A long press also opens the menu. On 16 March, two days after the period's end, it
        // offers "Period ends".
        touch(d(3, 16), true);
        menu = ShadowDialog.getLatestDialog();
        assertTrue(shows(menu.getWindow().getDecorView(), "Period ends"));
        click(menu.getWindow().getDecorView(), R.id.period);
        assertEquals("2024-02-10..2024-02-14, 2024-03-10..2024-03-16", periods());
        assertEquals("Period", text(R.id.dayTypeLabel));

        // The button on a period day opens a dialog whose remove action deletes the whole 10–16
        // March period.
        fab.performClick();
        idle();
        assertTrue(settings.isCalendarFabPressed());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.removePeriod);
        assertEquals("2024-02-10..2024-02-14", periods());

        // 25 March is after today, so the start is refused with a message and nothing is stored.
        touch(d(3, 25), false);
        touch(d(3, 25), false);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.period);
        assertTrue(shows(activity.getWindow().getDecorView(), "You can't log data for a future date."));
        assertEquals("2024-02-10..2024-02-14", periods());
    }

    @Test
    public void c4DayEditorSavesButtonsAndNote() {
        period(d(3, 10), d(3, 14));
        open();
        // The long press opens the day menu, and its edit action pushes the info editor into the
        // main container.
        touch(d(3, 12), true);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.editInfo);
        View editor = MainActivityTest.shown(activity, R.id.main_container).getView();
        assertTrue(MainActivityTest.shown(activity, R.id.main_container) instanceof InfoEditorFragment);

        // Flow button 1 stores FLOW_MEDIUM. Intimacy button 1 stores protected sex with amount 1,
        // and the plus button raises it to 2.
        tap(editor, R.id.flowGroup, 1);
        tap(editor, R.id.intimacyGroup, 1);
        click(editor, R.id.plusButton);
        Info flow = db().getInfoDao().findInfo(InfoCategory.FLOW, null, d(3, 12));
        Info sex = db().getInfoDao().findInfo(InfoCategory.SEX, null, d(3, 12));
        assertEquals(InfoItem.FLOW_MEDIUM, flow.getSubtype());
        assertEquals(InfoItem.PROTECTED_SEX, sex.getSubtype());
        assertEquals(2.0, sex.getAmount(), 0);
        assertEquals("2", ((TextView) editor.findViewById(R.id.sexCountLabel)).getText().toString());

        TextView notes = editor.findViewById(R.id.notesText);
        notes.setText("Cramps");
        // Each Done saves. The second save overwrites the same day's note, so the count stays 1,
        // and an empty text deletes it.
        notes.onEditorAction(EditorInfo.IME_ACTION_DONE);
        notes.setText("Cramps, tired");
        notes.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, db().getNoteDao().count());
        assertEquals("Cramps, tired", db().getNoteDao().findByDate(d(3, 12)).getText());
        notes.setText("");
        notes.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0, db().getNoteDao().count());

        notes.setText("Back");
        // Leaving with Back saves the text not yet saved. The main screen's card then shows it.
        activity.onBackPressed();
        idle();
        assertTrue(MainActivityTest.shown(activity, R.id.main_container) instanceof MainFragment);
        assertEquals("Back", db().getNoteDao().findByDate(d(3, 12)).getText());
        assertEquals("Back", text(R.id.noteText));
    }

    /**
     * Clicks the button at the given position inside the group with the given id in the editor.
     */
    static void tap(View editor, int group, int button) {
        ViewGroup buttons = editor.findViewById(group).findViewById(R.id.buttonsContainer);
        click(buttons.getChildAt(button), R.id.button);
    }

    @Test
    public void c5PeriodModeAsksYesOrNo() {
        // Period mode hides the floating button and shows the yes/no period control instead.
        AppSettings.Companion.getInstance().setPeriodMode(true);
        open();
        assertEquals(View.GONE, find(R.id.calendarFab).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.periodControl).getVisibility());

        touch(d(3, 10), false);
        assertEquals("Did your period start?", text(R.id.periodTextView));
        click(activity.getWindow().getDecorView(), R.id.periodYes);
        // "Yes" on 10 March starts a five-day period, 10–14 March.
        assertEquals("2024-03-10..2024-03-14", periods());
        touch(d(3, 10), false);
        // In period mode, tapping the selected day again opens no dialog; none has been shown
        // during this test.
        assertNull(ShadowDialog.getLatestDialog());

        touch(d(3, 16), false);
        assertEquals("Did your period end?", text(R.id.periodTextView));
        click(activity.getWindow().getDecorView(), R.id.periodYes);
        assertEquals("2024-03-10..2024-03-16", periods());

        touch(d(3, 10), false);
        // On a day inside a period, "No" removes that period, leaving none stored.
        click(activity.getWindow().getDecorView(), R.id.periodNo);
        assertEquals("", periods());
    }

    @Test
    public void c6NotesOnlyEditorSavesTheNote() {
        open();
        // Opens the notes-only editor for 3 March directly, without going through the day menu.
        FragmentNavigator.show(NotesDialogFactory.Companion.createDialog(d(3, 3)), activity);
        idle();
        View notes = MainActivityTest.shown(activity, R.id.main_container).getView();
        assertTrue(shows(notes, "March 3"));
        ((TextView) notes.findViewById(R.id.notesText)).setText("Pills");
        // Back saves the typed note and returns to the main fragment.
        activity.onBackPressed();
        idle();
        assertEquals("Pills", db().getNoteDao().findByDate(d(3, 3)).getText());
        assertTrue(MainActivityTest.shown(activity, R.id.main_container) instanceof MainFragment);
    }
}
