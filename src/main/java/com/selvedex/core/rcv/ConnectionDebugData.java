/*
 * Immutable snapshot of one connection's debug metrics: identifier, status and quality text,
 * required and limit bitrates, fraction lost and delay. equals and hashCode both cover all seven
 * fields, so instances can serve as map keys or set members.
 */
package com.selvedex.core.rcv;

public final class ConnectionDebugData {
    final String identifier;

    final String status;

    /**
     * Bitrates are plain ints; no unit or range is enforced here.
     */
    final int requiredBitrate;

    final int limitBitrate;

    final float fractionLost;

    final float delay;

    final String quality;

    public ConnectionDebugData(String identifier, String status, int requiredBitrate, int limitBitrate, float fractionLost, float delay, String quality) {
        this.identifier = identifier;
        this.status = status;
        this.requiredBitrate = requiredBitrate;
        this.limitBitrate = limitBitrate;
        this.fractionLost = fractionLost;
        this.delay = delay;
        this.quality = quality;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getStatus() {
        return this.status;
    }

    public int getRequiredBitrate() {
        return this.requiredBitrate;
    }

    public int getLimitBitrate() {
        return this.limitBitrate;
    }

    public float getFractionLost() {
        return this.fractionLost;
    }

    public float getDelay() {
        return this.delay;
    }

    public String getQuality() {
        return this.quality;
    }

    public String toString() {
        return "ConnectionDebugData{identifier=" + this.identifier + ",status=" + this.status + ",requiredBitrate=" + this.requiredBitrate + ",limitBitrate=" + this.limitBitrate + ",fractionLost=" + this.fractionLost + ",delay=" + this.delay + ",quality=" + this.quality + "}";
    }

    public boolean equals(Object o) {
        if (!(o instanceof ConnectionDebugData)) {
            return false;
        }
        ConnectionDebugData other = (ConnectionDebugData) o;
        // The three String fields are dereferenced with equals, so identifier, status and quality
        // must be non-null.
        return (this.identifier.equals(other.identifier) && this.status.equals(other.status) && this.requiredBitrate == other.requiredBitrate && this.limitBitrate == other.limitBitrate && this.fractionLost == other.fractionLost && this.delay == other.delay && this.quality.equals(other.quality));
    }

    public int hashCode() {
        // Each field is folded in declared order as result = 31 * result + fieldHash, starting
        // from 17; int overflow simply wraps.
        int result = 17;
        result = 31 * result + this.identifier.hashCode();
        result = 31 * result + this.status.hashCode();
        result = 31 * result + this.requiredBitrate;
        result = 31 * result + this.limitBitrate;
        // Float.floatToIntBits turns each float into its IEEE bit pattern before folding; for
        // example, a fractionLost of 1.0f contributes 1065353216 at this step.
        result = 31 * result + Float.floatToIntBits(this.fractionLost);
        result = 31 * result + Float.floatToIntBits(this.delay);
        result = 31 * result + this.quality.hashCode();
        return result;
    }
}
