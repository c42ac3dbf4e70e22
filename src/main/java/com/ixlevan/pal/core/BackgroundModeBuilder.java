package com.ixlevan.pal.core;

/** Holds the builder that wraps the native core's background tasks. */
public final class BackgroundModeBuilder {
    private static IBackgroundModeBuilder sBuilder;

    private BackgroundModeBuilder() {
    }

    public static synchronized void setBackgroundModeBuilder(IBackgroundModeBuilder builder) {
        sBuilder = builder;
    }
}
