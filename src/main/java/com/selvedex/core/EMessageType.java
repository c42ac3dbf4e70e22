package com.selvedex.core;

/**
 * Message type with a single constant, VOICEMAIL.
 */
public enum EMessageType {
    VOICEMAIL
}
