/*
 * Value with final fields that pairs three measurements, jitter, packet loss rate and rtt, each
 * with its own NqiLevel; the constructor stores them and the getters return them unchanged.
 */
package com.selvedex.core.rcv;

public final class NqiDetails {
    final Object jitter;
    final NqiLevel jitterLevel;
    /**
     * The only measurement held as a primitive int; jitter and rtt are typed Object, so they may
     * be null while this cannot.
     */
    final int packetLossRate;
    final NqiLevel packetLossRateLevel;
    final Object rtt;
    final NqiLevel rttLevel;

    public NqiDetails(Object jitter, NqiLevel jitterLevel, int packetLossRate, NqiLevel packetLossRateLevel, Object rtt, NqiLevel rttLevel) {
        this.jitter = jitter;
        this.jitterLevel = jitterLevel;
        this.packetLossRate = packetLossRate;
        this.packetLossRateLevel = packetLossRateLevel;
        this.rtt = rtt;
        this.rttLevel = rttLevel;
    }

    public Object getJitter() {
        return jitter;
    }

    public NqiLevel getJitterLevel() {
        return jitterLevel;
    }

    public int getPacketLossRate() {
        return packetLossRate;
    }

    public NqiLevel getPacketLossRateLevel() {
        return packetLossRateLevel;
    }

    public Object getRtt() {
        return rtt;
    }

    public NqiLevel getRttLevel() {
        return rttLevel;
    }
}
