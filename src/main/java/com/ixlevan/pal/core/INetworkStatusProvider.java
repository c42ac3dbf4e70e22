/*
 * Watches network status between startMonitoring and stopMonitoring, answers getNetworkStatus, and
 * takes the INetworkStatusDelegate that hears of changes.
 */
package com.ixlevan.pal.core;

/** Implemented by NetworkStatusProviderImpl. */
public abstract class INetworkStatusProvider {
    public abstract void startMonitoring();

    public abstract void stopMonitoring();

    public abstract XNetworkStatus getNetworkStatus();

    public abstract void setDelegate(INetworkStatusDelegate delegate);
}
