/*
 * Enumerates the kinds of item; declaration order fixes each constant's ordinal, so reordering
 * them changes every later ordinal value.
 */
package com.selvedex.core;

public enum IItemType {
    UNKNOWN,
    FILE,
    TASK,
    EVENT,
    LINK,
    CODE,
    PAGE,
    MEETING,
    CONFERENCE,
    INTEGRATION,
    MESSAGE_ATTACHMENT,
    ADAPTIVE_CARD,
    HUDDLE,
    RC_VIDEO,
    RC_VIDEOS_INVITATION,
    RC_MESSAGE,
    RC_CALL,
    RC_SMS
}
