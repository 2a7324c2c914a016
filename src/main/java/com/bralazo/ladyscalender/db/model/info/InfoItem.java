/*
 * Fixed set of item constants covering flow levels, moods, symptoms, sex and ovulation states,
 * plus NONE.
 */
package com.bralazo.ladyscalender.db.model.info;

public enum  InfoItem {
    NONE,
    FLOW_LIGHT,
    FLOW_MEDIUM,
    FLOW_HEAVY,
    HAPPY,
    SAD,
    CALM,
    ALL_FINE,
    HEADACHE,
    CRAMPS,
    TENDER_BREASTS,
    ACNE,
    BLOATING,
    NO_SEX,
    PROTECTED_SEX,
    UNPROTECTED_SEX,
    OVULATION,
    NO_OVULATION;

    private InfoItem() {
    }
}
