package com.selvedex.core.rcv;

/**
 * Single constant NORMAL; values() has length one.
 */
public enum ERcvJoinType {
    NORMAL;
}
