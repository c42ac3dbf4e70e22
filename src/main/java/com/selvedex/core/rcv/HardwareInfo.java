/*
 * Holds a device name, a HardwareActionable and a preferred flag, all set once in the constructor
 * and then read through getters. The fields are final and package-private, so code in the same
 * package can read them directly. toString prints all three values.
 */
package com.selvedex.core.rcv;

public final class HardwareInfo {

    final String deviceName;
    final HardwareActionable actionable;
    final boolean preferred;

    public HardwareInfo(String deviceName, HardwareActionable actionable, boolean preferred) {
        this.deviceName = deviceName;
        this.actionable = actionable;
        this.preferred = preferred;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public HardwareActionable getActionable() {
        return this.actionable;
    }

    public boolean getPreferred() {
        return this.preferred;
    }

    @Override
    public String toString() {
        return "HardwareInfo{deviceName=" + this.deviceName + ",actionable=" + this.actionable + ",preferred=" + this.preferred + "}";
    }
}
