/*
 * Abstract callback type with no behaviour of its own: a subclass implements each method to hear
 * about group list updates for a filter, a closed conversation, favorite, mute, pin and unread
 * changes, and group data passed in before handling.
 */
package com.selvedex.core;

public abstract class IChatGroupViewModelDelegate {
    public abstract void onChatGroupListDataUpdate(EGroupFilterType filterType);
    public abstract void onConversationClosed(int pendingDeleteId);
    public abstract void onGroupMarkAsFavoriteUpdate(int status, IGroup group, boolean isMarkAsFavorite);
    public abstract void onGroupMuteStatusUpdated(int partyId, boolean isMuted);
    public abstract void onGroupPinStatusUpdated(boolean isNeedUpdateCount, boolean isPin);
    public abstract void onGroupSetMarkasUnreadFail(IGroupState group, boolean isSetAsUnread);
    public abstract void onPrehandleData(IGroup data);
}
