package com.selvedex.core;

/**
 * Push notification timing: ALWAYS, NEVER or WHEN_INACTIVE.
 */
public enum EPushNotificationType {
    ALWAYS,
    NEVER,
    WHEN_INACTIVE
}
