/*
 * Two constants: NEW has ordinal 0 and UPDATE has ordinal 1.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionUpdateType {
    NEW,
    UPDATE;
}
