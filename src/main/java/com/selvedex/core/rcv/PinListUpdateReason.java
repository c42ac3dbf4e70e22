/*
 * Why a pin list changed: a pinned speaker was added, or all pins were removed.
 */
package com.selvedex.core.rcv;

public enum PinListUpdateReason {
    ADD_PINNED_SPEAKER,
    REMOVE_ALL_PINS;
}
