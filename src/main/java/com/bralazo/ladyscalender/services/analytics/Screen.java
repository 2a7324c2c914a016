/*
 * Eleven screen identifiers; reordering the constants changes their ordinals.
 */
package com.bralazo.ladyscalender.services.analytics;

public enum Screen {
    CALENDAR, TIMELINE, STATISTICS_PERIOD, STATISTICS_INTIMACY, SETTINGS, NOTES, VERIFY_PIN, SETUP_PIN, NOTE_EDITOR, LEGAL, PERIOD_DETAILS
}
