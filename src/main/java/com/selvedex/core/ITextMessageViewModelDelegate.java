/*
 * Declares six callbacks that a Java subclass implements for message list events; they pass
 * directions, start indices, counts, flags and, in one case, an ITextMessage.
 */
package com.selvedex.core;

public abstract class ITextMessageViewModelDelegate {
    public abstract void onAllMessagesCleared(int message);
    public abstract void onConversationUpdated();
    public abstract void onLoadMoreMessageCompleted(EDataDirection direction);
    public abstract void onMessageDeleted(int startIndex, int itemCount, boolean isEmpty);
    public abstract void onMessageListUpdated(EDataDirection direction, int startIndex, boolean isEmpty);
    public abstract void onPrehandleData(ITextMessage message);
}
