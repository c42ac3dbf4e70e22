package com.selvedex.core.video;

/**
 * Four audio options; ordinal() follows declaration order, with BOTH at 0.
 */
public enum EAudioOptions {
    BOTH,
    TELEPHONE,
    THIRD_PARTY_AUDIO,
    VOIP;
}
