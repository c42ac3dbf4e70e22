/*
 * Seven call states, passed with control updates and button-state queries.
 */
package com.selvedex.core.phone.telephony;

public enum CallState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
    DISCONNECTING,
    IDLE,
    PENDING,
    RECONNECTING;
}
