package com.selvedex.core;

/**
 * Callback number mode: ALWAYS_ASK, DEFAULT_NUMBER or LAST_USED.
 */
public enum ECallbackNumberMode {
    ALWAYS_ASK,
    DEFAULT_NUMBER,
    LAST_USED
}
