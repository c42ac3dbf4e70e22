package com.selvedex.message.messages.content.util;

/**
 * A call item's direction and status, as ItemDisplayHelper picks its icon.
 */
public enum CallLogType {
    IN_IN_PROGRESS,
    IN_ENDED,
    IN_MISSED,
    IN_CANCELLED,
    IN_UNKNOWN,
    OUT_IN_PROGRESS,
    OUT_ENDED,
    OUT_MISSED,
    OUT_NOTANSWERED,
    OUT_CANCELLED,
    OUT_UNKNOWN,
    UNKNOWN
}
