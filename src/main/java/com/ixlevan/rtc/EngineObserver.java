package com.ixlevan.rtc;

/** Told by the engine when its state changes. */
public abstract class EngineObserver {
    public abstract void onStateChanged(EngineState state);
}
