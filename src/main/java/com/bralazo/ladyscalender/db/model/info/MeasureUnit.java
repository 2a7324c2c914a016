/*
 * Five unit constants: NONE plus mass, volume, length and temperature units.
 */
package com.bralazo.ladyscalender.db.model.info;

public enum MeasureUnit {
    NONE,
    KILOGRAMS,
    MILLILITRES,
    CENTIMETERS,
    CELSIUS;
}
