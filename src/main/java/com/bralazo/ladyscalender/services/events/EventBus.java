/*
 * Process-wide publish/subscribe hub that maps event name strings to lists of listeners. Callers
 * subscribe a listener to one or more names, publish a name to call every listener registered
 * under it in subscription order, and unsubscribe to drop a listener from all names. All three
 * share the static map and synchronize on the single INSTANCE, so listeners run on the publishing
 * thread while that lock is held.
 */
package com.bralazo.ladyscalender.services.events;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class EventBus {
    public static final EventBus INSTANCE;
    /**
     * Keyed by event name; a list is created on first subscribe and stays in the map, possibly
     * empty, after unsubscribe.
     */
    private static final HashMap<String, ArrayList<EventListener>> listeners;

    static {
        INSTANCE = new EventBus();
        listeners = new HashMap();
    }

    private EventBus() {
    }

    /**
     * Subscribing the same listener twice to one name adds it twice, so it is then called twice
     * per publish.
     */
    public final synchronized void subscribe(EventListener eventListener, String event) {
        Intrinsics.checkParameterIsNotNull(eventListener, "eventListener");
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (!listeners.containsKey(event)) {
            listeners.put(event, new ArrayList());
        }
        ArrayList list = listeners.get(event);
        if (list == null) {
            Intrinsics.throwNpe();
        }
        list.add(eventListener);
    }

    public final synchronized void subscribe(EventListener eventListener, String... events) {
        Intrinsics.checkParameterIsNotNull(eventListener, "eventListener");
        Intrinsics.checkParameterIsNotNull(events, "events");
        for (String event : events) {
            subscribe(eventListener, event);
        }
    }

    public final synchronized void unsubscribe(EventListener eventListener) {
        Intrinsics.checkParameterIsNotNull(eventListener, "eventListener");
        for (ArrayList eventListeners : listeners.values()) {
            // ArrayList.remove drops only the first occurrence in each list, so a listener
            // subscribed twice needs two unsubscribe calls.
            eventListeners.remove(eventListener);
        }
    }

    public final synchronized void publish(String event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // A name nobody subscribed to is ignored without error.
        if (listeners.containsKey(event)) {
            ArrayList<EventListener> eventListeners = listeners.get(event);
            if (eventListeners == null) {
                Intrinsics.throwNpe();
            }
            Iterator eventIterator = eventListeners.iterator();
            while (eventIterator.hasNext()) {
                ((EventListener) eventIterator.next()).onEvent(event);
            }
        }
    }
}
