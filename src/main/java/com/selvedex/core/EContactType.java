/*
 * Seventeen contact kinds declared in alphabetical order, from ANNOUNCEMENT to UNKNOWN, so their
 * ordinals follow that order.
 */
package com.selvedex.core;

public enum EContactType {
    ANNOUNCEMENT,
    CALL_QUEUE,
    CLOUD,
    DEVICE,
    GLIP,
    GOOGLE,
    GOOGLE_DIRECTORY,
    LIMITED,
    MESSAGE_ONLY,
    MICROSOFT,
    MICROSOFT_GAL,
    PAGING_GROUP,
    PARK_LOCATION,
    RC_COMPANY,
    SHARED_LINE_GROUP,
    TEAM_CONTACT,
    UNKNOWN
}
