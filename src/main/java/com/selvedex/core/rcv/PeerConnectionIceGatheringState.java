/*
 * Ordinals follow declaration order: NEW is 0, GATHERING 1, COMPLETE 2.
 */
package com.selvedex.core.rcv;

public enum PeerConnectionIceGatheringState {
    NEW,
    GATHERING,
    COMPLETE,
}
