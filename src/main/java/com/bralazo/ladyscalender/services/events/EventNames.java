/*
 * Singleton holding constant event name strings, read through getters on INSTANCE.
 */
package com.bralazo.ladyscalender.services.events;

public final class EventNames {
    public static final EventNames INSTANCE;
    private static String menstruationUpdated;
    private static final String lutealUpdated = "luteal_updated";
    private static String noteUpdated;
    private static String infoUpdated;
    static {
        INSTANCE = new EventNames();
        menstruationUpdated = "menstruation_updated";
        noteUpdated = "note_updated";
        infoUpdated = "info_updated";
    }

    private EventNames() {
    }

    public final String getMenstruationUpdated() {
        return menstruationUpdated;
    }

    public final String getNoteUpdated() {
        return noteUpdated;
    }

    public final String getInfoUpdated() {
        return infoUpdated;
    }
}
