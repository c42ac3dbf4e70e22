package com.ixlevan.rtc;

/** Action on a call whose result the engine reports back; same order as RCRTCCallActionType, which RCRTCCall maps by ordinal. */
public enum CallActionType {
    ACCEPT,
    HOLD,
    UNHOLD,
    MUTE,
    UNMUTE,
    SEND_DIGITS,
    START_RECORD,
    STOP_RECORD,
    TRANSFER,
    TRANSFER_TO_EXTENSION_VM,
    WARM_TRANSFER,
    FLIP,
    PARK,
    PARK_TO_LOCATION,
    PAUSE_ACR,
    RESUME_ACR,
    BARGE,
    WHISPER,
    PROMOTE_TO_VIDEO
}
