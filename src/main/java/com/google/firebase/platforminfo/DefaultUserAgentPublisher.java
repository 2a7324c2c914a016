package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds one space-separated "name/version" string from every agent once at construction, then
 * appends heartbeat entries on each call.
 */
public class b_2 implements UserAgentPublisher {
    private final String a;
    private final GlobalLibraryVersionRegistrar b;

    b_2(Set<LibraryVersion> agents, GlobalLibraryVersionRegistrar heartBeats) {
        this.a = a(agents);
        this.b = heartBeats;
    }

    @Override
    public String getUserAgent() {
        // With no heartbeats the cached agent string is returned unchanged, so no trailing space
        // is added.
        if (this.b.getRegisteredVersions().isEmpty()) {
            return this.a;
        }
        return this.a + " " + a(this.b.getRegisteredVersions());
    }

    private static String a(Set<LibraryVersion> agents) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = agents.iterator();
        while (iterator.hasNext()) {
            LibraryVersion next = iterator.next();
            // Each entry is written as a()/b(), e.g. "lib/1.2"; a space goes only between entries,
            // so an empty set yields "".
            sb.append(next.getLibraryName()).append('/').append(next.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static Component<UserAgentPublisher> b() {
        // Registers this class as a g component that depends on the set of all e components, built
        // by factory c.
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(c.a()).build();
    }
}
