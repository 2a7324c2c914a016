/*
 * Checks calendar rules with "today" fixed by CalendarTestBase to 2024-03-20. The day menu dialog
 * decides between starting and ending a period and merges it with its neighbours.
 * CycleCalendarModel paints logged, projected and fertile days and the info and note dots.
 * InfoButtonsGroup saves by its category's choice rules. Data is seeded through the base class
 * helpers. The model is used on its own, and the dialogs and button groups get the launched
 * activity as their context.
 */
package com.bralazo.ladyscalender.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.db.model.info.MeasureUnit;
import com.bralazo.ladyscalender.services.CycleDayType;
import com.bralazo.ladyscalender.services.FertilityLevel;
import com.bralazo.ladyscalender.ui.calendar.CycleCalendarModel.CycleDayModel;
import com.bralazo.ladyscalender.ui.calendar.CycleCalendarModel.SegmentType;
import com.bralazo.ladyscalender.ui.calendar.info.InfoButtonView;
import com.bralazo.ladyscalender.ui.calendar.info.InfoButtonsGroup;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.stream.Collectors;

/** The rules the calendar tab rests on: the day menu's period rules, the painted month, the info buttons. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest extends CalendarTestBase {

    /**
     * Shows the day menu for a date, idles so it is on screen, then asserts the expected period
     * label before handing back the dialog's view for clicks.
     */
    private View menu(LocalDate date, String label) {
        new CalendarMenuDialog(activity, date).show();
        idle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(menu, label));
        return menu;
    }

    @Test
    public void startMergesNeighboursAndEndsWithinAWeek() {
        period(d(3, 1), d(3, 5));
        period(d(3, 25), d(3, 28));
        open();
        // a week after the last period's end a new one starts; before, the last one is ended there
        menu(d(3, 13), "Period starts");
        // 20 March lies more than a week after 5 March, so it starts a period. That period reaches
        // the one from 25 March and merges into 20..28.
        click(menu(d(3, 20), "Period starts"), R.id.period);
        assertEquals("2024-03-01..2024-03-05, 2024-03-20..2024-03-28", periods());
        // 12 March is a week after 5 March, so the menu offers "Period ends" and stretches 1..5 to
        // 1..12.
        click(menu(d(3, 12), "Period ends"), R.id.period);
        assertEquals("2024-03-01..2024-03-12, 2024-03-20..2024-03-28", periods());
        // 28 February is the day before 1 March, so starting there joins the existing period.
        click(menu(d(2, 28), "Period starts"), R.id.period);
        assertEquals("2024-02-28..2024-03-12, 2024-03-20..2024-03-28", periods());
    }

    @Test
    public void paintedMonthShowsLoggedProjectedAndFertileDays() {
        period(d(3, 1), d(3, 5));
        db().getInfoDao().save(new Info(InfoCategory.MOOD, d(3, 3), InfoItem.SAD, 0.0, MeasureUnit.NONE, ""));
        db().getNoteDao().save(new Note(d(3, 4), "Tired"));
        // The model is used without any views: set the month, then refresh() loads the day models
        // read below.
        CycleCalendarModel model = new CycleCalendarModel();
        model.setDisplayMonth(d(3, 20));
        model.refresh();
        CycleDayModel first = model.getDayModels().get(d(3, 1));
        assertEquals(SegmentType.SEGMENT_START, first.getPeriodSegment());
        assertEquals(SegmentType.SEGMENT_MIDDLE, model.getDayModels().get(d(3, 3)).getPeriodSegment());
        assertEquals(SegmentType.SEGMENT_END, model.getDayModels().get(d(3, 5)).getPeriodSegment());
        // next period projected one 28-day cycle on, ovulation 14 days before it, fertile the days around
        assertEquals(SegmentType.SEGMENT_START, model.getDayModels().get(d(3, 29)).getProjectedSegment());
        // The projected period is five days long like the logged one, 29 March to 2 April.
        assertEquals(SegmentType.SEGMENT_END, model.getDayModels().get(d(4, 2)).getProjectedSegment());
        assertEquals(CycleDayType.PERIOD, model.getCycleDayType(d(3, 3)));
        assertEquals(CycleDayType.PROJECTED_PERIOD, model.getCycleDayType(d(3, 31)));
        // 15 March is 14 days before the projected 29 March. 10 March lies in the fertile days
        // around it, and 20 March lies outside both.
        assertEquals(CycleDayType.OVULATION, model.getCycleDayType(d(3, 15)));
        assertEquals(CycleDayType.FERTILE, model.getCycleDayType(d(3, 10)));
        assertEquals(CycleDayType.NONE, model.getCycleDayType(d(3, 20)));
        assertEquals(FertilityLevel.HIGH, model.getPregnancyChance(d(3, 15)));
        assertEquals(FertilityLevel.MEDIUM, model.getPregnancyChance(d(3, 10)));
        assertEquals(FertilityLevel.LOW, model.getPregnancyChance(d(3, 20)));
        // 20 February is before the only logged period, so no chance is given at all. Days inside
        // the cycle get at least LOW.
        assertEquals(FertilityLevel.NONE, model.getPregnancyChance(d(2, 20)));
        // the dots: info and note days
        assertTrue(model.getDayModels().get(d(3, 3)).isInfoLogged());
        assertTrue(model.getDayModels().get(d(3, 4)).isNoteLogged());
        // 1 March is a period day with no info or note, so neither dot is set.
        assertFalse(first.isInfoLogged() || first.isNoteLogged());
    }

    /**
     * Reads one category's stored infos for 3–4 March as sorted "SUBTYPE amount" pairs, or an
     * empty string when there are none.
     */
    private String infos(InfoCategory type) {
        return db().getInfoDao().queryInfos(Collections.singletonList(type), null, d(3, 3), d(3, 4), false, null)
                .stream().map(i -> i.getSubtype() + " " + i.getAmount()).sorted().collect(Collectors.joining(", "));
    }

    /**
     * Buttons are matched by their position in the group's container, not by subtype.
     */
    private InfoButtonView button(InfoButtonsGroup group, int index) {
        return (InfoButtonView) ((ViewGroup) group.findViewById(R.id.buttonsContainer)).getChildAt(index);
    }

    /**
     * Builds a new group that reads the stored state, so a second call shows what the earlier
     * clicks saved.
     */
    private InfoButtonsGroup group(InfoCategory type) {
        InfoButtonsGroup group = new InfoButtonsGroup(activity, null);
        group.bind(type, d(3, 3));
        return group;
    }

    @Test
    public void infoButtonsSaveByTheirRules() {
        // The activity only serves as the context for the button groups.
        open();
        InfoButtonsGroup sex = group(InfoCategory.SEX);
        click(button(sex, 1), R.id.button);
        assertEquals("PROTECTED_SEX 1.0", infos(InfoCategory.SEX));
        // Sex is single choice: unprotected replaces protected, and the earlier button turns off.
        click(button(sex, 2), R.id.button);
        assertEquals("UNPROTECTED_SEX 1.0", infos(InfoCategory.SEX));
        assertFalse(button(sex, 1).isActive());
        // The first button stores NO_SEX with amount 0. Tapping it again removes the entry and
        // leaves nothing stored.
        click(button(sex, 0), R.id.button);
        assertEquals("NO_SEX 0.0", infos(InfoCategory.SEX));
        click(button(sex, 0), R.id.button);
        assertEquals("", infos(InfoCategory.SEX));

        InfoButtonsGroup symptoms = group(InfoCategory.SYMPTOMS);
        // Symptoms allow several at once. Button 1 is HEADACHE, because untapping it leaves only
        // CRAMPS.
        click(button(symptoms, 1), R.id.button);
        click(button(symptoms, 2), R.id.button);
        assertEquals("CRAMPS 0.0, HEADACHE 0.0", infos(InfoCategory.SYMPTOMS));
        click(button(symptoms, 1), R.id.button);
        assertEquals("CRAMPS 0.0", infos(InfoCategory.SYMPTOMS));

        InfoButtonsGroup mood = group(InfoCategory.MOOD);
        click(button(mood, 0), R.id.button);
        // Mood is single choice, so CALM replaces the first mood. A new group built from storage
        // shows CALM active.
        click(button(mood, 2), R.id.button);
        assertEquals("CALM 0.0", infos(InfoCategory.MOOD));
        assertFalse(button(mood, 0).isActive());
        assertTrue(button(group(InfoCategory.MOOD), 2).isActive());
    }
}
