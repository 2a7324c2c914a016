/*
 * Draws the home screen widget: for each widget ID it builds RemoteViews showing today's cycle day
 * and a next-event line, each with a coloured circle image, and hands them to AppWidgetManager.
 * updateWidget reads the latest period record through the database singleton and asks a fresh
 * CycleCalculator for the cycle day, days until the next period, the next cycle start and the
 * fertile window. The small helpers turn those values into localized texts and drawable choices,
 * and tapping the widget opens MainActivity.
 */
package com.bralazo.ladyscalender;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.services.CycleCalculator;
import com.bralazo.ladyscalender.services.DateRange;
import com.bralazo.ladyscalender.utils.AppUtils;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public final class MyWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(appWidgetManager, "appWidgetManager");
        Intrinsics.checkParameterIsNotNull(appWidgetIds, "appWidgetIds");
        // Each ID is rebuilt independently from the same data; an empty array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Same request code 0 and intent for every widget, so all widgets share one immutable
        // PendingIntent that opens MainActivity.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        remoteViews.setOnClickPendingIntent(R.id.app_widget, openApp);
        MenstruationDao menstruationDao = AppDatabase.Companion.requireInstance().getPeriodDao();
        CycleCalculator cycleCalculator = new CycleCalculator();
        LocalDate localDate = new LocalDate();
        String dayNumberText = dayNumberText(cycleCalculator.getCycleDay(localDate), context);
        // Defaults for when no next period can be predicted: a dash as text and a transparent
        // current image.
        String nextStatus = "-";
        Integer daysUntilNextMenstruation = cycleCalculator.daysUntilNextMenstruation(localDate);
        int nextImage = R.drawable.circle_period;
        int currentImage = R.color.transparent;
        // A null prediction also makes the next image transparent and skips the further database
        // reads below.
        if (daysUntilNextMenstruation == null) {
            nextImage = R.color.transparent;
        } else {
            // Latest single period record; only its end date is used below.
            Menstruation lastMenstruation = menstruationDao.findLatest(1).get(0);
            // The later of today and the last period's end date is passed, so while a recorded
            // period runs past today its end date is the base.
            LocalDate nextCycleStart = cycleCalculator.getNextCycleStart(AppUtils.INSTANCE.maxDate(localDate, lastMenstruation.getToDate()));
            DateRange fertilePeriod = cycleCalculator.getFertileWindow();
            currentImage = imageForDay(menstruationDao, fertilePeriod);
            int daysToFertile = daysUntilFertile(fertilePeriod, localDate);
            // Order of checks: a delay wins, then the period countdown, and the fertile countdown
            // only when fertility comes first.
            if (isDelayed(nextCycleStart, localDate)) {
                String string2 = context.getString(R.string.widget_delayed);
                Intrinsics.checkExpressionValueIsNotNull((Object) string2, "context.getString(R.string.widget_delayed)");
                nextStatus = string2;
            } else if (daysToFertile <= 0 || Intrinsics.compare(daysToFertile, daysUntilNextMenstruation.intValue()) > 0) {
                nextStatus = statusText(daysUntilNextMenstruation, context);
            } else {
                nextStatus = daysText(context, daysToFertile);
                nextImage = R.drawable.circle_fertility;
            }
        }
        remoteViews.setTextViewText(R.id.next_status, nextStatus);
        remoteViews.setTextViewText(R.id.current_status, dayNumberText);
        remoteViews.setImageViewResource(R.id.next_status_image, nextImage);
        remoteViews.setImageViewResource(R.id.current_status_image, currentImage);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    private final String daysText(Context context, int days) {
        Object[] formatArgs = {Integer.valueOf(days)};
        String quantityString = context.getResources().getQuantityString(R.plurals.widgetNumberOfDays, days, formatArgs);
        Intrinsics.checkExpressionValueIsNotNull((Object) quantityString, "context.resources.getQua…NumberOfDays, days, days)");
        return quantityString;
    }

    private final String statusText(Integer days, Context context) {
        // Zero days gives the today string; any other value gives the plural day count.
        if (days != null && days.intValue() == 0) {
            String string = context.getString(R.string.widget_today);
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.widget_today)");
            return string;
        } else if (days != null) {
            return daysText(context, days.intValue());
        } else {
            // Reached only for null, which updateWidget never passes since it calls this inside
            // its non-null branch.
            Intrinsics.throwNpe();
            throw null;
        }
    }

    private final String dayNumberText(Integer cycleDay, Context context) {
        if (cycleDay != null) {
            // Formats with the default locale; for example, cycle day 12 fills the day number
            // string's placeholder with 12.
            return String.format(context.getString(R.string.widget_day_number), Integer.valueOf(cycleDay.intValue()));
        }
        String string = context.getString(R.string.widget_day_empty);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.widget_day_empty)");
        return string;
    }

    private final int imageForDay(MenstruationDao menstruationDao, DateRange dateRange) {
        // Priority: a recorded period on today gives the period circle, else today inside the
        // fertile window gives the fertility circle, else the green circle.
        return menstruationDao.hasMenstruationOn(new LocalDate()) ? R.drawable.circle_period : isFertile(dateRange) ? R.drawable.circle_fertility : R.drawable.circle_green;
    }

    private final boolean isFertile(DateRange dateRange) {
        LocalDate localDate = new LocalDate();
        // Inclusive at both ends: today equal to the window's start or end counts as fertile; a
        // null window never does.
        return dateRange != null && !localDate.isBefore(dateRange.getStart()) && !localDate.isAfter(dateRange.getEnd());
    }

    private final boolean isDelayed(LocalDate nextCycleStart, LocalDate today) {
        return nextCycleStart != null && today.isAfter(nextCycleStart);
    }

    private final int daysUntilFertile(DateRange dateRange, LocalDate localDate) {
        // A null window or one that started before today gives 0; a window starting today also
        // gives 0 through daysBetween, and a start three days ahead gives 3.
        if (dateRange == null || dateRange.getStart().isBefore(localDate)) {
            return 0;
        }
        Days daysBetween = Days.daysBetween(localDate, dateRange.getStart());
        Intrinsics.checkExpressionValueIsNotNull((Object) daysBetween, "Days.daysBetween(today, fertilePeriod.fromDate)");
        return daysBetween.getDays();
    }
}
