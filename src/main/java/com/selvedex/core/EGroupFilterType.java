package com.selvedex.core;

/**
 * Group filter: ALL, DRAFT, FAILED, UNREAD or UNREAD_AND_MENTION.
 */
public enum EGroupFilterType {
    ALL,
    DRAFT,
    FAILED,
    UNREAD,
    UNREAD_AND_MENTION
}
