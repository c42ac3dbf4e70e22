/*
 * Immutable snapshot of one call's media figures, filled once through the constructor. The plain
 * getters return the raw numbers. The Str getters turn them into display text with a unit: ms for
 * round trip and jitter, Hz for sample rate, bps for the bit rates, and a percent for packet loss.
 */
package com.ixlevan.rtc;

import java.util.Locale;

/** Media figures of a call, as the engine measures them; the Str getters format them for display. */
public final class MediaMetrics {
    /**
     * Fields are package-private and final, so nothing changes a snapshot after construction.
     */
    final String mCodec;
    final int mRtt;
    final int mSenderJitter;
    final int mReceiverJitter;
    final double mSenderPacketLoss;
    final double mReceiverPacketLoss;
    final int mSampleRate;
    final int mBitrate;
    final long mSenderBytes;
    final long mReceiverBytes;
    final long mSentBitsPerSec;
    final long mRecvBitsPerSec;

    /**
     * All twelve values are positional and mix int, double and long, so callers must keep this
     * exact order; swapping two neighbouring ints such as the jitters still compiles.
     */
    public MediaMetrics(String codec, int rtt, int senderJitter, int receiverJitter, double senderPacketLoss,
                        double receiverPacketLoss, int sampleRate, int bitrate, long senderBytes, long receiverBytes,
                        long sentBitsPerSec, long recvBitsPerSec) {
        this.mCodec = codec;
        this.mRtt = rtt;
        this.mSenderJitter = senderJitter;
        this.mReceiverJitter = receiverJitter;
        this.mSenderPacketLoss = senderPacketLoss;
        this.mReceiverPacketLoss = receiverPacketLoss;
        this.mSampleRate = sampleRate;
        this.mBitrate = bitrate;
        this.mSenderBytes = senderBytes;
        this.mReceiverBytes = receiverBytes;
        this.mSentBitsPerSec = sentBitsPerSec;
        this.mRecvBitsPerSec = recvBitsPerSec;
    }

    public String getCodec() { return mCodec; }
    public int getRtt() { return mRtt; }
    public int getSenderJitter() { return mSenderJitter; }
    public int getReceiverJitter() { return mReceiverJitter; }
    public double getSenderPacketLoss() { return mSenderPacketLoss; }
    public double getReceiverPacketLoss() { return mReceiverPacketLoss; }
    public int getSampleRate() { return mSampleRate; }
    public int getBitrate() { return mBitrate; }
    public long getSenderBytes() { return mSenderBytes; }
    public long getReceiverBytes() { return mReceiverBytes; }

    public String getRttStr() { return mRtt + " ms"; }
    public String getSenderJitterStr() { return mSenderJitter + " ms"; }
    public String getReceiverJitterStr() { return mReceiverJitter + " ms"; }
    /**
     * The loss value is printed as a percent with one decimal, so 12.34 becomes "12.3%". Locale.US
     * keeps the decimal point a dot on every device locale.
     */
    public String getSenderPakcetLossStr() { return String.format(Locale.US, "%.1f%%", mSenderPacketLoss); }
    public String getReceiverPacketLossStr() { return String.format(Locale.US, "%.1f%%", mReceiverPacketLoss); }
    public String getSampleRateStr() { return mSampleRate + " Hz"; }
    public String getBitrateStr() { return mBitrate + " bps"; }
    /**
     * mSentBitsPerSec and mRecvBitsPerSec are read only through these two Str getters; they have
     * no plain getter.
     */
    public String getSentBitsPerSecStr() { return mSentBitsPerSec + " bps"; }
    public String getRecvBitsPerSecStr() { return mRecvBitsPerSec + " bps"; }
}
