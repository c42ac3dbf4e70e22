/*
 * Same three constants and order as EAudioConnectOption, with ordinals 0 to 2.
 */
package com.selvedex.core.rcv;

public enum EVideoConnectOption {
    CONNECT,
    DONOT_CONNECT,
    USE_DEFAULT;
}
