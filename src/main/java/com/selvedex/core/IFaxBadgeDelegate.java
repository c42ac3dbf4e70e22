/*
 * Callback type that IFaxBadgeUiController.create takes. It receives three counts and a failed
 * flag.
 */
package com.selvedex.core;

public abstract class IFaxBadgeDelegate {
    public abstract void onFaxBadgeUpdated(long unreadCount, long failedCount, long draftCount, boolean hasFailed);
}
