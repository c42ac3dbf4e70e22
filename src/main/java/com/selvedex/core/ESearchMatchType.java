package com.selvedex.core;

/**
 * Search match type with a single constant, CONTENT.
 */
public enum ESearchMatchType {
    CONTENT
}
