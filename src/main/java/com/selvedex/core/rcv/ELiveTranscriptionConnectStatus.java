/*
 * Only CONNECTED is declared, so values() has a single entry.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionConnectStatus {
    CONNECTED;
}
