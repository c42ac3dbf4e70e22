/*
 * Immutable value describing a media device by label, ID and isInput flag, with equality and
 * hashing over all three fields.
 */
package com.selvedex.core.rcv;

public final class CallstatsMediaDevice {
    final String label;

    final String mediaDeviceID;

    final boolean isInput;

    public CallstatsMediaDevice(String label, String mediaDeviceID, boolean isInput) {
        this.label = label;
        this.mediaDeviceID = mediaDeviceID;
        this.isInput = isInput;
    }

    public String getLabel() {
        return this.label;
    }

    public String getMediaDeviceID() {
        return this.mediaDeviceID;
    }

    public boolean getIsInput() {
        return this.isInput;
    }

    public String toString() {
        return "CallstatsMediaDevice{label=" + this.label + ",mediaDeviceID=" + this.mediaDeviceID + ",isInput=" + this.isInput + "}";
    }

    public boolean equals(Object o) {
        if (!(o instanceof CallstatsMediaDevice)) {
            return false;
        }
        CallstatsMediaDevice other = (CallstatsMediaDevice) o;
        // Calls equals on label and mediaDeviceID, so both must be non-null for the comparison to
        // work.
        return (this.label.equals(other.label) && this.mediaDeviceID.equals(other.mediaDeviceID) && this.isInput == other.isInput);
    }

    public int hashCode() {
        // Standard 17/31 fold: for label "a", ID "b" and isInput true the steps give 624, then
        // 19442, then 602703.
        int result = 17;
        result = 31 * result + this.label.hashCode();
        result = 31 * result + this.mediaDeviceID.hashCode();
        result = 31 * result + (this.isInput ? 1 : 0);
        return result;
    }
}
