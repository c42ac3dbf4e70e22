/*
 * Six conference statuses; ordinals follow declaration order, with COMPLETED at zero.
 */
package com.selvedex.core.phone.telephony;

public enum EMultiPartyConferenceCallStatus {
    COMPLETED,
    CREATING_CONFERENCE_CALL,
    CREATING_CONFERENCE_SESSION,
    JOINED_CONFERENCE,
    MERGING,
    NONE;
}
