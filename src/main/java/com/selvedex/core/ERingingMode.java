package com.selvedex.core;

/**
 * Ringing mode with two constants: SEQUENTIALLY or SIMULTANEOUSLY.
 */
public enum ERingingMode {
    SEQUENTIALLY,
    SIMULTANEOUSLY
}
