package com.google.firebase.d;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds one space-separated "name/version" string from every agent once at construction, then
 * appends heartbeat entries on each call.
 */
public class b_2 implements g {
    private final String a;
    private final d b;

    b_2(Set<e> agents, d heartBeats) {
        this.a = a(agents);
        this.b = heartBeats;
    }

    @Override
    public String a() {
        // With no heartbeats the cached agent string is returned unchanged, so no trailing space
        // is added.
        if (this.b.a().isEmpty()) {
            return this.a;
        }
        return this.a + " " + a(this.b.a());
    }

    private static String a(Set<e> agents) {
        StringBuilder sb = new StringBuilder();
        Iterator<e> iterator = agents.iterator();
        while (iterator.hasNext()) {
            e next = iterator.next();
            // Each entry is written as a()/b(), e.g. "lib/1.2"; a space goes only between entries,
            // so an empty set yields "".
            sb.append(next.a()).append('/').append(next.b());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static com.google.firebase.components.b_2<g> b() {
        // Registers this class as a g component that depends on the set of all e components, built
        // by factory c.
        return com.google.firebase.components.b_2.a(g.class).a(n.c(e.class)).a(c.a()).c();
    }
}
