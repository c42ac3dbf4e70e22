package com.selvedex.core.video;

/**
 * Declares no constants, so values() returns an empty array.
 */
public enum ESetPmiError {
    ;
}
