/*
 * Checks the Settings screen opened by the openSettings() helper. It compares each row's label
 * with its string, and flips the ovulation switch and a notification switch to see the setting or
 * the alarm marker change at once. It then picks Monday as first day of the week and checks that
 * the calendar tab follows. The contact row should start AboutActivity. Every test takes apart its
 * own activity at the end.
 */
package com.bralazo.ladyscalender.ui.settings;

import static com.bralazo.ladyscalender.ui.settings.SettingsKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.CycleType;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.ui.calendar.view.CalendarView;
import com.bralazo.ladyscalender.ui.settings.views.SwitchView;
import com.dorderix.supads.activity.AboutActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** SE1 the Settings screen, SE3 ovulation, SE4 notifications, SE5 first day of week, SE9 contact us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Switch rows hold their label under R.id.labelView, other rows under ViewIds.label.
     */
    private static String label(View row) {
        return ((TextView) row.findViewById(row instanceof SwitchView ? R.id.labelView : ViewIds.label)).getText().toString();
    }

    @Test
    public void settingsScreenShowsItsRows() {
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        assertTrue(MainActivityTest.shown(activity, R.id.container) instanceof SettingsFragment);
        // Rows and titles are paired by index, so both arrays must stay the same length and in the
        // same order.
        int[] rows = {ViewIds.pinView, ViewIds.ovulationView, ViewIds.notificationsView, ViewIds.firstDay, ViewIds.backupView, ViewIds.feedbackView, ViewIds.termsView};
        int[] titles = {R.string.settings_pin, R.string.settings_fertility_ovulation, R.string.settings_notifications,
                R.string.settings_first_day_week, R.string.settings_transfer_data, R.string.rate_app_contact_us, R.string.terms_legal};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(activity.getString(titles[i]), label(activity.findViewById(rows[i])));
        }
        // The period info card shows the current cycle length inside its text.
        TextView cycle = activity.findViewById(ViewIds.settingsPeriodInfoView).findViewById(R.id.cycleLengthValue);
        assertTrue(cycle.getText().toString().contains(String.valueOf(AppSettings.Companion.getInstance().getCycleLength())));
        controller.pause().stop().destroy();
    }

    @Test
    public void ovulationRowAndSwitchSaveTheSetting() {
        ActivityController<MainActivity> controller = openSettings();
        AppSettings settings = AppSettings.Companion.getInstance();
        // The expected values are taken from the value before the click, so the test holds for
        // either default.
        boolean before = settings.isOvulationEnabled();
        SwitchView row = controller.get().findViewById(ViewIds.ovulationView);
        // Tapping the switch container flips both the stored setting and the switch state, and
        // press() flips them back.
        click(row.findViewById(R.id.switchContainer));
        assertEquals(!before, settings.isOvulationEnabled());
        assertEquals(!before, row.isChecked());
        press(row);
        assertEquals(before, settings.isOvulationEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void notificationsDialogSavesEachSwitchAtOnce() {
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        click(activity, ViewIds.notificationsView);
        LinearLayout alarms = inDialog(ViewIds.alarmsLayout);
        SwitchView period = null;
        int switches = 0;
        // Counts the switches in the dialog, expecting one for each CycleType, and keeps the
        // period switch, found by its label.
        for (int i = 0; i < alarms.getChildCount(); i++) {
            if (alarms.getChildAt(i) instanceof SwitchView) {
                switches++;
                if (label(alarms.getChildAt(i)).equals(activity.getString(R.string.app_period))) period = (SwitchView) alarms.getChildAt(i);
            }
        }
        assertEquals(CycleType.values().length, switches);
        boolean before = AppDatabase.getInstance().getMarkerDao().findByType(CycleType.PERIOD).isEnabled();
        // The marker in the database flips as soon as the switch is pressed, with no confirm
        // button tapped.
        press(period);
        assertEquals(!before, AppDatabase.getInstance().getMarkerDao().findByType(CycleType.PERIOD).isEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void firstDayOfWeekIsSavedAndFollowed() {
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        click(activity, ViewIds.firstDay);
        ((RadioButton) inDialog(ViewIds.monday)).setChecked(true);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals("MONDAY", AppSettings.Companion.getInstance().getFirstDayOfWeek());
        TextView description = activity.findViewById(ViewIds.firstDay).findViewById(ViewIds.descriptionView);
        assertEquals(activity.getString(R.string.week_monday), description.getText().toString());
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigationCalendar);
        idle();
        assertEquals(Calendar.MONDAY, ((CalendarView) activity.findViewById(ViewIds.calendarView)).getFirstDayOfWeek());
        controller.pause().stop().destroy();
    }

    @Test
    public void contactUsOpensTheAboutScreen() {
        ActivityController<MainActivity> controller = openSettings();
        click(controller.get(), ViewIds.feedbackView);
        // The contact row starts AboutActivity, read as the next activity the shadow saw started.
        assertEquals(AboutActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
