/*
 * Tab identifiers, from UNKNOWN first to ADMIN_TOOLS last.
 */
package com.selvedex.core;

public enum ETab
{
    UNKNOWN,
    MESSAGE,
    VIDEO,
    PHONE,
    PHOENIX_PHONE,
    TEXT,
    CONTACTS,
    HUD,
    FAX,
    TASKS,
    TEAM_EVENTS,
    PARK_LOCATIONS,
    RESOURCE_CENTER,
    ANALYTICS,
    ADMIN_TOOLS;
}
