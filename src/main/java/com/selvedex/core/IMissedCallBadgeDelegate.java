/*
 * Receives an updated missed-call badge count as a long.
 */
package com.selvedex.core;

public abstract class IMissedCallBadgeDelegate {
    public abstract void onMissedCallBadgeUpdated(long count);
}
