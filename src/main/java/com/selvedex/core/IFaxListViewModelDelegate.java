/*
 * Callback type that IFaxListUiController.create takes. Its six methods report deletions, loads,
 * read-status changes, clears and load-more completion, several with group and row indices or the
 * controller itself.
 */
package com.selvedex.core;

public abstract class IFaxListViewModelDelegate {
    public abstract void onFaxDeleted(IFax in_fax, int in_groupIndex, int in_index, IFaxListUiController in_controller);
    public abstract void onFaxListDataUpdated(IFaxListUiController in_controller);
    public abstract void onFaxLoaded(IFax in_fax, int in_groupIndex, IFaxListUiController in_controller);
    public abstract void onFaxReadStatusChanged(int in_groupIndex, int in_index, boolean in_readStatus);
    public abstract void onFaxesCleared(int in_index);
    public abstract void onLoadMoreFaxCompleted(EDataDirection in_direction);
}
