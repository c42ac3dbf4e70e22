package com.selvedex.foundation.contacts.search.local;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.selvedex.core.ELocalSearchCategory;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.ILocalSearchUiController;
import com.selvedex.core.ILocalSearchViewModel;
import com.selvedex.core.ILocalSearchViewModelDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;

/**
 * Presenter for the local search fragments.
 */
public class LocalSearchPresenter extends ILocalSearchViewModelDelegate {

    private static final String LOG_TAG = "LocalSearchPresenter";
    private LocalSearchView view;
    private ILocalSearchUiController uiController;
    private ILocalSearchViewModel viewModel;

    /**
     * Create LocalSearchPresenter.
     *
     * @param view          Contract view
     * @param searchType    ELocalSearchType search type for this view model
     */
    LocalSearchPresenter(@NonNull LocalSearchView view, ELocalSearchType searchType) {
        // A null controller selects the scoped controller path.
        this(view, searchType, null);
    }

    public LocalSearchPresenter(@NonNull LocalSearchView view, ELocalSearchType searchType,
                                ILocalSearchUiController searchUiController) {
        this.view = view;
        if (searchUiController != null) {
            // When a controller is given, a new one is built from it for this searchType.
            // Otherwise a scoped controller is created and searchType goes unused.
            uiController = ControllerFacade.createLocalSearchUi(searchUiController, searchType, this, view);
        } else {
            uiController = ControllerFacade.createLocalSearchUiWithScope(this, view);
        }
        // The view model is fetched once and kept, so getViewModel always returns this same
        // instance.
        viewModel = uiController.getLocalSearchViewModel();
    }

    private int getSectionCount() {
        return viewModel.numberOfSections();
    }

    /**
     * @return Get the LocalSearchViewModel associated with this Presenter
     */
    public ILocalSearchViewModel getViewModel() {
        return viewModel;
    }

    public ILocalSearchUiController getUiController() {
        return uiController;
    }

    /**
     * Performs a search query with the specified parameters.
     *
     * @param query      The text to search for
     * @param searchType The {@link ELocalSearchType} to search for
     */
    public void startSearch(String query, ELocalSearchCategory category, ELocalSearchType searchType, boolean usePermission) {
        // usePermission comes from the fragment's isSessionSearchEnabled.
        uiController.startLocalSearch(query, category, searchType, usePermission);
    }

    public void onItemClick(View itemView, int position, ELocalSearchCategory category, Activity activity) {
        // Do nothing by default.
    }

    @Override
    public void onSearchResultReady() {
        // The empty state is computed from the section count and set before the view is told the
        // results changed.
        view.updateEmptyState(getSectionCount() == 0);
        view.onSearchResultsUpdated();
    }
}
