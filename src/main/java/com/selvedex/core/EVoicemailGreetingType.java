package com.selvedex.core;

/**
 * Voicemail greeting with two constants: CUSTOM or DEFAULT.
 */
public enum EVoicemailGreetingType {
    CUSTOM,
    DEFAULT
}
