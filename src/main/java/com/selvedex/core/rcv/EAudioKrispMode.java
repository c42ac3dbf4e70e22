package com.selvedex.core.rcv;

/**
 * What the Krisp filter removes; settings store the ordinal (the default is 0).
 */
public enum EAudioKrispMode {
    NOISE_CANCELLATION,
    BACKGROUND_VOICE_CANCELLATION;
}
