/*
 * Candidate record of a mid string, the candidate text and an int line index, each returned
 * exactly as it was passed to the constructor.
 */
package com.selvedex.core.rcv;

public final class XIceCandidate {
    final String sdpMid;
    final String sdp;
    final int sdpMLineIndex;

    public XIceCandidate(String sdpMid, String sdp, int sdpMLineIndex) {
        this.sdpMid = sdpMid;
        this.sdp = sdp;
        this.sdpMLineIndex = sdpMLineIndex;
    }

    public String getSdpMid() {
        return sdpMid;
    }

    public String getSdp() {
        return sdp;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }
}
