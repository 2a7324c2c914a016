/*
 * Six category constants, a NONE value plus five named categories.
 */
package com.bralazo.ladyscalender.db.model.info;

public enum InfoCategory {
    NONE,
    FLOW,
    MOOD,
    SYMPTOMS,
    SEX,
    OVULATION;
}
