/*
 * Six signaling states; ordinals run from STABLE at 0 through CLOSED at 5.
 */
package com.selvedex.core.rcv;

public enum PeerConnectionSignalState {
    STABLE,
    HAVE_LOCAL_OFFER,
    HAVE_LOCAL_PRANSWER,
    HAVE_REMOTE_OFFER,
    HAVE_REMOTE_PRANSWER,
    CLOSED,
}
