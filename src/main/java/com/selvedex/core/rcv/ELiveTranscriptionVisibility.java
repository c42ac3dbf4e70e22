/*
 * ALL, HOST and NONE in alphabetical order, so NONE has ordinal 2.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionVisibility {
    ALL,
    HOST,
    NONE;
}
