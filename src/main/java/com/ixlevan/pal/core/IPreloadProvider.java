package com.ixlevan.pal.core;

/** Implemented by the app's ImagePreloadProvider: caches images ahead of display for the core. */
public abstract class IPreloadProvider {
    public abstract int getThumbImageMaxWidth();

    public abstract void cancelAllPreloadImages();

    public abstract void preloadImage(long itemId, String url, IPreloadImageDelegate delegate);
}
