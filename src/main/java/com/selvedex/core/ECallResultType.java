package com.selvedex.core;

/**
 * Seven call result kinds covering calls, faxes and voicemail.
 */
public enum ECallResultType {
    FAILED_OUTBOUND_FAX,
    INBOUND_FAX,
    INCOMMINGCALL,
    MISSEDCALL,
    OUTBOUND_FAX,
    OUTGOINGCALL,
    VOICEMAIL
}
