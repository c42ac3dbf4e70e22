/*
 * Abstract callback for search events: content-search completion and state changes, load-more
 * results, list-data updates, and handling each post with the search key.
 */
package com.selvedex.core;

public abstract class ISearchViewModelDelegate {
    public abstract void onContentSearchComplete(boolean b);
    public abstract void onContentSearchStateChange(ESearchState eSearchState, long l);
    public abstract void onLoadMoreComplete(boolean b, long l);
    public abstract void onSearchListDataUpdate();
    public abstract void prehandlePostDataWithSearchKey(IPost iPost, String s);
}
