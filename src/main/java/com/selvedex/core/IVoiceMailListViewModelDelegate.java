/*
 * Callbacks given to IVoiceMailListUiController.create. They report paging done in a direction, a
 * deletion with its index and the list size, read-status changes, clearing from a start index, and
 * data updates.
 */
package com.selvedex.core;

public abstract class IVoiceMailListViewModelDelegate {
    public abstract void onLoadMoreVoiceMailCompleled(EDataDirection direction);
    public abstract void onVoiceMailDeleted(IVoicemail deletedVoiceMail, int listIndex, int listSize);
    public abstract void onVoiceMailListDataUpdate();
    public abstract void onVoiceMailReadStatusUpdated(int index, int startIndex, boolean isRead);
    public abstract void onVoiceMailsCleared(int startIndex);
}
