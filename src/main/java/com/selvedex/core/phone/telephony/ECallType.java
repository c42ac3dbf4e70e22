/*
 * Seven call kinds; inserting a constant shifts the ordinals of later ones.
 */
package com.selvedex.core.phone.telephony;

public enum ECallType {
    CONFERENCE_ADD_PARTY_CALL,
    CONFERENCE_CALL,
    CONFERENCE_CALL_RCC,
    PAGING_CALL,
    SINGLE_CALL,
    SWITCH_CALL,
    WARM_TRANSFER_CALL;
}
