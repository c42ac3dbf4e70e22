/*
 * Pairs a call-quality string with a call identifier string. Both are final, and the getters
 * return them unchanged.
 */
package com.selvedex.core;

public final class XCallQualityInfo {
    final String callQuality;
    final String callUuid;

    public XCallQualityInfo(String callQuality, String callUuid) {
        this.callQuality = callQuality;
        this.callUuid = callUuid;
    }

    public String getCallQuality() {
        return callQuality;
    }

    public String getCallUuid() {
        return callUuid;
    }
}
