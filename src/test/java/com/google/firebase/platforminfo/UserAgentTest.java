package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashSet;
import java.util.Set;

/** A2: the user agent joins the registered library versions and the heartbeat entries. */
public class UserAgentTest {

    @Test
    public void userAgentListsLibrariesThenHeartbeats() {
        Set<LibraryVersion> libraries = new LinkedHashSet<>();
        libraries.add(LibraryVersion.create("fire-core", "18.0.0"));
        libraries.add(LibraryVersion.create("fire-analytics", "17.0.0"));
        GlobalLibraryVersionRegistrar heartbeats = GlobalLibraryVersionRegistrar.getInstance();
        assertEquals("fire-core/18.0.0 fire-analytics/17.0.0", new b_2(libraries, heartbeats).getUserAgent());
        heartbeats.registerVersion("app", "1.0");
        assertEquals("fire-core/18.0.0 fire-analytics/17.0.0 app/1.0", new b_2(libraries, heartbeats).getUserAgent());
    }
}
