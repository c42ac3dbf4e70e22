/*
 * Abstract listener for a recents list view model's item changes (with index and count), list
 * updates, active count and errors; each of its six methods receives the sending
 * IRecentsListViewModel.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsViewModelDelegate {
    public abstract void didChangeData(IRecentsListViewModel sender, IRecentsMeetingModel recentModel, long index, DataChangeType changeType, long count);

    public abstract void endChangeData(IRecentsListViewModel sender);

    public abstract void onActiveCountChange(IRecentsListViewModel arg0, int arg1);

    public abstract void onHandleError(IRecentsListViewModel sender, RecentsMeetingErrorType errorType);

    public abstract void onListUpdate(IRecentsListViewModel sender);

    public abstract void willChangeData(IRecentsListViewModel sender);
}
