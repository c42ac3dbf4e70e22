/*
 * The order must match the engine's CallState, since RCRTCCall.toState maps states by ordinal.
 */
package com.ixlevan.rcrtc;

/** State of an RCRTCCall. */
public enum RCRTCCallState {
    RCRTCCallStateIdle,
    RCRTCCallStatePending,
    RCRTCCallStateConnecting,
    RCRTCCallStateConnected,
    RCRTCCallStateReconnecting,
    RCRTCCallStateDisconnecting,
    RCRTCCallStateDisconnected
}
