/*
 * Captures the locale from the Context's resource configuration once and makes it the JVM default.
 * LocaleHolder.init builds the object and stores it in the static instance, and getInstance throws
 * until init has run. The language checks then read the stored language code and country.
 */
package com.bralazo.ladyscalender.services;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;

public final class LocaleHelper {
    /**
     * Language code that isEnglish looks for; the static block assigns the same value again.
     */
    private static String defaultLanguage = "en";
    private final Locale locale;
    private final String language;
    public static LocaleHelper instance;
    public static final LocaleHelper.LocaleHolder holder = new LocaleHelper.LocaleHolder((DefaultConstructorMarker)null);

    public final Locale getLocale() {
        return this.locale;
    }

    /**
     * Reads configuration.locale and its language code, then calls applyLocale, so building the
     * object already changes the process-wide default locale.
     */
    private LocaleHelper(final Context context) {
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        Configuration configuration = resources.getConfiguration();
        Locale configLocale = configuration.locale;

        this.locale = configLocale;
        Intrinsics.checkExpressionValueIsNotNull(this.locale,"locale");
        String language = this.locale.getLanguage();
        this.language = language;
        this.applyLocale();
    }

    public LocaleHelper(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * Case-sensitive substring test rather than equality, so "en" matches, and so does any
     * language code containing those letters.
     */
    public final boolean isEnglish() {
        return StringsKt.contains((CharSequence) this.language, (CharSequence) defaultLanguage, false);
    }

    /**
     * True for English as used in the United States (en_US), which writes dates month first.
     */
    public final boolean isAmericanEnglish() {
        // Compares language and country exactly, which is stricter than the substring test in
        // isEnglish.
        return "en".equals(this.language) && "US".equals(this.locale.getCountry());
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
        defaultLanguage = "en";
    }

    public static final class LocaleHolder {

        private LocaleHolder() {
        }

        public LocaleHolder(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Intrinsics.throwUninitializedPropertyAccessException("instance") reports use before init has run.
         */
        public final LocaleHelper getInstance() {
            LocaleHelper current = LocaleHelper.getInstance();
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }

            return current;
        }

        public final void setInstance(LocaleHelper localeHelper) {
            Intrinsics.checkParameterIsNotNull(localeHelper, "<set-?>");
            LocaleHelper.setInstance(localeHelper);
        }

        /**
         * Must run before any getInstance call. Calling it again replaces the instance with one
         * built from the given context and reapplies that locale.
         */
        public final void init(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.setInstance(new LocaleHelper(context, (DefaultConstructorMarker)null));
        }
    }
}
