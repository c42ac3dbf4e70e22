/*
 * Immutable snapshot of call and network details. It holds a nested XCallInfo, status and type
 * values typed as Object, strings for network and quality, numeric counters and durations, and
 * four time stamps kept as strings. The constructor stores all sixteen arguments in order with no
 * checks, and each getter returns its field directly.
 */
package com.selvedex.core.common;

public final class XNoAudioData {
    final XCallInfo xCallInfo;
    /**
     * callStatus, type and callType are typed as Object, so callers must cast them and the
     * compiler checks nothing about what is stored.
     */
    final Object callStatus;
    final Object type;
    final String networkType;
    final String connectionQuality;
    final Object callType;
    final String outboundProxy;
    /**
     * sessionTime and callTick are longs and networkSwitches is an int; this class fixes neither
     * their units nor their ranges.
     */
    final long sessionTime;
    final String networkStrength;
    final int networkSwitches;
    final String audioMediaStatus;
    final long callTick;
    /**
     * createdTime, updatedTime, firstRtpTime and connectedTime are Strings, so no format and no
     * ordering among them is enforced.
     */
    final String createdTime;
    final String updatedTime;
    final String firstRtpTime;
    final String connectedTime;

    public XNoAudioData(XCallInfo xCallInfo, Object callStatus, Object type, String networkType, String connectionQuality, Object callType, String outboundProxy, long sessionTime, String networkStrength, int networkSwitches, String audioMediaStatus, long callTick, String createdTime, String updatedTime, String firstRtpTime, String connectedTime) {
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

    /**
     * Returns the same XCallInfo reference that was passed to the constructor; that object is
     * itself immutable.
     */
    public XCallInfo getXCallInfo() {
        return xCallInfo;
    }

    public Object getCallStatus() {
        return callStatus;
    }

    public Object getType() {
        return type;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getConnectionQuality() {
        return connectionQuality;
    }

    public Object getCallType() {
        return callType;
    }

    public String getOutboundProxy() {
        return outboundProxy;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public String getNetworkStrength() {
        return networkStrength;
    }

    public int getNetworkSwitches() {
        return networkSwitches;
    }

    public String getAudioMediaStatus() {
        return audioMediaStatus;
    }

    public long getCallTick() {
        return callTick;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getFirstRtpTime() {
        return firstRtpTime;
    }

    public String getConnectedTime() {
        return connectedTime;
    }
}
