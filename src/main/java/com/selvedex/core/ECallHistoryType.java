package com.selvedex.core;

/**
 * Call history record kind: call, fax, text or voicemail.
 */
public enum ECallHistoryType {
    RC_CALL,
    RC_FAX,
    RC_TEXT,
    RC_VOICEMAIL
}
