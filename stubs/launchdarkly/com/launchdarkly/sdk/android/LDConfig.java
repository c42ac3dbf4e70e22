// Stand-in for LaunchDarkly's LDConfig (com.launchdarkly:launchdarkly-android-client-sdk, not served).
package com.launchdarkly.sdk.android;

public final class LDConfig {
    final String mobileKey;
    final boolean stream;
    final int pollingIntervalMillis;

    private LDConfig(Builder builder) {
        mobileKey = builder.mobileKey;
        stream = builder.stream;
        pollingIntervalMillis = builder.pollingIntervalMillis;
    }

    public static final class Builder {
        private String mobileKey;
        private boolean stream = true;
        private int pollingIntervalMillis;

        public Builder setMobileKey(String mobileKey) { this.mobileKey = mobileKey; return this; }
        public Builder setStream(boolean stream) { this.stream = stream; return this; }
        public Builder setPollingIntervalMillis(int millis) { pollingIntervalMillis = millis; return this; }
        /**
         * These two drop their argument, while the SDK's builder keeps both settings.
         */
        public Builder setEvaluationReasons(boolean enabled) { return this; }
        public Builder setDiagnosticOptOut(boolean optOut) { return this; }

        public LDConfig build() {
            return new LDConfig(this);
        }
    }
}
