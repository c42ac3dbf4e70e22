/*
 * Seven ICE connection states; ordinals run from NEW at 0 to CLOSED at 6.
 */
package com.selvedex.core.rcv;

public enum PeerConnectionIceState {
    NEW,
    CHECKING,
    CONNECTED,
    COMPLETED,
    FAILED,
    DISCONNECTED,
    CLOSED,
}
