/*
 * Checks the home-screen widget through Robolectric's ShadowAppWidgetManager. A widget created
 * while no period is stored shows dashes. After a period is saved and the activity is paused and
 * stopped, the widget shows the cycle day and the days until the next status, each with its circle
 * image. Clicking the widget's root view starts MainActivity.
 */
package com.bralazo.ladyscalender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.model.Menstruation;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget shows cycle day and status, opens the app, and is refreshed when the app stops. */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int image(View widget, int id) {
        // Compares images by the drawable resource the ImageView was created from, not by pixels.
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetShowsCycleDayAndStatusOpensTheAppAndIsRefreshedOnStop() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityTest.configured();
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Created before any period is saved, so both status texts read "-".
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget);
        assertEquals("-", text(widgets.getViewFor(id), R.id.current_status));
        assertEquals("-", text(widgets.getViewFor(id), R.id.next_status));

        // The period runs from three days ago to tomorrow, so today is its fourth day, which the
        // widget shows as "Day 4".
        AppDatabase.getInstance().getPeriodDao().save(new Menstruation(new LocalDate().minusDays(3), new LocalDate().plusDays(1)));
        controller.pause().stop();
        // Idling lets any update posted during pause and stop reach the widget before its view is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        View widget = widgets.getViewFor(id);
        assertEquals("Day 4", text(widget, R.id.current_status));
        assertEquals(R.drawable.circle_period, image(widget, R.id.current_status_image));
        // With the default 28-day cycle and 14-day luteal phase, the next period is 25 days away
        // and ovulation 11 days away; the fertile window opens five days before ovulation, which
        // is 6 days from today.
        assertEquals("6 days", text(widget, R.id.next_status));
        assertEquals(R.drawable.circle_fertility, image(widget, R.id.next_status_image));

        widget.findViewById(R.id.app_widget).performClick();
        // performClick fires the widget's click intent, which Robolectric records as the next
        // started activity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Destroyed because EventBus subscribers are static, as launch notes.
        controller.destroy();
    }
}
