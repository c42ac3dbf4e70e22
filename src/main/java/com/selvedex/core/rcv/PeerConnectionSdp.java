package com.selvedex.core.rcv;

public final class PeerConnectionSdp {
    final String sdp;
    final Object type;

    public PeerConnectionSdp(String sdp, Object type) {
        this.sdp = sdp;
        this.type = type;
    }

    public String getSdp() {
        return sdp;
    }

    public Object getType() {
        return type;
    }
}
