/*
 * Scope groups: calendar, contacts, directory and files.
 */
package com.selvedex.core.common;

public enum EScopeGroup {
    CALENDAR,
    CONTACTS,
    DIRECTORY,
    FILES;
}
