package com.selvedex.core;

/**
 * Recent entry kind: RECENT_CONTACT or RECENT_GROUP.
 */
public enum ERecentType {
    RECENT_CONTACT,
    RECENT_GROUP
}
