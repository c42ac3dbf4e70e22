package com.selvedex.core.common;

public final class Calendar {
    final String id;
    final String calendarName;
    final boolean isPrimary;
    final boolean enabled;
    final Object disabled;

    public Calendar(String id, String calendarName, boolean isPrimary, boolean enabled, Object disabled) {
        this.id = id;
        this.calendarName = calendarName;
        this.isPrimary = isPrimary;
        this.enabled = enabled;
        this.disabled = disabled;
    }

    public String getId() {
        return id;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Object getDisabled() {
        return disabled;
    }
}
