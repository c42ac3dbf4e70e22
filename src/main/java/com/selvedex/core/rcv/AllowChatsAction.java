package com.selvedex.core.rcv;

/**
 * Single constant ENABLE; values() has length one and its ordinal is zero.
 */
public enum AllowChatsAction {
    ENABLE;
}
