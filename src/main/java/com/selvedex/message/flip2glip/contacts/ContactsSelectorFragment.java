/*
 * Shows one list of local search results for the contact picker. Its ContactSelectionConfig comes
 * from the arguments and is saved with the instance state. createPresenter must run before
 * createViewModel, because the view model is built from the presenter's view model. Rows go
 * through a LocalSearchAdapter wrapped with section headers, optional sticky headers and an
 * optional create-team header. Tapping a row toggles its selection, and tapping a section header
 * can open a view-more search through the host.
 */
package com.selvedex.message.flip2glip.contacts;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.DelayedProgressDelegate;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.ILocalSearchUiController;
import com.selvedex.foundation.contacts.search.local.LocalSearchAdapter;
import com.selvedex.foundation.contacts.search.local.LocalSearchNavigator;
import com.selvedex.foundation.contacts.search.local.SearchResultSectionAdapter;
import com.selvedex.message.flip2glip.filter.AbstractFilterSelectorFragment;
import com.selvedex.message.flip2glip.filter.FilterPresenter;
import com.selvedex.message.flip2glip.filter.FilterViewModel;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.SimpleItemDelegate;
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter;
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration;
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderTouchListener;
import com.selvedex.widgets.tokenautocomplete.Contact;
import model.ContactListItem;

public class ContactsSelectorFragment extends AbstractFilterSelectorFragment {

    public static final String configKey = "config";

    private ContactViewModel viewModel;
    private ContactSearchPresenter presenter;
    private ContactSelectionConfig config;
    private StickyHeaderDecoration stickyHeaderDecoration;
    private LocalSearchAdapter adapter;
    private SimpleItemDelegate sectionProvider;
    private StickyHeadersWrapperAdapter wrapperAdapter;

    private EmptyView emptyView;
    /**
     * Package-private so the activity can set it before the view is created. The presenter
     * receives it when it is created, and when it is set on a view-more fragment the initial
     * search is skipped.
     */
    ILocalSearchUiController controller;
    private LocalSearchNavigator listener;
    private CreateTeamListener createTeamListener;

    private DelayedProgressDelegate progressDelegate;

    /**
     * The header id is used as an ELocalSearchType ordinal, so id 2 opens the third enum constant,
     * but only when canShowMore allows that section.
     */
    private void onItemClicked(View view, int position, long id) {
        onHeaderClicked();

        if (viewModel.canShowMore(id)) {
            notifySearchTypeSelected(ELocalSearchType.values()[(int) id]);
        }
    }

    private void onCreateTeamClicked(View view) {
        // The host must implement CreateTeamListener, otherwise the listener is still null when
        // the header is tapped.
        createTeamListener.onCreateTeamClick();
    }

    private void notifySearchTypeSelected(ELocalSearchType type) {
        // Nothing happens when the host is not a LocalSearchNavigator. The presenter's controller
        // is passed along so the new fragment shares it.
        if (listener != null) {
            listener.openSearch(type, presenter.getUiController());
        }
    }

    private void addCreateTeamHeader() {
        if (config.isShowCreateTeam()) {
            // The view is inflated against the list container without attaching it, so the wrapper
            // adapter decides where it goes.
            View headView = LayoutInflater.from(getContext()).inflate(R.layout.create_team_view, getListContainer(), false);
            headView.setOnClickListener(this::onCreateTeamClicked);

            wrapperAdapter.addHeaderView(headView);
        }
    }

    private void setupStickyHeaders() {
        // Headers are computed from the wrapper adapter, which carries the section adapter.
        stickyHeaderDecoration = new StickyHeaderDecoration(wrapperAdapter);
        recyclerView.addItemDecoration(stickyHeaderDecoration);

        StickyHeaderTouchListener stickyHeaderTouchListener = new StickyHeaderTouchListener(recyclerView, stickyHeaderDecoration);
        stickyHeaderTouchListener.setOnHeaderClickListener(this::onItemClicked);

        recyclerView.addOnItemTouchListener(stickyHeaderTouchListener);

        //if the adapter's data changed, then we have to re-calc the headers
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaderDecoration.invalidateHeaders();
            }
        });
    }

    /**
     * On recreation, the saved config replaces the one read from the arguments.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            config = (ContactSelectionConfig) savedInstanceState.getSerializable("config");
        }
    }

    @Override
    public void readArguments() {
        Bundle bundle = getArguments();

        // The fragment must be created with arguments, as the activity's createFragment does.
        config = (ContactSelectionConfig) bundle.getSerializable(configKey);
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createRecyclerAdapter() {
        // The rows are compact and show no avatars. Stable ids let RecyclerView keep row identity
        // across updates.
        adapter = new LocalSearchAdapter(viewModel).setShowAvatars(false).setCompact(true);
        // A tap converts the row through getItem and hands it to the base class's toggleSelection.
        adapter.setItemClickListener((view, position) -> toggleSelection(viewModel.getItem(position, true)));
        adapter.setHasStableIds(true);
        SearchResultSectionAdapter sectionAdapter = new SearchResultSectionAdapter(viewModel);
        sectionProvider = sectionAdapter;
        wrapperAdapter = new StickyHeadersWrapperAdapter(adapter, sectionAdapter);
        return wrapperAdapter;
    }

    @Override
    protected FilterViewModel createViewModel() {
        // The view model is created once and reused, but the context and limit flag are refreshed
        // on every call. View-more mode disables the result limit.
        if (viewModel == null) {
            viewModel = new ContactViewModel(getMaxResultLimit(), presenter.getViewModel());
        }
        viewModel.setContext(getContext());
        viewModel.setLimitDisabled(config.isViewMore());

        return viewModel;
    }

    @Override
    protected FilterPresenter createPresenter() {
        // This must run before createViewModel, which reads presenter.getViewModel().
        if (presenter == null) {
            presenter = new ContactSearchPresenter(this, config.getSearchCategory(), config.getSearchType(), controller);
        }
        return presenter;
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void findEmptyView() {
        emptyView = getRootLayout().findViewById(R.id.empty_view);
        // It shows when a search finds nothing.
        emptyView.setTitle(R.string.no_matches_found);
    }

    @Override
    public Contact toContact(Object source) {
        return ((ContactListItem) source).toContact();
    }

    @Override
    public void showEmptyView()  {
        emptyView.setVisibility(View.VISIBLE);
    }

    public int getMaxResultLimit() {
        // The limit comes from an integer resource, so it needs an attached context.
        return getContext().getResources().getInteger(R.integer.max_local_search_result_limit);
    }

    @Override
    public void onSearchModeChanged(boolean started) {
    }

    @Override
    public void onDataLoaded() {
        // Hiding the spinner here pairs with showDelayed in onViewCreated and applyFilterQuery.
        adapter.notifyDataSetChanged();

        if (progressDelegate != null) {
            progressDelegate.hide();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host can fill either role independently of the other.
        if (context instanceof LocalSearchNavigator) {
            listener = (LocalSearchNavigator) context;
        }
        if (context instanceof CreateTeamListener) {
            createTeamListener = (CreateTeamListener) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The decoration exists only when sections were set up, so the check must match the one in
        // onViewCreated.
        if (config.isShowSection()) {
            stickyHeaderDecoration.invalidateHeaders();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both are cleared so the detached host is no longer referenced or called.
        listener = null;
        createTeamListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(configKey, config);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressDelegate = new DelayedProgressDelegate(view.<View>findViewById(R.id.contactSearchLoading), getViewLifecycleOwner());

        // The recycler view and adapter already exist at this point, which setupStickyHeaders
        // depends on.
        recyclerView.setVerticalScrollBarEnabled(config.isShowScrollBar());

        if (config.isShowSection()) {
            setupStickyHeaders();
        }

        restoreState(savedInstanceState);

        // A view-more fragment opened with a controller starts no search of its own and adds no
        // create-team header.
        if (config.isViewMore() && controller != null) {

        } else {
            addCreateTeamHeader();

            // The spinner is shown before the search starts, and onDataLoaded hides it.
            progressDelegate.showDelayed();
            filterPresenter.search(config.getSearchKey().isEmpty() ? "" : config.getSearchKey());
        }
    }

    @Override
    public void applyFilterQuery(String query) {
        // The delegate is null until the view is created, so queries that arrive earlier skip the
        // spinner.
        if (progressDelegate != null) {
            progressDelegate.showDelayed();
        }

        super.applyFilterQuery(query);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.contacts_selector_fragment;
    }

}
