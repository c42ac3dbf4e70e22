package com.ixlevan.rcrtc;

/** Registration state of an RCRTCAccount. */
public enum RCRTCAccountState {
    RCRTCAccountStateUnregister,
    RCRTCAccountStateInProgress,
    RCRTCAccountStateRegistered,
    RCRTCAccountStateFailed
}
