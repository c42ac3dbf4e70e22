package com.selvedex.core.common;

public final class XNoAudioData {
    final XCallInfo xCallInfo;
    final Object callStatus;
    final Object type;
    final Object networkType;
    final Object connectionQuality;
    final Object callType;
    final Object outboundProxy;
    final long sessionTime;
    final Object networkStrength;
    final Object networkSwitches;
    final Object audioMediaStatus;
    final Object callTick;
    final long createdTime;
    final long updatedTime;
    final long firstRtpTime;
    final long connectedTime;

    public XNoAudioData(XCallInfo xCallInfo, Object callStatus, Object type, Object networkType, Object connectionQuality, Object callType, Object outboundProxy, long sessionTime, Object networkStrength, Object networkSwitches, Object audioMediaStatus, Object callTick, long createdTime, long updatedTime, long firstRtpTime, long connectedTime) {
        this.xCallInfo = xCallInfo;
        this.callStatus = callStatus;
        this.type = type;
        this.networkType = networkType;
        this.connectionQuality = connectionQuality;
        this.callType = callType;
        this.outboundProxy = outboundProxy;
        this.sessionTime = sessionTime;
        this.networkStrength = networkStrength;
        this.networkSwitches = networkSwitches;
        this.audioMediaStatus = audioMediaStatus;
        this.callTick = callTick;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.firstRtpTime = firstRtpTime;
        this.connectedTime = connectedTime;
    }

    public XCallInfo getXCallInfo() {
        return xCallInfo;
    }

    public Object getCallStatus() {
        return callStatus;
    }

    public Object getType() {
        return type;
    }

    public Object getNetworkType() {
        return networkType;
    }

    public Object getConnectionQuality() {
        return connectionQuality;
    }

    public Object getCallType() {
        return callType;
    }

    public Object getOutboundProxy() {
        return outboundProxy;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public Object getNetworkStrength() {
        return networkStrength;
    }

    public Object getNetworkSwitches() {
        return networkSwitches;
    }

    public Object getAudioMediaStatus() {
        return audioMediaStatus;
    }

    public Object getCallTick() {
        return callTick;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getFirstRtpTime() {
        return firstRtpTime;
    }

    public long getConnectedTime() {
        return connectedTime;
    }
}
