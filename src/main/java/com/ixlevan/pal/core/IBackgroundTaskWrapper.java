/*
 * Lets a background task be told of foreground and background switches, be invalidated, and be
 * checked for validity.
 */
package com.ixlevan.pal.core;

/** Implemented by BackgroundTaskWrapper. */
public abstract class IBackgroundTaskWrapper {
    public abstract void invalidate();

    public abstract String name();

    public abstract void onBackground();

    public abstract void onForeground();

    public abstract boolean isValid();
}
