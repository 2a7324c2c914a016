/*
 * Launches MainActivity without prior configuration, so the first-run setup is shown. The first
 * test needs the agreement box before done is accepted, fills each field through its dialog, and
 * checks the stored settings, the first period saved to the database and the switch to the main
 * fragment. The second follows the terms and privacy links, feeds each started intent back into
 * the same activity, and checks that the dialog's WebView loaded the bundled asset page.
 */
package com.bralazo.ladyscalender.ui.settings.length;

import static com.bralazo.ladyscalender.ui.settings.SettingsKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bralazo.ladyscalender.MainActivity;
import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.ui.MainFragment;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The first-run setup and the terms / privacy links it shows. */
@RunWith(RobolectricTestRunner.class)
public class InitialSettingsFragmentTest {

    @Test
    public void setupNeedsTheAgreementThenStoresTheValuesAndShowsTheCalendar() {
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        MainActivity activity = controller.get();
        AppSettings settings = AppSettings.Companion.getInstance();
        // Done with the agreement unticked only toasts and stores nothing.
        click(activity, ViewIds.doneButton);
        assertEquals(activity.getString(R.string.initial_settings_agreement_required), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isSettingsConfigured());

        click(activity, ViewIds.lmpValue);
        // The last-period dialog is confirmed with its preset date, which the checks below show is
        // today.
        tap(DialogInterface.BUTTON_POSITIVE);
        click(activity, ViewIds.periodLengthValue);
        ((NumberPicker) inDialog(ViewIds.numberPicker)).setValue(8);
        ((CheckBox) inDialog(ViewIds.checkbox)).setChecked(true);
        tap(DialogInterface.BUTTON_POSITIVE);
        // With the checkbox ticked the field starts with 5 even though 8 was picked, and the
        // stored menstruation length is 5 too.
        assertTrue(((EditText) activity.findViewById(ViewIds.periodLengthValue)).getText().toString().startsWith("5"));
        click(activity, ViewIds.cycleLengthValue);
        ((NumberPicker) inDialog(ViewIds.numberPicker)).setValue(30);
        tap(DialogInterface.BUTTON_POSITIVE);
        ((CheckBox) activity.findViewById(ViewIds.agreementCheckBox)).setChecked(true);
        click(activity, ViewIds.doneButton);

        assertTrue(settings.isSettingsConfigured());
        assertEquals(38, settings.getTermsAcceptedVersion());
        assertEquals(30, settings.getCycleLength());
        assertEquals(5, settings.getMenstruationLength());
        List<Menstruation> periods = AppDatabase.getInstance().getPeriodDao().findAll();
        assertEquals(1, periods.size());
        // Both ends are counted, so a 5-day period starting today ends 4 days later.
        assertEquals(new LocalDate(), periods.get(0).getFromDate());
        assertEquals(new LocalDate().plusDays(4), periods.get(0).getToDate());
        assertTrue(MainActivityTest.shown(activity, R.id.main_container) instanceof MainFragment);
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first search of the view tree; the instanceof test in the loop stops at non-group
     * views, and null means no WebView anywhere below.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void termsAndPrivacyLinksOpenTheBundledPages() {
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        MainActivity activity = controller.get();
        String[] phrases = {activity.getString(R.string.terms_and_conditions), activity.getString(R.string.initial_settings_privacy)};
        String[] pages = {"file:///android_asset/terms.html", "file:///android_asset/privacy.html"};
        for (int i = 0; i < 2; i++) {
            // The link starts an activity; handing that intent to the controller as a new intent
            // delivers it to the running activity, which must then show a dialog with the page.
            clickLink(activity.findViewById(ViewIds.agreementText), phrases[i]);
            controller.newIntent(shadowOf(activity).getNextStartedActivity());
            idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Finds the WebView inside the dialog's window and reads the URL Robolectric recorded
            // as last loaded.
            assertEquals(pages[i], shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl());
        }
        // The new intents must not have replaced the activity instance.
        assertSame(activity, controller.get());
        controller.pause().stop().destroy();
    }
}
