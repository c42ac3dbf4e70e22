package com.selvedex.core.rcv;

public final class XPeerConnectionConfig {
    final Object iceServers;
    final int type;

    public XPeerConnectionConfig(Object iceServers, int type) {
        this.iceServers = iceServers;
        this.type = type;
    }

    public Object getIceServers() {
        return iceServers;
    }

    public int getType() {
        return type;
    }
}
