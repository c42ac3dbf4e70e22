package com.selvedex.core.rcv;

public final class XIceCandidate {
    final Object sdpMid;
    final Object sdp;
    final int sdpMLineIndex;

    public XIceCandidate(Object sdpMid, Object sdp, int sdpMLineIndex) {
        this.sdpMid = sdpMid;
        this.sdp = sdp;
        this.sdpMLineIndex = sdpMLineIndex;
    }

    public Object getSdpMid() {
        return sdpMid;
    }

    public Object getSdp() {
        return sdp;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }
}
