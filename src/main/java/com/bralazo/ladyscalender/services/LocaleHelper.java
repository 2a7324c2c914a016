package com.bralazo.ladyscalender.services;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import b.f.b.g;
import b.f.b.j;
import b.j.f;

import java.util.Locale;

/**
 * Captures the device locale at creation and makes it the JVM default.
 */
public final class LocaleHelper {
    private static String defaultLanguage = "en";
    private final Locale locale;
    private final String language;
    public static LocaleHelper instance;
    public static final LocaleHelper.LocaleHolder holder = new LocaleHelper.LocaleHolder((g)null);

    public final Locale getLocale() {
        return this.locale;
    }

    private LocaleHelper(final Context context) {
        Resources resources = context.getResources();
        j.a(resources, "context.resources");
        Configuration configuration = resources.getConfiguration();
        // Uses the deprecated Configuration.locale field, which is the primary locale of the
        // configuration.
        Locale configLocale = configuration.locale;

        this.locale = configLocale;
        j.a(this.locale,"locale");
        String language = this.locale.getLanguage();
        this.language = language;
        // Runs during construction, so creating the helper changes Locale.getDefault for the whole
        // process.
        this.applyLocale();
    }

    public LocaleHelper(Context context, g marker) {
        this(context);
    }

    /**
     * Checks that the language code contains "en"; matching is case-sensitive.
     */
    public final boolean isEnglish() {
        return f.a((CharSequence) this.language, (CharSequence) defaultLanguage, false, 2, (Object)null);
    }

    public final void applyLocale() {
        Locale.setDefault(this.locale);
    }

    public static final LocaleHelper getInstance() {
        return instance;
    }

    public static final void setInstance(LocaleHelper localeHelper) {
        instance = localeHelper;
    }

    static {
        // Repeats the field initializer; the value is "en" either way.
        defaultLanguage = "en";
    }

    public static final class LocaleHolder {

        private LocaleHolder() {
        }

        public LocaleHolder(g marker) {
            this();
        }

        /**
         * j.b("instance") reports use before init has run.
         */
        public final LocaleHelper getInstance() {
            LocaleHelper current = LocaleHelper.getInstance();
            if (current == null) {
                j.b("instance");
            }

            return current;
        }

        public final void setInstance(LocaleHelper localeHelper) {
            j.b(localeHelper, "<set-?>");
            LocaleHelper.setInstance(localeHelper);
        }

        /**
         * Call early with a context whose resources hold the wanted configuration; a later call
         * replaces the instance and applies the new locale again.
         */
        public final void init(Context context) {
            j.b(context, "context");
            this.setInstance(new LocaleHelper(context, (g)null));
        }
    }
}
