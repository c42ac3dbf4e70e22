/*
 * Declares one callback that receives a single unread count as a long.
 */
package com.selvedex.core;

public abstract class ITextMessageBadgeDelegate {
    public abstract void onTextMessageBadgeUpdated(long unreadCount);
}
