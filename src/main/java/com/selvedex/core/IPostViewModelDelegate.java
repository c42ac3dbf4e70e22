/*
 * Declares eleven abstract hooks with no bodies and no shared state. A subclass must supply every
 * one of them. Nothing in these classes calls them, so when each one runs, and on which thread, is
 * set by whoever holds the instance.
 */
package com.selvedex.core;

import java.util.HashMap;

public abstract class IPostViewModelDelegate {
    public abstract void onGroupRCActionResult(HashMap<RcActionType, Boolean> results);
    public abstract void onGroupUpdate();
    public abstract void onGuestCountsUpdate(long guestNums);
    public abstract void onIndividualPersonCanReinviteStatusUpdate(boolean result);
    public abstract void onIndividualPersonRegisteredStatusUpdate(boolean isRegistered);
    /**
     * None of direction, index, needRefresh or delay is checked or scaled here, and this
     * declaration fixes no unit for delay.
     */
    public abstract void onLoadMoreDataComplete(EDataDirection direction, int index, boolean needRefresh, long delay);
    public abstract void onMakeCallTo(String phoneNumber, String countryCode, String nounce);
    public abstract void onNewMessageIndicatorChanged(long indicatorTime, long messageId);
    public abstract void onPostsDataUpdate(EDataDirection direction, int index, boolean inserted);
    public abstract void onPrehandleData(IPost post, String itemLink, String linkMessage);
    public abstract void onTypingMessage(String typing, boolean displayNeeded);
}
