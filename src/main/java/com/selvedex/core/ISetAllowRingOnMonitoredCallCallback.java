/*
 * Callback that receives the boolean result of setting allow-ring on a monitored call.
 */
package com.selvedex.core;

public abstract class ISetAllowRingOnMonitoredCallCallback {
    public abstract void onSetAllowRingOnMonitoredCompleted(boolean result);
}
