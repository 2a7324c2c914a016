/*
 * Keeps the app's user settings in memory and mirrors each one to a key-value table through
 * SettingDao, stored as one string per key. Construction seeds defaults, then loadSettings reads
 * all rows once and pushes each parsed value through its setter. Each setter updates its field and
 * writes the new value back as text, for most settings only when the value changes. Values are
 * typed only in memory: the read and write helpers convert ints, booleans and ISO dates to and
 * from strings. The nested holder creates and stores the shared object, and its getInstance throws
 * if createInstance has not run.
 */
package com.bralazo.ladyscalender.services;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.bralazo.ladyscalender.db.AppDatabase;
import com.bralazo.ladyscalender.db.dao.SettingDao;
import com.bralazo.ladyscalender.db.model.KeyValue;
import com.bralazo.ladyscalender.ui.settings.length.LutealLengthDialog;
import com.bralazo.ladyscalender.utils.IsoDateHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.joda.time.LocalDate;

public final class AppSettings {
    /**
     * Storage key names. Stored rows are matched against these exact strings, so renaming one
     * makes loadSettings miss the old row, fall back to its default and leave the old row unused.
     */
    private static String cycleLengthKey = "cycleLength";
    private static String menstruationLengthKey = "menstruationLength";
    private static String lutealLengthKey = "lutealLength";
    private static String settingsConfiguredKey = "settingsConfigured";
    private static String calendarFabPressedKey = "calendarFabPressed";
    private static String initialSettingsStepKey = "initialSettingsStep";
    private static String lastNotificationDateKey = "lastNotificationDate";
    private static String userIdKey = "userId";
    private static String lastRateAppDialogDateKey = "lastRateAppDialogDate";
    private static String isUserRatedAppKey = "isUserRatedApp";
    private static String rateAppDialogShownTimesKey = "rateAppDialogShownTimes";
    private static String termsAcceptedVersionKey = "termsAcceptedVersion";
    private static String targetedAdsAcceptedKey = "targetedAdsAccepted";
    private static String analyticsAcceptedKey = "analyticsAccepted";
    private static String pinNumberKey = "pinNumber";
    private static String securityQuestionKey = "securityQuestion";
    private static String securityAnswerKey = "securityAnswer";
    private static String ovulationEnabledKey = "ovulationEnabled";
    private static String firstDayOfWeekKey = "firstDayOfWeek";
    private static String automaticCalculationKey = "automaticCalculation";
    private static String automaticCalculationLengthKey = "automaticCalculationLength";
    private static String automaticIgnoreIrregularKey = "automaticIgnoreIrregular";
    private static String periodModeKey = "periodMode";
    /**
     * Shared generator behind generateToken, exposed through getRandom.
     */
    private static final Random random = new Random();
    /**
     * Fetched once when the object is built, so the database must be available before
     * createInstance runs; every read and write helper goes through this DAO.
     */
    private final SettingDao settingsDao = AppDatabase.Companion.requireInstance().getSettingDao();
    /**
     * Snapshot of stored rows that the read helpers scan. It stays empty until loadSettings
     * replaces it, and the setters' writes do not update it.
     */
    private List<KeyValue> entries = kotlin.collections.CollectionsKt.emptyList();
    private int cycleLength;
    private int menstruationLength;
    private int lutealLength;
    private LocalDate lastNotificationDate;
    private LocalDate lastRateAppDialogDate;
    private boolean settingsConfigured;
    private boolean calendarFabPressed;
    /**
     * Boxed so it can hold null; see the read of this key in loadSettings.
     */
    private Integer initialSettingsStep = 0;
    private boolean isUserRatedApp;
    private int rateAppDialogShownTimes;
    private int termsAcceptedVersion;
    private boolean targetedAdsAccepted;
    private boolean analyticsAccepted;
    private String pinNumber;
    private String securityQuestion;
    private String securityAnswer;
    private boolean ovulationEnabled;
    private String firstDayOfWeek;
    private boolean automaticCalculation;
    private int automaticCalculationLength;
    private boolean automaticIgnoreIrregular;
    private boolean periodMode;
    private String userId;
    /**
     * Set by SettingsHolder.createInstance and null until then.
     */
    public static AppSettings instance;
    public static final SettingsHolder Companion = new SettingsHolder((DefaultConstructorMarker)null);

    private AppSettings() {
        this.cycleLength = CycleCalculator.Companion.getDefaultCycleLength();
        this.menstruationLength = CycleCalculator.Companion.getDefaultPeriodLength();
        this.lutealLength = LutealLengthDialog.Companion.getDefaultLength();
        // entries is still the empty list here, so both reads give null and both flags start
        // false; loadSettings later sets the stored values.
        Boolean targetedAds = this.readBoolean(targetedAdsAcceptedKey, this.entries);
        this.targetedAdsAccepted = targetedAds != null ? targetedAds : false;
        Boolean analytics = this.readBoolean(analyticsAcceptedKey, this.entries);
        this.analyticsAccepted = analytics != null ? analytics : false;
        this.ovulationEnabled = true;
        this.automaticCalculation = true;
        // Keep equal to the fallback of 9 in loadSettings. With equal values a missing row causes
        // no write on load, while different values would make the first load store the fallback.
        this.automaticCalculationLength = 9;
        this.automaticIgnoreIrregular = true;
        // Runs last so the defaults above are in place; each setter then writes only the loaded
        // values that differ from them.
        this.loadSettings();
    }

    /**
     * Public entry used by SettingsHolder.createInstance. The marker argument is ignored and the
     * private constructor does all the work.
     */
    public AppSettings(DefaultConstructorMarker marker) {
        this();
    }

    public static final AppSettings getInstance() {
        return instance;
    }

    public static final void setInstance(AppSettings appSettings) {
        instance = appSettings;
    }

    public static final Random getRandom() {
        return random;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * Setters share one pattern: compare with the current field (Intrinsics.areEqual treats two
     * nulls as equal), and only on a change update the field and write it through. Setting the
     * same value leaves storage untouched.
     */
    public final void setUserId(String value) {
        if (!Intrinsics.areEqual((Object) value, (Object) this.userId)) {
            this.userId = value;
            writeString(userIdKey, this.userId);
        }

    }

    public final LocalDate getLastNotificationDate() {
        return this.lastNotificationDate;
    }

    public final void setLastNotificationDate(LocalDate value) {
        if (!Intrinsics.areEqual(value, this.lastNotificationDate)) {
            this.lastNotificationDate = value;
            writeDate(lastNotificationDateKey, this.lastNotificationDate);
        }

    }

    public final LocalDate getLastRateAppDialogDate() {
        return this.lastRateAppDialogDate;
    }

    public final void setLastRateAppDialogDate(LocalDate value) {
        if (!Intrinsics.areEqual(value, this.lastRateAppDialogDate)) {
            this.lastRateAppDialogDate = value;
            writeDate(lastRateAppDialogDateKey, this.lastRateAppDialogDate);
        }

    }

    public final int getCycleLength() {
        return this.cycleLength;
    }

    public final void setCycleLength(int value) {
        if (value != this.cycleLength) {
            this.cycleLength = value;
            writeInt(cycleLengthKey, this.cycleLength);
        }

    }

    public final int getMenstruationLength() {
        return this.menstruationLength;
    }

    public final void setMenstruationLength(int value) {
        if (value != this.menstruationLength) {
            this.menstruationLength = value;
            writeInt(menstruationLengthKey, this.menstruationLength);
        }

    }

    public final int getLutealLength() {
        return this.lutealLength;
    }

    public final void setLutealLength(int value) {
        if (value != this.lutealLength) {
            this.lutealLength = value;
            writeInt(lutealLengthKey, this.lutealLength);
        }

    }

    /**
     * Accepts null; writeInt then stores a null value for the key.
     */
    public final void setInitialSettingsStep(Integer value) {
        if (!Intrinsics.areEqual(value, this.initialSettingsStep)) {
            this.initialSettingsStep = value;
            writeInt(initialSettingsStepKey, this.initialSettingsStep);
        }

    }

    public final boolean isSettingsConfigured() {
        return this.settingsConfigured;
    }

    public final void setSettingsConfigured(boolean value) {
        if (value != this.settingsConfigured) {
            this.settingsConfigured = value;
            writeBoolean(settingsConfiguredKey, this.settingsConfigured);
        }

    }

    public final boolean isCalendarFabPressed() {
        return this.calendarFabPressed;
    }

    public final void setCalendarFabPressed(boolean value) {
        if (value != this.calendarFabPressed) {
            this.calendarFabPressed = value;
            writeBoolean(calendarFabPressedKey, this.calendarFabPressed);
        }

    }

    public final boolean isUserRatedApp() {
        return this.isUserRatedApp;
    }

    public final void setUserRatedApp(boolean value) {
        if (value != this.isUserRatedApp) {
            this.isUserRatedApp = value;
            writeBoolean(isUserRatedAppKey, this.isUserRatedApp);
        }

    }

    public final int getRateAppDialogShownTimes() {
        return this.rateAppDialogShownTimes;
    }

    public final void setRateAppDialogShownTimes(int value) {
        if (value != this.rateAppDialogShownTimes) {
            this.rateAppDialogShownTimes = value;
            writeInt(rateAppDialogShownTimesKey, this.rateAppDialogShownTimes);
        }

    }

    public final int getTermsAcceptedVersion() {
        return this.termsAcceptedVersion;
    }

    public final void setTermsAcceptedVersion(int value) {
        if (value != this.termsAcceptedVersion) {
            this.termsAcceptedVersion = value;
            writeInt(termsAcceptedVersionKey, this.termsAcceptedVersion);
        }

    }

    public final boolean isTargetedAdsAccepted() {
        return this.targetedAdsAccepted;
    }

    /**
     * Unlike most setters, this writes even when the value is unchanged, so every loadSettings
     * stores both consent flags again.
     */
    public final void setTargetedAdsAccepted(boolean value) {
        this.targetedAdsAccepted = value;
        writeBoolean(targetedAdsAcceptedKey, this.targetedAdsAccepted);
    }

    public final boolean isAnalyticsAccepted() {
        return this.analyticsAccepted;
    }

    /**
     * Writes unconditionally, like setTargetedAdsAccepted.
     */
    public final void setAnalyticsAccepted(boolean value) {
        this.analyticsAccepted = value;
        writeBoolean(analyticsAcceptedKey, this.analyticsAccepted);
    }

    public final String getPinNumber() {
        return this.pinNumber;
    }

    public final void setPinNumber(String value) {
        if (!Intrinsics.areEqual((Object) value, (Object) this.pinNumber)) {
            this.pinNumber = value;
            writeString(pinNumberKey, this.pinNumber);
        }

    }

    public final String getSecurityQuestion() {
        return this.securityQuestion;
    }

    public final void setSecurityQuestion(String value) {
        if (!Intrinsics.areEqual((Object) value, (Object) this.securityQuestion)) {
            this.securityQuestion = value;
            writeString(securityQuestionKey, this.securityQuestion);
        }

    }

    public final String getSecurityAnswer() {
        return this.securityAnswer;
    }

    public final void setSecurityAnswer(String value) {
        if (!Intrinsics.areEqual((Object) value, (Object) this.securityAnswer)) {
            this.securityAnswer = value;
            writeString(securityAnswerKey, this.securityAnswer);
        }

    }

    public final boolean isOvulationEnabled() {
        return this.ovulationEnabled;
    }

    public final void setOvulationEnabled(boolean value) {
        if (value != this.ovulationEnabled) {
            this.ovulationEnabled = value;
            writeBoolean(ovulationEnabledKey, this.ovulationEnabled);
        }

    }

    public final String getFirstDayOfWeek() {
        return this.firstDayOfWeek;
    }

    public final void setFirstDayOfWeek(String value) {
        if (!Intrinsics.areEqual((Object) value, (Object) this.firstDayOfWeek)) {
            this.firstDayOfWeek = value;
            writeString(firstDayOfWeekKey, this.firstDayOfWeek);
        }

    }

    public final boolean isAutomaticCalculation() {
        return this.automaticCalculation;
    }

    public final void setAutomaticCalculation(boolean value) {
        if (value != this.automaticCalculation) {
            this.automaticCalculation = value;
            writeBoolean(automaticCalculationKey, this.automaticCalculation);
        }

    }

    public final int getAutomaticCalculationLength() {
        return this.automaticCalculationLength;
    }

    public final void setAutomaticCalculationLength(int value) {
        if (value != this.automaticCalculationLength) {
            this.automaticCalculationLength = value;
            writeInt(automaticCalculationLengthKey, this.automaticCalculationLength);
        }

    }

    public final boolean isAutomaticIgnoreIrregular() {
        return this.automaticIgnoreIrregular;
    }

    public final void setAutomaticIgnoreIrregular(boolean value) {
        if (value != this.automaticIgnoreIrregular) {
            this.automaticIgnoreIrregular = value;
            writeBoolean(automaticIgnoreIrregularKey, this.automaticIgnoreIrregular);
        }

    }

    /**
     * Period mode asks a yes/no period question on the calendar instead of the menu; off unless stored.
     */
    public final boolean isPeriodMode() {
        return this.periodMode;
    }

    public final void setPeriodMode(boolean value) {
        if (value != this.periodMode) {
            this.periodMode = value;
            writeBoolean(periodModeKey, this.periodMode);
        }

    }

    /**
     * Launch bookkeeping: each start of the main screen re-reads the stored settings, so values
     * written while the screen was gone are in effect.
     */
    public final void onAppLaunched() {
        this.loadSettings();
    }

    /**
     * Each key is read from the fresh snapshot, and a missing row (or, for booleans, text other
     * than exact "true"/"false") falls back to a default before the setter runs. Because setters
     * write on change, a load can still write. For example, with the field at its default and a
     * different number stored, the field takes the stored number and that number is written back
     * to the same key.
     */
    public final void loadSettings() {
        // Replaces the snapshot the read helpers use below, so it must come before them.
        this.entries = this.settingsDao.findAll();
        Integer value = this.readInt(cycleLengthKey, this.entries);
        this.setCycleLength(value != null ? value : CycleCalculator.Companion.getDefaultCycleLength());
        value = this.readInt(menstruationLengthKey, this.entries);
        this.setMenstruationLength(value != null ? value : CycleCalculator.Companion.getDefaultPeriodLength());
        value = this.readInt(lutealLengthKey, this.entries);
        this.setLutealLength(value != null ? value : LutealLengthDialog.Companion.getDefaultLength());
        this.setLastRateAppDialogDate(this.readDate(lastRateAppDialogDateKey, this.entries));
        this.setLastNotificationDate(this.readDate(lastNotificationDateKey, this.entries));
        Boolean boolValue = this.readBoolean(settingsConfiguredKey, this.entries);
        this.setSettingsConfigured(boolValue != null ? boolValue : false);
        boolValue = this.readBoolean(calendarFabPressedKey, this.entries);
        this.setCalendarFabPressed(boolValue != null ? boolValue : false);
        // No fallback here. A missing row passes null, so on first run the field goes from 0 to
        // null and a null value is written for the key.
        this.setInitialSettingsStep(this.readInt(initialSettingsStepKey, this.entries));
        boolValue = this.readBoolean(isUserRatedAppKey, this.entries);
        this.setUserRatedApp(boolValue != null ? boolValue : false);
        value = this.readInt(rateAppDialogShownTimesKey, this.entries);
        this.setRateAppDialogShownTimes(value != null ? value : 0);
        value = this.readInt(termsAcceptedVersionKey, this.entries);
        this.setTermsAcceptedVersion(value != null ? value : 0);
        boolValue = this.readBoolean(targetedAdsAcceptedKey, this.entries);
        this.setTargetedAdsAccepted(boolValue != null ? boolValue : false);
        boolValue = this.readBoolean(analyticsAcceptedKey, this.entries);
        this.setAnalyticsAccepted(boolValue != null ? boolValue : false);
        this.setPinNumber(this.readString(pinNumberKey, this.entries));
        this.setSecurityQuestion(this.readString(securityQuestionKey, this.entries));
        this.setSecurityAnswer(this.readString(securityAnswerKey, this.entries));
        boolValue = this.readBoolean(ovulationEnabledKey, this.entries);
        // ovulationEnabled, automaticCalculation and automaticIgnoreIrregular fall back to true,
        // matching the constructor, so a missing row writes nothing.
        this.setOvulationEnabled(boolValue != null ? boolValue : true);
        this.setFirstDayOfWeek(this.readString(firstDayOfWeekKey, this.entries));
        boolValue = this.readBoolean(automaticCalculationKey, this.entries);
        this.setAutomaticCalculation(boolValue != null ? boolValue : true);
        value = this.readInt(automaticCalculationLengthKey, this.entries);
        this.setAutomaticCalculationLength(value != null ? value : 9);
        boolValue = this.readBoolean(automaticIgnoreIrregularKey, this.entries);
        this.setAutomaticIgnoreIrregular(boolValue != null ? boolValue : true);
        boolValue = this.readBoolean(periodModeKey, this.entries);
        this.setPeriodMode(boolValue != null ? boolValue : false);
        // When no identifier is stored, the field stays null and the branch below generates one.
        this.setUserId(this.readString(userIdKey, this.entries));
        // Runs when there is no row or the row holds null. setUserId already stores the new token,
        // and the following writeString stores the same value again.
        if (this.userId == null) {
            this.setUserId(Companion.generateToken());
            this.writeString(userIdKey, this.userId);
        }

    }

    /**
     * A missing row gives null. Otherwise the text goes to IsoDateHelper.parseIsoDate, the
     * counterpart of formatIsoDate in writeDate.
     */
    private final LocalDate readDate(String key, List<KeyValue> entries) {
        String rawValue = this.findValue(key, entries);
        return rawValue != null ? IsoDateHelper.INSTANCE.parseIsoDate(rawValue) : null;
    }

    /**
     * Case-sensitive match: only the exact texts "true" and "false", as written by writeBoolean,
     * map to values. A missing row, a null value or any other text (for example "TRUE") gives
     * null, letting callers pick the default.
     */
    private final Boolean readBoolean(String key, List<KeyValue> entries) {
        String rawValue = this.findValue(key, entries);
        Boolean result;
        if (StringsKt.equals(rawValue, "true", false)) {
            result = true;
        } else if (StringsKt.equals(rawValue, "false", false)) {
            result = false;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * A missing row or null value gives null. Text that is not a decimal int makes
     * Integer.parseInt throw NumberFormatException, which propagates out of loadSettings.
     */
    private final Integer readInt(String key, List<KeyValue> entries) {
        String rawValue = this.findValue(key, entries);
        return rawValue != null ? Integer.parseInt(rawValue) : null;
    }

    private final String readString(String key, List<KeyValue> entries) {
        return this.findValue(key, entries);
    }

    /**
     * Linear scan that returns the value of the first row whose key equals the argument, so later
     * rows with the same key are ignored. Null is returned both when nothing matches and when the
     * matching row's value is null.
     */
    private final String findValue(String key, List<KeyValue> collection) {
        Iterator iterator = collection.iterator();

        Object element;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            element = iterator.next();
        } while(!Intrinsics.areEqual((Object) ((KeyValue)element).getKey(), (Object) key));

        KeyValue result = (KeyValue)element;
        return result != null ? result.getValue() : null;
    }

    /**
     * Stores the ISO text of the date, or a null value for a null date, which readDate turns back
     * into null.
     */
    private final void writeDate(String key, LocalDate value) {
        if (value != null) {
            this.settingsDao.setValue(key, IsoDateHelper.INSTANCE.formatIsoDate(value));
        } else {
            this.settingsDao.setValue(key, (String)null);
        }

    }

    private final void writeString(String key, String value) {
        this.settingsDao.setValue(key, value);
    }

    /**
     * String.valueOf yields "true" or "false", the exact forms readBoolean accepts.
     */
    private final void writeBoolean(String key, boolean value) {
        this.settingsDao.setValue(key, String.valueOf(value));
    }

    /**
     * Takes a boxed value so a null step can be stored. Non-null values are written in decimal,
     * which readInt parses back.
     */
    private final void writeInt(String key, Integer value) {
        if (value != null) {
            this.settingsDao.setValue(key, String.valueOf(value));
        } else {
            this.settingsDao.setValue(key, (String)null);
        }

    }

    /**
     * Static access point for the shared AppSettings; createInstance must run before getInstance
     * or requireInstance.
     */
    public static final class SettingsHolder {
        private SettingsHolder() {
        }

        public SettingsHolder(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Intrinsics.throwUninitializedPropertyAccessException("storage") reports access before createInstance has run.
         */
        public final AppSettings getInstance() {
            AppSettings current = AppSettings.getInstance();
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storage");
            }

            return current;
        }

        public final void setInstance(AppSettings appSettings) {
            // Rejects null, so the stored instance cannot be cleared through this holder.
            Intrinsics.checkParameterIsNotNull(appSettings, "<set-?>");
            AppSettings.setInstance(appSettings);
        }

        /**
         * Builds a new object, whose constructor loads all settings from storage, then replaces
         * any earlier instance and returns it. Calling it again discards the previous object's
         * in-memory state.
         */
        public final AppSettings createInstance() {
            this.setInstance(new AppSettings((DefaultConstructorMarker)null));
            return this.getInstance();
        }

        /**
         * Behaves the same as getInstance, including the throw when nothing has been created.
         */
        public final AppSettings requireInstance() {
            return this.getInstance();
        }

        // Random 20-character alphanumeric identifier.
        public final String generateToken() {
            StringBuilder stringBuilder = new StringBuilder();

            // i runs from 0 to 19. nextInt(62) gives an index 0..61, so each character of the
            // 62-character alphabet is equally likely.
            for(int i = 0; i <= 19; ++i) {
                stringBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(AppSettings.getRandom().nextInt(62)));
            }

            String string = stringBuilder.toString();
            Intrinsics.checkExpressionValueIsNotNull(string, "stringBuilder.toString()");
            return string;
        }
    }
}
