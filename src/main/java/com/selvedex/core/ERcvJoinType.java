package com.selvedex.core;

/**
 * Rcv join type with no constants; a reference can only be null.
 */
public enum ERcvJoinType {
}
