package com.ixlevan.rcrtc;

/** Kind of a call-queue value in RCRTCCallInfo. */
public enum RCRTCCallQueueInfoType {
    RCRTCNONE,
    RCRTCPHONE_NUMBER_LABEL,
    RCRTCPHONE_NUMBER,
    RCRTCQUEUE_EXTENSION,
    RCRTCQUEUE_NAME,
    RCRTCCALLER_ID_NAME,
    RCRTCCALLER_ID_NUMBER
}
