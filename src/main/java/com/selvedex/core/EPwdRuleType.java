package com.selvedex.core;

/**
 * Password rule type with a single constant, REQUIRED.
 */
public enum EPwdRuleType {
    REQUIRED
}
