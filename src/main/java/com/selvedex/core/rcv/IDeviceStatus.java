/*
 * Immutable snapshot of three device flags (mute, lock and disable), fixed at construction and
 * exposed through getters; the fields are package-visible.
 */
package com.selvedex.core.rcv;

public final class IDeviceStatus {
    final boolean mute;

    final boolean lock;

    final boolean disable;

    public IDeviceStatus(boolean mute, boolean lock, boolean disable) {
        this.mute = mute;
        this.lock = lock;
        this.disable = disable;
    }

    public boolean getMute() {
        return mute;
    }

    public boolean getLock() {
        return lock;
    }

    public boolean getDisable() {
        return disable;
    }
}
