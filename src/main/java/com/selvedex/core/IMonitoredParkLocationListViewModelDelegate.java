/*
 * Callbacks that Java code implements to hear about park-location presence, list, park-button and
 * pick-up-button changes; each returns void.
 */
package com.selvedex.core;

public abstract class IMonitoredParkLocationListViewModelDelegate {
    public abstract void onHidePresenceStatusUpdate(boolean visible);
    public abstract void onListDataUpdate();
    public abstract void onParkButtonStatusUpdate(int parkedCallCount, boolean limitPermission);
    public abstract void onPickUpButtonStatusUpdate(int parkedCallCount, boolean limitPermission);
}
