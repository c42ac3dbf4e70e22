package com.ixlevan.pal.core;

/** Bytes that the app has received and sent since the device started. */
public final class NetworkGatewayTraffic {
    final long mReceivedBytes;
    final long mSentBytes;

    public NetworkGatewayTraffic(long receivedBytes, long sentBytes) {
        this.mReceivedBytes = receivedBytes;
        this.mSentBytes = sentBytes;
    }

    public long getReceivedBytes() { return mReceivedBytes; }
    public long getSentBytes() { return mSentBytes; }
}
