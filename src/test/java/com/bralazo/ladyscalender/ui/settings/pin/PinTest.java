/*
 * Tests the PIN flow. Digits are typed by clicking keypad buttons, and the setup or lock fragment
 * hosts one child step at a time, which step() checks and can answer. The first test presses the
 * Settings switch to open setup, enters a PIN, repeats it wrongly then correctly, answers the
 * security question, checks the stored values and the switch, then turns the switch off to clear
 * them. The second test starts locked, enters a wrong PIN, uses "forgot PIN" to answer the
 * question and unlocks with the PIN it then shows.
 */
package com.bralazo.ladyscalender.ui.settings.pin;

import static com.bralazo.ladyscalender.ui.settings.SettingsKit.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.ui.MainFragment;
import com.bralazo.ladyscalender.ui.settings.views.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** SE2: PIN setup from Settings, switching it off, and the lock at start with "forgot PIN". */
@RunWith(RobolectricTestRunner.class)
public class PinTest {
    /**
     * Index i holds the button for digit i, so DIGITS[digit - '0'] maps a character to its key.
     */
    private static final int[] DIGITS = {ViewIds.button0, ViewIds.button1, ViewIds.button2, ViewIds.button3, ViewIds.button4,
            ViewIds.button5, ViewIds.button6, ViewIds.button7, ViewIds.button8, ViewIds.button9};

    private static void type(View screen, String pin) {
        // Each digit is a separate click with idle, so keys are handled in order; the pin must
        // hold only the characters 0 to 9, as any other falls outside the array.
        for (char digit : pin.toCharArray()) click(screen.findViewById(DIGITS[digit - '0']));
    }

    /** The one child step shown, and the answer typed into it when it is the question step. */
    private static Fragment step(Fragment host, String answer) {
        // Exactly one child step must be shown; with a null answer the step is only checked and
        // returned.
        List<Fragment> children = host.getChildFragmentManager().getFragments();
        assertEquals(1, children.size());
        // The answer goes into the host view's answer field and the host's done button sends it.
        if (answer != null) {
            ((EditText) host.getView().findViewById(ViewIds.answerText)).setText(answer);
            click(host.getView().findViewById(ViewIds.doneButton));
        }
        return children.get(0);
    }

    @Test
    public void setupAsksTwiceThenTheQuestionAndTheSwitchOffClearsAll() {
        ActivityController<MainActivity> controller = openSettings();
        MainActivity activity = controller.get();
        AppSettings settings = AppSettings.Companion.getInstance();
        SwitchView pinSwitch = activity.findViewById(ViewIds.pinView);
        // The switch press opens setup but leaves the switch off until setup finishes.
        press(pinSwitch);
        Fragment setup = pushed(activity, PinSetupFragment.class);
        assertFalse(pinSwitch.isChecked());
        // After 1234 the mismatching 1235 gives the not-matched toast; 1234 is then typed twice
        // more, with the editor step still shown in between, and the second brings the question
        // step, answered with Rex.
        type(setup.getView(), "1234");
        type(setup.getView(), "1235");
        assertEquals(activity.getString(R.string.pin_not_matched), ShadowToast.getTextOfLatestToast());
        type(setup.getView(), "1234");
        assertTrue(step(setup, null) instanceof PinEditorFragment);
        type(setup.getView(), "1234");
        assertTrue(step(setup, "Rex") instanceof SecurityQuestionFragment);

        assertEquals("1234", settings.getPinNumber());
        // The question left untouched is stored as the first one of the list.
        assertEquals(activity.getString(R.string.pin_question_1), settings.getSecurityQuestion());
        assertEquals("Rex", settings.getSecurityAnswer());
        // Setup closes itself after the answer and the switch now shows on.
        assertNull(pushed(activity, PinSetupFragment.class));
        assertTrue(pinSwitch.isChecked());
        // The second press clears PIN, question and answer together.
        press(pinSwitch);
        assertNull(settings.getPinNumber());
        assertNull(settings.getSecurityQuestion());
        assertNull(settings.getSecurityAnswer());
        controller.pause().stop().destroy();
    }

    @Test
    public void lockAtStartWrongPinForgotAndAnswerInAnyCaseShowsThePin() {
        // The app is configured and given a PIN and question before launch, so it opens on the
        // lock screen.
        AppSettings settings = MainActivityTest.configured();
        settings.setPinNumber("1234");
        settings.setSecurityQuestion("What was the name of your first pet?");
        settings.setSecurityAnswer("Rex");
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        MainActivity activity = controller.get();
        Fragment lock = MainActivityTest.shown(activity, R.id.main_container);
        // A wrong PIN toasts and reveals the forgot link.
        type(lock.getView(), "1111");
        assertEquals(activity.getString(R.string.pin_incorrect_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lock.getView().findViewById(ViewIds.forgotPin).getVisibility());
        click(lock.getView().findViewById(ViewIds.forgotPin));
        // After "forgot PIN" the title shows the stored question and the question chooser is
        // hidden.
        assertEquals(settings.getSecurityQuestion(), ((TextView) lock.getView().findViewById(ViewIds.title)).getText().toString());
        assertEquals(View.GONE, lock.getView().findViewById(ViewIds.questions).getVisibility());
        step(lock, "Max");
        assertEquals(activity.getString(R.string.pin_incorrect_answer), ShadowToast.getTextOfLatestToast());
        // "rEX" is accepted for "Rex", so the answer is compared ignoring case; the latest dialog
        // then reveals the PIN.
        assertTrue(step(lock, "rEX") instanceof SecurityQuestionFragment);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.pin_your_pin_is, "1234"), message.getText().toString());
        // The host is back on the editor step, where the revealed PIN unlocks to the main
        // fragment.
        assertTrue(step(lock, null) instanceof PinEditorFragment);
        type(lock.getView(), "1234");
        assertTrue(MainActivityTest.shown(activity, R.id.main_container) instanceof MainFragment);
        controller.pause().stop().destroy();
    }
}
