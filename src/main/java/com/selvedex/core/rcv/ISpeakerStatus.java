/*
 * Immutable value that pairs a speaker volume with a disable flag; both fields are final and are
 * set once in the constructor.
 */
package com.selvedex.core.rcv;

public final class ISpeakerStatus {
    final float volume;

    final boolean disable;

    public ISpeakerStatus(float volume, boolean disable) {
        this.volume = volume;
        this.disable = disable;
    }

    public float getVolume() {
        return volume;
    }

    public boolean getDisable() {
        return disable;
    }
}
