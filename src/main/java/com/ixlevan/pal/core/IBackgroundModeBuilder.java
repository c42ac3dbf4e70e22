/*
 * Wraps each IBackgroundTask in an IBackgroundTaskWrapper; BackgroundModeBuilder holds the
 * instance in use.
 */
package com.ixlevan.pal.core;

/** Implemented by BackgroundTaskWrapperBuilder. */
public abstract class IBackgroundModeBuilder {
    public abstract IBackgroundTaskWrapper createBackgroundTaskWrapper(IBackgroundTask task);
}
