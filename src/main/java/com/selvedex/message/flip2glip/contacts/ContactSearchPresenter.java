/*
 * Runs local contact searches for a filter screen. The base presenter receives the view, search
 * type and controller, and each query key goes to startSearch with the stored category and type.
 */
package com.selvedex.message.flip2glip.contacts;

import com.selvedex.core.ELocalSearchCategory;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.ILocalSearchUiController;
import com.selvedex.foundation.contacts.search.local.LocalSearchPresenter;
import com.selvedex.foundation.contacts.search.local.LocalSearchView;
import com.selvedex.message.flip2glip.filter.FilterPresenter;

public class ContactSearchPresenter extends LocalSearchPresenter implements FilterPresenter {
    private final static String TAG = "ContactSearchPresenter";

    /**
     * Kept here because the base constructor takes only the search type and not the category.
     */
    protected ELocalSearchCategory category;
    protected ELocalSearchType searchType;

    public ContactSearchPresenter(LocalSearchView view, ELocalSearchCategory category, ELocalSearchType searchType, ILocalSearchUiController controller) {
        super(view, searchType, controller);
        this.category = category;
        this.searchType = searchType;
    }

    @Override
    public void search(String key) {
        // Every query reuses the category and type fixed at construction, with the final flag
        // always false.
        startSearch(key, category, searchType, false);
    }
}
