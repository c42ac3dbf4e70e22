/*
 * Filter for the recents list: every entry, or recordings only.
 */
package com.selvedex.core.rcv;

public enum RecentsListState {
    ALL,
    RECORDINGS;
}
