package com.selvedex.core;

/**
 * Rc video status with six constants, including LIVE, ENDED and NO_ANSWER.
 */
public enum ERcVideoStatus {
    CANCELLED,
    ENDED,
    EXPIRED,
    LIVE,
    NOT_STARTED,
    NO_ANSWER
}
