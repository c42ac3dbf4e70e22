package com.ixlevan.pal.core;

/** Feature-flag client settings: the mobile key, streaming or polling, and the polling interval. */
public final class ConfigWrapper {
    final String mKey;
    final boolean mStreamingMode;
    final long mFlagPollingInterval;

    public ConfigWrapper(String key, boolean streamingMode, long flagPollingInterval) {
        this.mKey = key;
        this.mStreamingMode = streamingMode;
        this.mFlagPollingInterval = flagPollingInterval;
    }

    public String getKey() { return mKey; }
    public boolean getStreamingMode() { return mStreamingMode; }
    public long getFlagPollingInterval() { return mFlagPollingInterval; }
}
