/*
 * Callbacks a subclass implements for call log list updates, finished paging, the deletion of one
 * record and the clearing of logs.
 */
package com.selvedex.core;

public abstract class ICallLogListViewModelDelegate {
    public abstract void onCallLogListDataUpdate();
    public abstract void onLoadMoreDataComplete(EDataDirection direction, int offset, boolean stillHasMore, long logic);
    public abstract void onRcCallDeleted(ICallRecord pendingDeleteRecord, int leftCount, int index);
    public abstract void onRcCallLogsCleared(int count);
}
