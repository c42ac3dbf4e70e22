package com.selvedex.core;

/**
 * Email notification push frequency: every 15 minutes, hourly, or OFF.
 */
public enum EEmailNotificationsPushFrequency {
    EVERY_15_MINUTES,
    EVERY_HOUR,
    OFF
}
