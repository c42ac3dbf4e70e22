/*
 * Three reaction actions: RAISE_HAND, LOWER_HAND and LOWER_HAND_FOR_ALL, in declaration order.
 */
package com.selvedex.core.rcv;

public enum EReactionAction {
    RAISE_HAND,

    LOWER_HAND,

    LOWER_HAND_FOR_ALL;
}
