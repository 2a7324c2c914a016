/*
 * Alarm setting for one cycle type, with value equality: two alarms are equal when their types are
 * equal and their enabled flags match.
 */
package com.bralazo.ladyscalender.db.model;

import kotlin.jvm.internal.Intrinsics;

public final class Alarm extends BaseModel {
    private CycleType type;
    private boolean enabled;

    public Alarm(CycleType type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    public CycleType getType() {
        return this.type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Alarm) {
            Alarm alarm = (Alarm) obj;
            // Intrinsics.areEqual treats two null types as equal and calls equals otherwise.
            if (Intrinsics.areEqual(getType(), alarm.getType()) && isEnabled() == alarm.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        CycleType type = getType();
        // The hash is 31 times the type's hash (0 for a null type), plus 1 if enabled or 0 if not;
        // a type hashing to 2 gives 63 when enabled and 62 when disabled.
        int hashCode = (type != null ? type.hashCode() : 0) * 31;
        boolean enabled = isEnabled();
        int enabledHash = 1;
        if (!enabled) {
            enabledHash = enabled ? 1 : 0;
        }
        return hashCode + enabledHash;
    }

    public String toString() {
        return "Alarm(type=" + getType() + ", enabled=" + isEnabled() + ")";
    }
}
