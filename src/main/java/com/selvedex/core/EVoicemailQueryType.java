package com.selvedex.core;

/**
 * Voicemail query with two constants: ALL or UNREAD.
 */
public enum EVoicemailQueryType {
    ALL,
    UNREAD
}
