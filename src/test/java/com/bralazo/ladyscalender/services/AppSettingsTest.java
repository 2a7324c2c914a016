/*
 * Checks that every AppSettings setter reaches storage: after each field is set, a newly created
 * instance must read back the same values, so nothing may live only in the first object. The first
 * asserts also fix the defaults a clean run sees, and the last step checks that a null PIN is
 * removed rather than kept.
 */
package com.bralazo.ladyscalender.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void storedValuesComeBackInANewInstance() {
        AppSettings settings = AppSettings.Companion.getInstance();
        // Defaults on a clean run: a 28-day cycle, setup not done and no PIN.
        assertEquals(28, settings.getCycleLength());
        assertFalse(settings.isSettingsConfigured());
        assertNull(settings.getPinNumber());

        settings.setCycleLength(31);
        settings.setMenstruationLength(6);
        settings.setLutealLength(12);
        settings.setSettingsConfigured(true);
        settings.setPinNumber("2580");
        settings.setSecurityQuestion("Pet?");
        settings.setSecurityAnswer("Rex");
        settings.setOvulationEnabled(false);
        settings.setFirstDayOfWeek("MONDAY");
        settings.setTermsAcceptedVersion(38);
        settings.setPeriodMode(true);
        settings.setLastNotificationDate(new LocalDate(2024, 5, 1));

        // createInstance builds a new object, so each value below must have been stored, not only
        // kept in fields.
        AppSettings reloaded = AppSettings.Companion.createInstance();
        assertEquals(31, reloaded.getCycleLength());
        assertEquals(6, reloaded.getMenstruationLength());
        assertEquals(12, reloaded.getLutealLength());
        assertTrue(reloaded.isSettingsConfigured());
        assertEquals("2580", reloaded.getPinNumber());
        assertEquals("Pet?", reloaded.getSecurityQuestion());
        assertEquals("Rex", reloaded.getSecurityAnswer());
        assertFalse(reloaded.isOvulationEnabled());
        assertEquals("MONDAY", reloaded.getFirstDayOfWeek());
        assertEquals(38, reloaded.getTermsAcceptedVersion());
        assertTrue(reloaded.isPeriodMode());
        assertEquals(new LocalDate(2024, 5, 1), reloaded.getLastNotificationDate());

        // A null PIN is removed from storage, so yet another new instance reads null as well.
        reloaded.setPinNumber(null);
        assertNull(AppSettings.Companion.createInstance().getPinNumber());
    }
}
