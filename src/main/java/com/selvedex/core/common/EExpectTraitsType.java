/*
 * Enum with exactly one constant, its only non-null value.
 */
package com.selvedex.core.common;

public enum EExpectTraitsType {
    WOOTRIC;
}
