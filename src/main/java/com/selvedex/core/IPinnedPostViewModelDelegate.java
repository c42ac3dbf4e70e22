/*
 * Abstract delegate handed to IPinnedPostListUiController.create; implementers receive load-more
 * results, list and post updates, per-post prehandling and readiness events.
 */
package com.selvedex.core;

public abstract class IPinnedPostViewModelDelegate {
    public abstract void onLoadMoreDataComplete(EDataDirection direction, int index, boolean needRefresh, long insertItemIndex);
    public abstract void onPinnedPostListUpdated();
    public abstract void onPostsDataUpdate(EDataDirection direction, int index);
    public abstract void onPrehandleData(IPost post);
    public abstract void onUiControllerReady();
}
