/*
 * Holds a calendar's id, name and its primary and disabled flags as final fields read through
 * getters.
 */
package com.selvedex.core.common;

public final class Calendar {
    final String id;
    final String name;
    final boolean isPrimary;
    final boolean disabled;

    /**
     * The class shares its simple name with java.util.Calendar, so imports must pick the right
     * one.
     */
    public Calendar(String id, String name, boolean isPrimary, boolean disabled) {
        this.id = id;
        this.name = name;
        this.isPrimary = isPrimary;
        this.disabled = disabled;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public boolean getDisabled() {
        return disabled;
    }
}
