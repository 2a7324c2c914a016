/*
 * Walks the personalization screen with three seeded periods. Automatic calculation is switched on
 * before the screen opens, so tapping the period length shows the average-use warning. Switching
 * automatic off hides the ignore-irregular row and lets the length pickers save fixed values.
 * Switching it back on through the cycles dialog recalculates the lengths from the stored periods,
 * and ignoring irregular cycles changes the result again. The luteal phase screen is pushed last
 * and saves its own picker value.
 */
package com.bralazo.ladyscalender.ui.settings;

import static com.bralazo.ladyscalender.ui.settings.SettingsKit.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.ui.settings.views.SwitchView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** SE6: length pickers, automatic calculation with its cycles dialog, ignore irregular, luteal phase. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizationFragmentTest {

    /**
     * Opens the field's number picker dialog, sets the value and confirms with the positive
     * button.
     */
    private static void pick(View field, int value) {
        click(field);
        ((NumberPicker) inDialog(ViewIds.numberPicker)).setValue(value);
        tap(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void pickersTurnAutomaticOffAndTheSwitchesRecalculate() {
        // Four-day periods starting 150, 120 and 30 days ago leave gaps of 30 and 90 days between
        // starts.
        for (int start : new int[]{150, 120, 30}) {
            AppDatabase.getInstance().getPeriodDao().save(new Menstruation(new LocalDate().minusDays(start), new LocalDate().minusDays(start - 3)));
        }
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        AppSettings settings = AppSettings.Companion.getInstance();
        // Set before the personalization screen is opened, so the screen reads these values.
        settings.setAutomaticCalculation(true);
        settings.setAutomaticIgnoreIrregular(false);
        click(activity.findViewById(ViewIds.settingsPeriodInfoView).findViewById(R.id.menstruationLengthSelector));
        View screen = pushed(activity, PersonalizationFragment.class).getView();
        click(screen.findViewById(ViewIds.periodLengthValue));
        assertEquals(activity.getString(R.string.settings_use_avg_warning),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        SwitchView automatic = screen.findViewById(ViewIds.automaticCalculation);
        press(automatic);
        assertFalse(settings.isAutomaticCalculation());
        assertEquals(View.GONE, screen.findViewById(ViewIds.ignoreIrregular).getVisibility());
        // With automatic off, the picked values are saved as they are.
        pick(screen.findViewById(ViewIds.periodLengthValue), 7);
        pick(screen.findViewById(ViewIds.cycleLengthValue), 33);
        assertEquals(7, settings.getMenstruationLength());
        assertEquals(33, settings.getCycleLength());

        // Turning automatic on opens the dialog for how many cycles to average.
        click(automatic.findViewById(R.id.switchContainer));
        ((RadioButton) inDialog(ViewIds.threeCycle)).setChecked(true);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.isAutomaticCalculation());
        assertEquals(3, settings.getAutomaticCalculationLength());
        assertEquals(activity.getString(R.string.settings_automatic_calculation_3), automatic.getDescription());
        // Averaging three cycles gives a period length of 4 and a cycle length of (30 + 90) / 2 =
        // 60.
        assertEquals(4, settings.getMenstruationLength());
        assertEquals(60, settings.getCycleLength());
        press(screen.findViewById(ViewIds.ignoreIrregular));
        assertTrue(settings.isAutomaticIgnoreIrregular());
        // Leaving out the irregular 90-day gap leaves only the 30-day cycle.
        assertEquals(30, settings.getCycleLength());

        click(screen.findViewById(ViewIds.lutealPhase));
        pick(pushed(activity, LutealPhaseFragment.class).getView().findViewById(ViewIds.lutealPhaseValue), 12);
        assertEquals(12, settings.getLutealLength());
        controller.pause().stop().destroy();
    }
}
