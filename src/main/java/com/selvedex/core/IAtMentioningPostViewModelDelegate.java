/*
 * Callbacks for an at-mention post list: paging completion, post data updates and per-post
 * prehandling, matching the bookmarked-post delegate.
 */
package com.selvedex.core;

public abstract class IAtMentioningPostViewModelDelegate {
    public abstract void onLoadMoreDataComplete(EDataDirection direction, int offset, boolean stillHasMore, long logic);
    public abstract void onPostsDataUpdate(EDataDirection direction, int offset);
    public abstract void onPrehandleData(IPost post, String phone, String realPhone);
}
