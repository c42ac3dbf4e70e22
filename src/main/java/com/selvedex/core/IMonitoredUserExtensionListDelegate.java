/*
 * Abstract callbacks for monitored-extension list events; each returns void, so information
 * arrives only through the arguments.
 */
package com.selvedex.core;

public abstract class IMonitoredUserExtensionListDelegate {
    public abstract void onActiveCallsUpdate(int counts);
    public abstract void onAddedExtensionActiveCallsUpdated(boolean updated);
    public abstract void onListDataUpdate();
    public abstract void onUpdateMonitoredUserExtensionListCompleted(boolean isSuccessful);
}
