/*
 * Selects one of two directions: DOWNSTREAM or UPSTREAM.
 */
package com.selvedex.core.rcv;

public enum NqiDirection {
    DOWNSTREAM,
    UPSTREAM;
}
