package com.selvedex.core;

/**
 * Text conversation query: ALL, DRAFT, FAILED or UNREAD.
 */
public enum ETextConversationQueryType {
    ALL,
    DRAFT,
    FAILED,
    UNREAD
}
