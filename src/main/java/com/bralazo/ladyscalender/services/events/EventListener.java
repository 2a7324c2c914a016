/*
 * Receives the published event name, so one listener can serve several.
 */
package com.bralazo.ladyscalender.services.events;

public interface EventListener {
    void onEvent(String event);
}
