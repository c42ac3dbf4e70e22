/*
 * Base for filter selector screens that search a list and toggle contacts in a selection shared by
 * the host activity. The view is a subclass layout with a full-size list added to it.
 * onViewCreated builds the presenter, the view model and the adapter in that order, and links the
 * view model to the host's selection when the activity is a SelectableItemsHost. Search results
 * and empty states come back through the LocalSearchView callbacks, which forward to the subclass
 * hooks.
 */
package com.selvedex.message.flip2glip.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.foundation.contacts.search.local.LocalSearchView;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.widgets.tokenautocomplete.Contact;

/**
 * The list of a filter selector: the layout of getLayoutResId with the list below it. The
 * presenter searches each query; its results go to the view model, which marks the rows in the
 * host's selection.
 */
public abstract class AbstractFilterSelectorFragment extends AbstractBaseFragment implements LocalSearchView {
    protected RecyclerView recyclerView;
    protected FilterPresenter filterPresenter;
    private ViewGroup rootLayout;

    @Override
    protected void readArguments(Bundle args) {
        // The bundle is not passed on; subclasses override the no-argument hook instead.
        readArguments();
    }

    public void readArguments() {
    }

    @Nullable
    @Override
    protected View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The list is added last to the root and fills it, with MATCH_PARENT in both directions.
        rootLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter first: the view model reads it, and the adapter reads the view model.
        filterPresenter = createPresenter();
        FilterViewModel viewModel = createViewModel();
        // Without a host, the view model gets no selection model.
        if (getActivity() instanceof SelectableItemsHost) {
            viewModel.setSelectionModel(((SelectableItemsHost) getActivity()).getSelectableItemsViewModel());
        }
        recyclerView.setAdapter(createRecyclerAdapter());
        // Called last, once the list has its adapter.
        findEmptyView();
    }

    protected ViewGroup getListContainer() {
        return recyclerView;
    }

    protected View getRootLayout() {
        return rootLayout;
    }

    public void applyFilterQuery(String query) {
        // filterPresenter is set in onViewCreated, so a query must come after that.
        filterPresenter.search(query);
    }

    protected void onHeaderClicked() {
    }

    /** A tapped row's token goes into the host's selection, or out of it when it is in. */
    protected void toggleSelection(Object row) {
        // A null row, or an activity that is not a SelectableItemsHost, leaves the selection
        // unchanged.
        if (row == null || !(getActivity() instanceof SelectableItemsHost)) return;
        SelectableItemsViewModel model = ((SelectableItemsHost) getActivity()).getSelectableItemsViewModel();
        Contact contact = toContact(row);
        if (model.isSelected(contact)) {
            model.unselect(contact);
        } else {
            model.select(contact);
        }
        // Every row is redrawn so the check marks match the new selection.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void updateEmptyState(boolean isEmpty) {
        // true shows the subclass's empty view; false hides it.
        if (isEmpty) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void onSearchResultsUpdated() {
        // Displaying the new results is left to the subclass.
        onDataLoaded();
    }

    public abstract void onDataLoaded();

    public abstract void onSearchModeChanged(boolean started);

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> createRecyclerAdapter();

    protected abstract FilterViewModel createViewModel();

    protected abstract FilterPresenter createPresenter();

    public abstract void findEmptyView();

    public abstract void showEmptyView();

    public abstract void hideEmptyView();

    /**
     * Maps a row object to the token kept in the selection; toggleSelection uses that token both
     * to test membership and to change it.
     */
    public abstract Contact toContact(Object source);

    public abstract int getLayoutResId();
}
