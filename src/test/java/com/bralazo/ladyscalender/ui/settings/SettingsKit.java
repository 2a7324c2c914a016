/*
 * Gives the settings tests shared steps on a Robolectric-run MainActivity: seeding the singleton
 * database, opening the Settings tab, clicking views, pressing a SwitchView, following a clickable
 * span, answering the latest dialog and registering a fake mail app. Each step that triggers UI
 * work ends with idle(), so posted work has run before the caller asserts. The dialog helpers act
 * on ShadowDialog's latest dialog, so they must be called after the step that opens it and before
 * another dialog appears.
 */
package com.bralazo.ladyscalender.ui.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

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
import com.bralazo.ladyscalender.ui.settings.views.SwitchView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.joda.time.LocalDate;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Shared steps of the settings tests: open the tab, tap, press a switch, a link, a dialog button. */
public final class SettingsKit {
    /**
     * Advances the main looper's clock by 10 ms and runs what falls due in that time, which covers
     * posted clicks, dialog shows and fragment transactions; anything delayed longer stays queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Starts the configured app and opens the Settings tab; destroy the controller at the end. */
    /** One period, one mood and one note in March 2024. */
    public static AppDatabase seedPeriodInfoAndNote() {
        // The returned database is the same singleton the app reads, so callers can change or
        // count rows after the screen is open.
        AppDatabase db = AppDatabase.getInstance();
        db.getPeriodDao().save(new Menstruation(new LocalDate(2024, 3, 1), new LocalDate(2024, 3, 5)));
        db.getInfoDao().save(new Info(InfoCategory.MOOD, new LocalDate(2024, 3, 2), InfoItem.HAPPY, 0.0, MeasureUnit.NONE, ""));
        db.getNoteDao().save(new Note(new LocalDate(2024, 3, 3), "note"));
        return db;
    }

    public static ActivityController<MainActivity> openSettings() {
        // configured() runs before launch so MainActivity starts as an already set-up app; the
        // bottom navigation is then switched to Settings and idled, so the settings fragment
        // exists on return.
        MainActivityTest.configured();
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigationSettings);
        idle();
        return controller;
    }

    /**
     * Clicking and idling together means the listener and anything it posted have run when this
     * returns.
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(MainActivity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A press on the switch itself (SwitchView reports only pressed changes). */
    public static void press(SwitchView view) {
        // The pressed state is set before the click and cleared after it, so SwitchView first sees
        // a press and then the toggle; clicking without that pressed state would go unreported.
        SwitchCompat button = view.findViewById(R.id.switchView);
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
        idle();
    }

    /** Taps the clickable phrase of a label. */
    public static void clickLink(TextView label, String phrase) {
        // The label's text must be a Spanned or the cast fails; each ClickableSpan's covered text
        // must equal the phrase exactly, and only the first match is clicked, e.g. a span over
        // "terms" matches "terms" but not "the terms".
        Spanned text = (Spanned) label.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(phrase)) {
                span.onClick(label);
                idle();
                return;
            }
        }
        // Reached only when no span covers exactly the phrase; the message includes the whole text
        // to show the mismatch.
        throw new AssertionError("no link " + phrase + " in " + text);
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the latest dialog. */
    public static void tap(int which) {
        // The platform and AppCompat AlertDialog are separate classes with the same getButton, so
        // the cast follows the dialog's actual type; any other dialog type fails the cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /**
     * The return type is inferred at the call site, so a wrong expected type fails with a
     * ClassCastException there; the result is null when the latest dialog has no such view.
     */
    public static <T extends View> T inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    public static Fragment pushed(MainActivity activity, Class<?> type) {
        // Finds only fragments added with their class name as tag; the result is null once that
        // fragment is removed, which PinTest uses to check that setup closed.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** Installs a mail app (org.mail.Compose) that answers mailto. */
    public static void addMailApp(Context context) throws ReflectiveOperationException {
        // FileProvider keeps the first test's files dir in a static cache; each Robolectric test has its own dir.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // setAccessible is needed because the field is private; clearing the map makes
        // FileProvider build its paths again from the current test's context.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The fake activity's package and class names are what the tests later expect on the mail
        // intent's component.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.mail";
        mail.activityInfo.name = "org.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        // Registered for a SENDTO intent with a mailto URI, so queries for that intent return this
        // single activity.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", " ", null)), mail);
    }
}
