/*
 * Checks how DefaultUserAgentPublisher builds its user agent string: each library's name/version
 * is joined by spaces, followed by the entries registered on the process-wide
 * GlobalLibraryVersionRegistrar singleton. One test builds the publisher directly, and the other
 * resolves it through a ComponentRuntime that holds the publisher component and two library
 * version components.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;

import java.util.Collections;

import java.util.LinkedHashSet;
import java.util.Set;

/** The user agent joins the registered library versions and the heartbeat entries. */
public class UserAgentTest {

    @Test
    public void userAgentListsLibrariesThenHeartbeats() {
        Set<LibraryVersion> libraries = new LinkedHashSet<>();
        libraries.add(LibraryVersion.create("fire-core", "18.0.0"));
        libraries.add(LibraryVersion.create("fire-analytics", "17.0.0"));
        // The registrar is a shared singleton, so the first assertion holds only while nothing has
        // been registered on it yet in this process.
        GlobalLibraryVersionRegistrar heartbeats = GlobalLibraryVersionRegistrar.getInstance();
        assertEquals("fire-core/18.0.0 fire-analytics/17.0.0", new DefaultUserAgentPublisher(libraries, heartbeats).getUserAgent());
        heartbeats.registerVersion("app", "1.0");
        assertEquals("fire-core/18.0.0 fire-analytics/17.0.0 app/1.0", new DefaultUserAgentPublisher(libraries, heartbeats).getUserAgent());
    }

    @Test
    public void componentFactoryBuildsItFromTheRegisteredLibraries() {
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                DefaultUserAgentPublisher.component(), LibraryVersionComponent.create("fire-core", "18.0.0"), LibraryVersionComponent.create("fire-iid", "19.0.0"));
        UserAgentPublisher publisher = runtime.get(UserAgentPublisher.class);
        assertTrue(publisher instanceof DefaultUserAgentPublisher);
        // Either library order is accepted, and the optional tail admits registrar entries such as
        // app/1.0 that the other test leaves behind.
        assertTrue(publisher.getUserAgent().matches("fire-(core/18.0.0 fire-iid/19.0.0|iid/19.0.0 fire-core/18.0.0)( .*)?"));
    }
}
