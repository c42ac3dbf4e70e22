/*
 * Single-constant enum; IN_PROGRESS is its only non-null value.
 */
package com.selvedex.core.common;

public enum DrpStatus {
    IN_PROGRESS;
}
