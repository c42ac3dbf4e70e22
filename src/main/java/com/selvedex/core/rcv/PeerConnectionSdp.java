/*
 * Pair of SDP text and its type string, both stored and returned exactly as given.
 */
package com.selvedex.core.rcv;

public final class PeerConnectionSdp {
    final String sdp;
    final String type;

    public PeerConnectionSdp(String sdp, String type) {
        this.sdp = sdp;
        this.type = type;
    }

    public String getSdp() {
        return sdp;
    }

    public String getType() {
        return type;
    }
}
