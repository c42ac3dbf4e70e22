/*
 * Declares five callbacks that a Java subclass implements for conversation list changes; they pass
 * only indices, counts, flags, a direction and an extra long, never rows.
 */
package com.selvedex.core;

public abstract class ITextConversationsViewModelDelegate {
    public abstract void onAllConversationsClear(int message);
    public abstract void onConversationListUpdate();
    public abstract void onConversationsDelete(int changeType, int startIndex);
    public abstract void onLoadMoreDataComplete(EDataDirection direction, int position, boolean isReset, long extra);
    public abstract void onTextConversationReadStatus(int browsingIndex, int itemCount, boolean isEmpty);
}
