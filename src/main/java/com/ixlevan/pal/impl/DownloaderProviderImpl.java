package com.ixlevan.pal.impl;

import com.ixlevan.pal.core.IDownloaderProvider;
import com.ixlevan.pal.core.IPreloadProvider;

/** Downloads for the native core; images are preloaded through the app's preload provider. */
public class DownloaderProviderImpl extends IDownloaderProvider {
    private IPreloadProvider mPreloadProvider;

    @Override
    public void setPreloadProvider(IPreloadProvider preloadProvider) {
        mPreloadProvider = preloadProvider;
    }
}
