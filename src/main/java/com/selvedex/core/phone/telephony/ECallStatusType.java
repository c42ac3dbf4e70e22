/*
 * Six call status outcomes, with ordinals that follow declaration order.
 */
package com.selvedex.core.phone.telephony;

public enum ECallStatusType {
    CALL_STATE_CANNOT_REACH,
    CALL_STATE_ERROR,
    CALL_STATE_FINISHED,
    CALL_STATE_IN_PROGRESS,
    CALL_STATE_NO_ANSWER,
    CALL_STATE_SUCCESS;
}
