/*
 * Track states; ordinal 0 is ENDED and ordinal 1 is LIVE.
 */
package com.selvedex.core.rcv;

public enum MediaStreamTrackState {
    ENDED,
    LIVE;
}
