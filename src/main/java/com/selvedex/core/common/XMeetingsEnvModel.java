/*
 * Immutable holder of an SDK domain and an SDK key, stored as given without checks.
 */
package com.selvedex.core.common;

public final class XMeetingsEnvModel {
    final String sdkDomain;
    final String sdkKey;

    public XMeetingsEnvModel(String sdkDomain, String sdkKey) {
        this.sdkDomain = sdkDomain;
        this.sdkKey = sdkKey;
    }

    public String getSdkDomain() {
        return sdkDomain;
    }

    public String getSdkKey() {
        return sdkKey;
    }
}
