/*
 * Abstract callback told of list updates and of a finished page load with direction, added
 * position, more flag and offset.
 */
package com.selvedex.core;

public abstract class ICompanyCallLogListViewModelDelegate {
    public abstract void onCallLogListDataUpdate();
    public abstract void onLoadMoreDataCompleted(EDataDirection in_direction, int in_addedItemPosition, boolean in_hasMore, long in_searchOffset);
}
