package com.selvedex.core.rcv;

/**
 * The noise suppression levels, mildest first; settings store the ordinal (the default is 1).
 */
public enum EAudioNsLevel {
    LOW,
    MODERATE,
    HIGH,
    VERY_HIGH;
}
