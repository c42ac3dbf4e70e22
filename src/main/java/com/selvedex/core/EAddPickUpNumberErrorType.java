package com.selvedex.core;

/**
 * Pick-up number error: DUPLICATE_NUMBER, or NO_ERROR when none occurred.
 */
public enum EAddPickUpNumberErrorType {
    DUPLICATE_NUMBER,
    NO_ERROR
}
