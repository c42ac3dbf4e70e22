/*
 * Declares one callback that receives three counts as longs in a single call.
 */
package com.selvedex.core;

public abstract class ITextFilterBadgeDelegate {
    public abstract void onTextFilterBadgeUpdated(long unreadCount, long draftCount, long failedCount);
}
