/*
 * BOTTOM, RELOAD and TOP, in alphabetical order with ordinals 0 to 2.
 */
package com.selvedex.core.rcv;

public enum ELiveTranscriptionUpdateHistoryType {
    BOTTOM,
    RELOAD,
    TOP;
}
