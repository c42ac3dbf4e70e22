/*
 * RAISE_HAND is the only reaction status constant, so its ordinal is zero.
 */
package com.selvedex.core.rcv;

public enum EReactionStatus {
    RAISE_HAND;
}
