package com.selvedex.core;

/**
 * Forward number kind: HOME, MOBILE, WORK, PHONELINE or OTHER.
 */
public enum EForwardNumberType {
    HOME,
    MOBILE,
    OTHER,
    PHONELINE,
    WORK
}
