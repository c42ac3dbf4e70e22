package com.selvedex.widgets.image;

/**
 * Enumerates the presence states a user can have, from online to offline.
 */
public enum PresenceStatus {
    PRESENCE_ONLINE,
    PRESENCE_BUSY,
    PRESENCE_DND,
    PRESENCE_OFFLINE
}
