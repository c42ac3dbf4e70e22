/*
 * Keeps one process-wide bundle of audio, performance and network providers for the RTC engine.
 * getInstance builds it on the first call and returns the same object until terminate clears it;
 * both lock the class, so creation and clearing cannot interleave.
 */
package com.ixlevan.pal;

import android.content.Context;

import com.ixlevan.rtc.IAudioManagerProvider;
import com.ixlevan.rtc.ICallKitConflictChecker;
import com.ixlevan.rtc.IPerformanceInfoProvider;
import com.ixlevan.rtc.IRtcNetworkStatusProvider;
import com.ixlevan.rtc.IRtcPalBundle;

/** The platform providers of one RTC engine: created on first use, dropped by terminate. */
public class RtcPalBundleImpl extends IRtcPalBundle {
    /**
     * Read and written only under the class lock; null before first use and after terminate.
     */
    private static RtcPalBundleImpl sInstance;

    private final IAudioManagerProvider mAudioManagerProvider;
    private final IPerformanceInfoProvider mPerformanceInfoProvider;
    private final IRtcNetworkStatusProvider mNetworkStatusProvider;

    private RtcPalBundleImpl(Context context) {
        // Providers get the application context when there is one, so the long-lived bundle does
        // not hold the caller's context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAudioManagerProvider = new AudioManagerProviderImpl(appContext);
        mPerformanceInfoProvider = new PerformanceInfoProviderImpl(appContext);
        mNetworkStatusProvider = new NetworkStatusProviderImpl(appContext);
    }

    /**
     * The context matters only on the first call; later calls return the existing bundle and
     * ignore it.
     */
    public static synchronized RtcPalBundleImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RtcPalBundleImpl(context);
        }
        return sInstance;
    }

    public void terminate() {
        synchronized (RtcPalBundleImpl.class) {
            // Only the current instance clears the slot, so terminating an older bundle leaves a
            // newer one in place.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    @Override
    public IAudioManagerProvider getAudioManagerProvider() {
        return mAudioManagerProvider;
    }

    /** No checker on this platform: CallKitManager watches native calls itself. */
    @Override
    public ICallKitConflictChecker getCallKitConflictCheker() {
        return null;
    }

    @Override
    public IPerformanceInfoProvider getPerformanceInfoProvider() {
        return mPerformanceInfoProvider;
    }

    @Override
    public IRtcNetworkStatusProvider getRtcNetworkStatusProvider() {
        return mNetworkStatusProvider;
    }
}
