/*
 * Which media a quality rating targets: audio, video or screen sharing.
 */
package com.selvedex.core.rcv;

public enum RateQualityPlaceholderType {
    AUDIO,
    VIDEO,
    SCREENSHARING;
}
