package com.selvedex.core;

/**
 * Link type with three constants: GENERAL, PURE or VIDEO.
 */
public enum ELinkType {
    GENERAL,
    PURE,
    VIDEO
}
