/*
 * Relays engine state changes to the listener held in RCRTCEngine.mEngineListener, posting each
 * change onto the main looper so the listener always runs on the main thread.
 */
package com.ixlevan.rcrtc;

import android.os.Handler;
import android.os.Looper;

import com.ixlevan.rtc.EngineObserver;
import com.ixlevan.rtc.EngineState;

/** Hands the engine's state changes to the RCRTCEngine's listener on the main thread. */
class EngineObserverImpl extends EngineObserver {
    private final RCRTCEngine mEngine;

    EngineObserverImpl(RCRTCEngine engine) {
        mEngine = engine;
    }

    @Override
    public void onStateChanged(final EngineState state) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IRCRTCEngineListener listener =
                    mEngine.mEngineListener == null ? null : mEngine.mEngineListener.get();
            if (listener != null && state != null) {
                // Maps by ordinal, so RCRTCEngineState must list its states in EngineState's
                // order.
                listener.onStateChanged(RCRTCEngineState.values()[state.ordinal()]);
            }
        });
    }
}
