package com.selvedex.core.common;

/**
 * key                  the key of the config item
 * streamingMode        whether the config item uses streaming mode
 * flagPollingInterval  the polling interval for refreshing the config item
 * isEnable             whether the config item is enabled
 */
public final class ConfigInfo {
    /**
     * All fields are final and set once in the constructor, so an instance never changes.
     */
    final String key;
    final boolean streamingMode;
    final long flagPollingInterval;
    final boolean isEnable;

    /**
     * No argument is checked; a null key is stored and printed as "null" by toString.
     */
    public ConfigInfo(String key, boolean streamingMode, long flagPollingInterval, boolean isEnable) {
        this.key = key;
        this.streamingMode = streamingMode;
        this.flagPollingInterval = flagPollingInterval;
        this.isEnable = isEnable;
    }

    public long getFlagPollingInterval() {
        return flagPollingInterval;
    }

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getKey() {
        return key;
    }

    public boolean getStreamingMode() {
        return streamingMode;
    }

    /**
     * There is no equals or hashCode, so two instances with the same values are not equal and hash
     * by identity.
     */
    @Override
    public String toString() {
        return "ConfigInfo{" +
                "key=" + key +
                ",streamingMode=" + streamingMode +
                ",flagPollingInterval=" + flagPollingInterval +
                ",isEnable=" + isEnable +
                "}";
    }
}
