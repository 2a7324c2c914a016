package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds one space-separated "name/version" string from every agent once at construction, then
 * appends heartbeat entries on each call.
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String userAgent;
    private final GlobalLibraryVersionRegistrar heartBeats;

    DefaultUserAgentPublisher(Set<LibraryVersion> agents, GlobalLibraryVersionRegistrar heartBeats) {
        // The agent set is flattened only once, while the heartbeats are read again on every call.
        this.userAgent = toUserAgent(agents);
        this.heartBeats = heartBeats;
    }

    @Override
    public String getUserAgent() {
        // With no heartbeats the cached agent string is returned unchanged, so no trailing space
        // is added.
        if (this.heartBeats.getRegisteredVersions().isEmpty()) {
            return this.userAgent;
        }
        // For example, agents {a/1, b/2} and heartbeat {c/3} give "a/1 b/2 c/3".
        return this.userAgent + " " + toUserAgent(this.heartBeats.getRegisteredVersions());
    }

    /**
     * Entries come out in the set's iteration order.
     */
    private static String toUserAgent(Set<LibraryVersion> agents) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = agents.iterator();
        while (iterator.hasNext()) {
            LibraryVersion next = iterator.next();
            // Each entry is written as name/version, e.g. "lib/1.2"; a space goes only between entries,
            // so an empty set yields "".
            sb.append(next.getLibraryName()).append('/').append(next.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static Component<UserAgentPublisher> component() {
        // Registers this class as a UserAgentPublisher component that depends on the set of all
        // LibraryVersion components, built by UserAgentPublisherFactory.
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(UserAgentPublisherFactory.getInstance()).build();
    }
}
