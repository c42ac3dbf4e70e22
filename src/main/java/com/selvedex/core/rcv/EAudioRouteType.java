/*
 * Five constants in alphabetical order; UNKNOWN_TYPE comes last at ordinal 4.
 */
package com.selvedex.core.rcv;

public enum EAudioRouteType {
    BLUETOOTH,
    BUILT_IN_RECEIVER,
    HEADPHONE,
    SPEAKER,
    UNKNOWN_TYPE;
}
