package com.selvedex.core;

/**
 * Result of starting the flip: FLIP_SUCCESS, FLIP_FAIL or FLIP_ALREADY_DONE.
 */
public enum EStartFlip2GlipResult {
    FLIP_ALREADY_DONE,
    FLIP_FAIL,
    FLIP_SUCCESS
}
