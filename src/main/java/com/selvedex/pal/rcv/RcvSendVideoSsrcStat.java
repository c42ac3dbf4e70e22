/*
 * Holds the latest send statistics of one outgoing video stream as display strings and counters,
 * and formats them into one summary line. Each instance carries its own bitrate tracker, so each
 * stream's rate comes from its own byte counter.
 */
package com.selvedex.pal.rcv;

import java.util.Locale;

/**
 * The latest send stats of one outgoing video stream (one ssrc).
 */
public class RcvSendVideoSsrcStat {
    /**
     * One tracker per stream, so the previous byte count it compares against always belongs to
     * this stream.
     */
    private final RcvBitrateTracker bitrateTracker = new RcvBitrateTracker();
    private double timestamp;
    private String codec;
    /**
     * The size, fps, encode time and bitrate are kept as strings and printed exactly as set; an
     * unset field prints as "null".
     */
    private String sendWidth;
    private String sendHeight;
    private String sendFps;
    private String encodeMs;
    private String bitrate;
    /**
     * qpSum and framesEncoded are kept as ints and only used to form the average QP.
     */
    private int qpSum;
    private int framesEncoded;

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setSendWidth(String sendWidth) {
        this.sendWidth = sendWidth;
    }

    public void setSendHeight(String sendHeight) {
        this.sendHeight = sendHeight;
    }

    public void setSendFps(String sendFps) {
        this.sendFps = sendFps;
    }

    public void setEncodeMs(String encodeMs) {
        this.encodeMs = encodeMs;
    }

    public RcvBitrateTracker getBitrateTracker() {
        return bitrateTracker;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setQpSum(int qpSum) {
        this.qpSum = qpSum;
    }

    public void setFramesEncoded(int framesEncoded) {
        this.framesEncoded = framesEncoded;
    }

    public String getStatsString() {
        // average QP per encoded frame
        String qp = framesEncoded > 0 ? String.valueOf(qpSum / framesEncoded) : "-";
        // With codec VP8, 1280x720 at 30 fps, "1.50Mbps", 4 ms, qpSum 3000 and 100 frames, the
        // line is "VP8 1280x720@30fps | 1.50Mbps | 4ms | qp 30". Integer division truncates, and
        // zero frames prints "-".
        return String.format(Locale.US, "%s %sx%s@%sfps | %s | %sms | qp %s",
                codec, sendWidth, sendHeight, sendFps, bitrate, encodeMs, qp);
    }
}
