/*
 * Five day-type constants, ending with NONE for a day of no listed type.
 */
package com.bralazo.ladyscalender.services;

public enum CycleDayType {
    PERIOD,
    PROJECTED_PERIOD,
    FERTILE,
    OVULATION,
    NONE;

    private CycleDayType() {
    }
}
