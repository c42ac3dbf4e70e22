/*
 * Events for the task replies screen: group and post updates, paging results with a position and
 * reset flag, a prehandled post with its draft, and readiness.
 */
package com.selvedex.core;

public abstract class ITaskRepliesViewModelDelegate {
    public abstract void onGroupUpdate();
    public abstract void onLoadMoreDataComplete(EDataDirection direction, int position, boolean isReset, long extra);
    public abstract void onPostsDataUpdate(EDataDirection direction, int startIndex, boolean isEmpty);
    public abstract void onPrehandleData(IPost prehandlePost, String draft, String draftAttachId);
    public abstract void onUiControllerReady();
}
