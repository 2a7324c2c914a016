/*
 * Sets up process-wide singletons once when the application process starts, before its activities
 * and widget receiver run. The database is opened and the settings instance created, then the
 * locale holder, analytics tracker, notification sender and notification scheduler are handed the
 * application context. The opened database stays in a field so onTerminate can close it.
 */
package com.bralazo.ladyscalender;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.LocaleHelper;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.notification.NotificationScheduling;
import com.bralazo.ladyscalender.services.notification.NotificationSender;

public final class PeriodApp extends MultiDexApplication {
    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        // Database comes first: settings are created inside initDatabase right after the database
        // opens, and the other services come after both.
        initDatabase();
        LocaleHelper.LocaleHolder localeHolder = LocaleHelper.holder;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) applicationContext, "applicationContext");
        localeHolder.init(applicationContext);
        AnalyticsTracker.Factory analyticsCompanion = AnalyticsTracker.Factory;
        Context applicationContext2 = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) applicationContext2, "applicationContext");
        // Called for its effect of creating the tracker with a context; the returned instance is
        // dropped, and MainActivity later fetches it with the no-argument getInstance.
        analyticsCompanion.getInstance(applicationContext2);
        NotificationSender.Companion senderCompanion = NotificationSender.Companion;
        Context applicationContext3 = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) applicationContext3, "applicationContext");
        senderCompanion.initialize(applicationContext3);
        // Receives the application object itself rather than getApplicationContext(), and only
        // after the sender is initialized.
        NotificationScheduling.instance.onContextReady(this);
    }

    private final void initDatabase() {
        AppDatabase.Companion databaseCompanion = AppDatabase.Companion;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) applicationContext, "applicationContext");
        this.database = databaseCompanion.initialize(applicationContext);
        AppDatabase appDatabase = this.database;
        // The null check throws, so open() never runs on a missing database.
        if (appDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
        }
        appDatabase.open();
        // The settings instance is created only after open() returns; MainActivity's fields read
        // it through getInstance.
        AppSettings.Companion.createInstance();
    }

    @Override
    public void onTerminate() {
        AppDatabase appDatabase = this.database;
        // If onCreate never stored a database this throws instead of calling close().
        if (appDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
        }
        appDatabase.close();
        super.onTerminate();
    }
}
