package com.selvedex.core.rcv;

/**
 * Single constant DISABLE at ordinal zero; values() returns one element.
 */
public enum AllowJoinAction {
    DISABLE;
}
