package com.ixlevan.rtc;

/** Direction of a SIP call. */
public enum CallType {
    SIP_INCOMING_CALL,
    SIP_OUTGOING_CALL
}
