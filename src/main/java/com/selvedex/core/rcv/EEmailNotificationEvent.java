/*
 * Four constants in alphabetical order; MEETING_HAS_ENDED has ordinal 0.
 */
package com.selvedex.core.rcv;

public enum EEmailNotificationEvent {
    MEETING_HAS_ENDED,
    RECORDING_IS_DELETED,
    RECORDING_IS_READY,
    RECORDING_IS_SHARED;
}
