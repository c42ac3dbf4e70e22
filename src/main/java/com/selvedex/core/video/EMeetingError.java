package com.selvedex.core.video;

/**
 * Three error kinds returned by IMeetingGeneralError.type(); ordinals follow declaration order.
 */
public enum EMeetingError {
    PLAN_LIMITS_EXCEEDED,
    STATUS_OK,
    TAP_NOT_AUTHORIZED_ERROR;
}
