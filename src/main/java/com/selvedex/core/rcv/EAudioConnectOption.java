/*
 * CONNECT, DONOT_CONNECT and USE_DEFAULT take ordinals 0 to 2 in declared order.
 */
package com.selvedex.core.rcv;

public enum EAudioConnectOption {
    CONNECT,
    DONOT_CONNECT,
    USE_DEFAULT;
}
