/*
 * Four constants in alphabetical order; NONE comes last with ordinal 3.
 */
package com.selvedex.core.rcv;

public enum EAudioSource {
    CELL_PHONE,
    DONT_JOIN_AUDIO,
    INTERNET_AUDIO,
    NONE;
}
