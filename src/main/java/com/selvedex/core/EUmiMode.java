package com.selvedex.core;

/**
 * Umi mode with two constants: ALL_NEW_MESSAGE or DIRECT_MENTIONS.
 */
public enum EUmiMode {
    ALL_NEW_MESSAGE,
    DIRECT_MENTIONS
}
