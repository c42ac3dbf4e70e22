/*
 * Identifies a transcript phrase by one millisecond timestamp, stored as given.
 */
package com.selvedex.core.rcv;

public final class XTranscriptPhraseId {
    final long timestampMs;

    public XTranscriptPhraseId(long timestampMs) {
        this.timestampMs = timestampMs;
    }

    public long getTimestampMs() {
        return timestampMs;
    }
}
