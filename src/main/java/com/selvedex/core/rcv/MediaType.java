/*
 * Media kinds with ordinals AUDIO 0, SHARING 1 and VIDEO 2.
 */
package com.selvedex.core.rcv;

public enum MediaType {
    AUDIO,
    SHARING,
    VIDEO;
}
