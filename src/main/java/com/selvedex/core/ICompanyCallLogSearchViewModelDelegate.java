/*
 * Abstract callback for search data updates and for a finished load with more flag and offset.
 */
package com.selvedex.core;

public abstract class ICompanyCallLogSearchViewModelDelegate {
    public abstract void onCallLogSearchDataUpdate();
    public abstract void onLoadMoreCompleted(boolean in_hasMore, long in_searchOffset);
}
