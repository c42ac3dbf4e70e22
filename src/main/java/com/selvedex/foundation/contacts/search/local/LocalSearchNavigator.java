package com.selvedex.foundation.contacts.search.local;

import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.ILocalSearchUiController;

import base.BaseView;

/**
 * Interface for interacting with the parent Activity
 */
public interface LocalSearchNavigator extends BaseView {
    /**
     * Opens search for the specified type
     *
     * @param selectedType The {@link ELocalSearchType} to search for
     */
    void openSearch(ELocalSearchType selectedType, ILocalSearchUiController uiController);
}
