package com.ixlevan.rcrtc;

/** State of the RCRTCEngine. */
public enum RCRTCEngineState {
    RCRTCEngineStateUninitialized,
    RCRTCEngineStateInitialized
}
