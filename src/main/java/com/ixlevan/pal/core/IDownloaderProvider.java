/*
 * Receives the IPreloadProvider that caches images ahead of display.
 */
package com.ixlevan.pal.core;

/** Implemented by DownloaderProviderImpl. */
public abstract class IDownloaderProvider {
    public abstract void setPreloadProvider(IPreloadProvider preloadProvider);
}
