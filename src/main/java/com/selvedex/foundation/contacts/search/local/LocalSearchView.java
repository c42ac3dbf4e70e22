package com.selvedex.foundation.contacts.search.local;

import base.BaseView;

/**
 * LocalSearchPresenter Interface implemented by the local search view
 */
public interface LocalSearchView extends BaseView {
    /**
     * Called before onSearchResultsUpdated for each result. isEmpty means zero sections.
     */
    void updateEmptyState(boolean isEmpty);

    void onSearchResultsUpdated();
}
