/*
 * Callback a subclass implements to receive unread counts keyed by group query type.
 */
package com.selvedex.core;

import java.util.HashMap;

public abstract class IChatGroupBadgeDelegate {
    public abstract void onChatGroupBadgeUpdated(HashMap<EGroupQueryType, Long> unreadCountMap);
}
