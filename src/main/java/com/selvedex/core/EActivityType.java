package com.selvedex.core;

/**
 * Activity type with two constants, NONE and REPLY.
 */
public enum EActivityType {
    NONE,
    REPLY
}
