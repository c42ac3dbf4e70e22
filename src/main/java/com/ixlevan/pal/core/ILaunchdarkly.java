/*
 * Feature-flag client: start takes the user, a ConfigWrapper with key, streaming mode and polling
 * interval, and the callback told of changed flags.
 */
package com.ixlevan.pal.core;

/** Implemented by LaunchDarklyImpl. */
public abstract class ILaunchdarkly {
    public abstract String getAllFlags();

    /**
     * Each variation getter takes a key and a fallback value of its own type.
     */
    public abstract boolean getBoolVariation(String key, boolean defaultValue);

    public abstract long getIntVariation(String key, long defaultValue);

    public abstract String getJsonVariation(String key, String defaultValue);

    public abstract String getStringVariation(String key, String defaultValue);

    public abstract void setOnline(boolean online);

    public abstract void shutDown();

    public abstract boolean start(UserInfo user, ConfigWrapper configWrapper, ILaunchdarklyCallback callback);

    public abstract void stop();
}
