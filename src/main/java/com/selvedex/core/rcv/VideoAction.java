/*
 * Single-constant enum; ENABLE is its only value.
 */
package com.selvedex.core.rcv;

public enum VideoAction {
    ENABLE;
}
