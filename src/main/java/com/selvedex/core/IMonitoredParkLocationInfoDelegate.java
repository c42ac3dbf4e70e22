/*
 * Notifications about park locations: whether the list is available, the alert setting together
 * with an extension-base flag, and the parked call count.
 */
package com.selvedex.core;

public abstract class IMonitoredParkLocationInfoDelegate {
    public abstract void onMonitoredParkLocationListAvailableUpdate(boolean available);
    public abstract void onParkedCallAlertsSettingUpdated(boolean enabled, boolean useExtensionBase);
    public abstract void onParkedCallCountUpdate(int parkedCallCount);
}
