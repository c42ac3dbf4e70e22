/*
 * Converts a growing byte counter into bits per second by comparing each reading with the previous
 * reading and the wall-clock time between them, and formats the latest rate as Mbps, Kbps or bps.
 */
package com.selvedex.pal.rcv;

import java.util.Locale;

/**
 * Turns successive byte counters of a stats report into a bitrate.
 */
public class RcvBitrateTracker {
    private double bitrate;
    private long prevByteCount;
    private long prevTimeMs;

    public static String bitrateStringForBitrate(double bitrate) {
        // The thresholds are strict, so exactly 1,000,000 bps prints as "1000Kbps".
        if (bitrate > 1e6) {
            return String.format(Locale.US, "%.2fMbps", bitrate / 1e6);
        } else if (bitrate > 1e3) {
            return String.format(Locale.US, "%.0fKbps", bitrate / 1e3);
        }
        return String.format(Locale.US, "%.0fbps", bitrate);
    }

    public void updateBitrateWithCurrentByteCount(long byteCount) {
        long now = System.currentTimeMillis();
        if (prevTimeMs != 0 && byteCount >= prevByteCount && now > prevTimeMs) {
            // For example, 125000 more bytes over 500 ms gives 125000 * 8 * 1000 / 500 = 2,000,000
            // bps. The first reading, a counter that went down, or a clock that did not advance
            // keeps the old rate and only stores a new baseline.
            bitrate = (byteCount - prevByteCount) * 8 * 1000.0 / (now - prevTimeMs);
        }
        prevByteCount = byteCount;
        prevTimeMs = now;
    }

    public String getBitrateString() {
        return bitrateStringForBitrate(bitrate);
    }
}
