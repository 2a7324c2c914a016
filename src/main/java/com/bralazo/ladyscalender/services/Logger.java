/*
 * Shared logger whose log and logError check a static enabled flag; init reads the analytics
 * consent from AppSettings.
 */
package com.bralazo.ladyscalender.services;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    private static boolean enabled;
    public static final Logger instance;

    private Logger() {
    }

    public final void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // AppSettings.Companion.getInstance throws until createInstance has run, so init must be
        // called after it.
        boolean analyticsAccepted = AppSettings.Companion.getInstance().isAnalyticsAccepted();
        if (!enabled && analyticsAccepted) {
            enabled = false;
        }

    }

    public final void log(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        if (enabled) {
        }

    }

    public final void logError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        if (enabled) {

        }

    }

    static {
        Logger logger = new Logger();
        instance = logger;
    }
}
