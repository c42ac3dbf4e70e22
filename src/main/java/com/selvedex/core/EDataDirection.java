package com.selvedex.core;

/**
 * Data direction with three constants: NEWER, OLDER or BOTH.
 */
public enum EDataDirection {
    BOTH,
    NEWER,
    OLDER
}
