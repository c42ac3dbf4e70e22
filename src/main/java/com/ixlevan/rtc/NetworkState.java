package com.ixlevan.rtc;

/** Network quality of a call, as the engine reports it. */
public enum NetworkState {
    GOOD,
    FAIR,
    POOR,
    DISCONNECTED
}
