package com.selvedex.core;

/**
 * Team push setting: EVERY_MESSAGE, FIRST_UNREAD_MESSAGE_ONLY or OFF.
 */
public enum EMobileNotificationsPushTeams {
    EVERY_MESSAGE,
    FIRST_UNREAD_MESSAGE_ONLY,
    OFF
}
