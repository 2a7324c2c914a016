/*
 * Cycle phases an Alarm can be tied to through its type.
 */
package com.bralazo.ladyscalender.db.model;

public enum CycleType {
    PERIOD,
    PERIOD_DELAY,
    FERTILITY,
    OVULATION
}
