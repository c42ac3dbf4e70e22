package com.ixlevan.rtc;

/** Kind of a call-queue value in CallInfo. */
public enum CallQueueInfoType {
    NONE,
    PHONE_NUMBER_LABEL,
    PHONE_NUMBER,
    QUEUE_EXTENSION,
    QUEUE_NAME,
    CALLER_ID_NAME,
    CALLER_ID_NUMBER
}
