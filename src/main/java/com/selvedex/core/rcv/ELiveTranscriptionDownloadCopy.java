/*
 * Four constants in alphabetical order; NOBODY and NONE are separate values, at ordinals 2 and 3.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionDownloadCopy {
    ALL,
    HOST,
    NOBODY,
    NONE;
}
