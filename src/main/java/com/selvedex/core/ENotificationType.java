/*
 * Notification kinds: UNKNOWN, then calls, messages, fax, pager and huddle.
 */
package com.selvedex.core;

public enum ENotificationType
{
    UNKNOWN,
    MISSED_CALL,
    VOICE_MAIL,
    DIRECT_MESSAGE,
    MENTION_MESSAGE,
    TEAM_MESSAGE,
    TEXT_MESSAGE,
    FLIPTOGLIP_MESSAGE,
    FAX,
    PAGER,
    HUDDLE;
}
