/*
 * Runs a contact search as the user types and lists the results, with optional sticky section
 * headers. onCreate reads the arguments and builds the presenter and data source; after that,
 * queries run at once, and earlier ones are kept as pending. onViewCreated wires the empty view,
 * progress, adapters and list, then starts from the saved query, the pending one or an initial
 * empty search. The presenter reports back through updateEmptyState and onSearchResultsUpdated,
 * which hide progress, refresh the wrapper adapter and log empty results.
 */
package com.selvedex.foundation.contacts.search.local;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.DelayedProgressDelegate;
import com.selvedex.core.ELocalSearchCategory;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.ILocalSearchUiController;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.selection.SelectionAction;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.base.fragment.RefreshableFragment;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.ItemClickAdapter;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter;
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration;
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderTouchListener;

/**
 * Fragment that runs a local search and shows the results in a list.
 */
public class LocalSearchFragment extends AbstractBaseFragment implements LocalSearchFragmentContract, RefreshableFragment {

    private static final String LOG_TAG = "LocalSearchFragment";
    /**
     * Argument key for a query handed to this fragment, separate from SEARCH_KEY_STATE, which
     * holds the query in saved state.
     */
    private static final String VIEW_MORE_SEARCH_KEY = "view_more_search_key";

    public static final String SEARCH_TYPE_KEY = "search_type";
    public static final String SEARCH_CATEGORY_KEY = "search_category";
    public static final String VIEW_MORE_SEARCH_FLAG = "view_more_search";

    public static final String SHOW_SESSION_KEY = "is_show_session";
    public static final String DATA_SOURCE_TYPE_KEY = "data_source_type";

    public static final String SEARCH_KEY_STATE = "search_key";

    protected RecyclerView recyclerView;
    protected EmptyView emptyView;
    private DelayedProgressDelegate loadingDelegate;
    private ItemClickAdapter searchAdapter;
    private StickyHeadersWrapperAdapter headerAdapter;
    private StickyHeaderDecoration stickyHeadersDecoration;
    private LocalSearchNavigator navigator;
    protected LocalSearchPresenter presenter;
    protected ILocalSearchUiController uiController;
    protected ContactSearchSource dataSource;
    protected String searchKey = "";
    protected ELocalSearchType searchType;
    private ELocalSearchCategory searchCategory;
    private boolean viewMoreSearch;
    private boolean showSession = true; // Default session visibility is visible.
    /**
     * Set at the end of onCreate. Until then, onQueryChanged only stores the query in
     * pendingSearchKey, because the presenter does not exist yet.
     */
    private boolean initialized;
    private String pendingSearchKey;
    /**
     * Set by an item click so that onStart, on return to this screen, runs the initial search
     * again.
     */
    private boolean itemClicked;
    /**
     * Keeps the no-results analytics event to one per run of consecutive empty results.
     */
    private boolean hasLoggedEmptySearch = false;
    private SelectionAction dataSourceType = SelectionAction.CONTACT_SEARCH_ITSELF;

    private void readArguments() {
        Bundle args = getArguments();
        // Type and category are stored as enum ordinals and turned back by indexing values(), so
        // each stored number must be a valid ordinal.
        int searchTypeValue = args.getInt(SEARCH_TYPE_KEY, ELocalSearchType.LOCAL_SEARCH_ALL.ordinal());
        int searchCategoryValue = args.getInt(SEARCH_CATEGORY_KEY, ELocalSearchCategory.LOCAL_SEARCH_UNIFIED_CONTACT.ordinal());
        searchType = ELocalSearchType.values()[searchTypeValue];
        searchCategory = ELocalSearchCategory.values()[searchCategoryValue];
        viewMoreSearch = args.getBoolean(VIEW_MORE_SEARCH_FLAG, false);
        // No default is given, so the key becomes null when the argument is absent; the
        // TextUtils.isEmpty checks treat that as empty.
        searchKey = args.getString(VIEW_MORE_SEARCH_KEY);
        showSession = args.getBoolean(SHOW_SESSION_KEY, true);
        if (args.containsKey(DATA_SOURCE_TYPE_KEY)) {
            dataSourceType = EnumExtras.getEnumArgument(args, SelectionAction.class, DATA_SOURCE_TYPE_KEY);
        }
    }

    @Override
    public View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.local_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEmptyView();
        loadingDelegate = new DelayedProgressDelegate((View) view.findViewById(R.id.contactSearchLoading), getViewLifecycleOwner());
        // Must come after onCreate, since the adapters read the data source built in
        // initPresenter.
        initAdapters();
        recyclerView = view.findViewById(R.id.item_recyclerview);
        // The list gets the sticky header wrapper rather than the search adapter, so refreshes go
        // through headerAdapter.
        recyclerView.setAdapter(headerAdapter);
        if (showSession) {
            setupStickyHeaders();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setOnTouchListener(this::onRecyclerTouch);
        // A saved query wins over one set before onCreate, and either starts a search at once
        // because initialized is already true. With neither, only the initial empty search may
        // run.
        if (savedInstanceState != null) {
            onQueryChanged(savedInstanceState.getString(SEARCH_KEY_STATE, ""));
        } else if (!TextUtils.isEmpty(pendingSearchKey)) {
            onQueryChanged(pendingSearchKey);
        } else {
            runInitialSearch();
        }
    }

    private boolean onRecyclerTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returns false so the list still handles the touch after the keyboard is hidden.
        return false;
    }

    private void onEmptyViewClick(View v) {
        hideKeyboard();
    }

    private void onStickyHeaderClick(View view, int position, long headerId) {
        hideKeyboard();
        if (dataSource.canShowMore(headerId)) {
            // The header id doubles as an ELocalSearchType ordinal: header id 1 opens values()[1].
            // This happens only when the source allows showing more for that header.
            openSearchType(ELocalSearchType.values()[(int) headerId]);
        }
    }

    private void setupStickyHeaders() {
        // Add the sticky headers decoration
        stickyHeadersDecoration = new StickyHeaderDecoration(headerAdapter);
        recyclerView.addItemDecoration(stickyHeadersDecoration);
        StickyHeaderTouchListener touchListener = new StickyHeaderTouchListener(recyclerView, stickyHeadersDecoration);
        touchListener.setOnHeaderClickListener(this::onStickyHeaderClick);
        recyclerView.addOnItemTouchListener(touchListener);
        // Invalidates the decoration's headers on every data change so they match the new
        // sections.
        headerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeadersDecoration.invalidateHeaders();
            }
        });
    }

    private void runInitialSearch() {
        // Search everything with an empty query when nothing has been searched yet
        if (searchType == ELocalSearchType.LOCAL_SEARCH_ALL && TextUtils.isEmpty(getSearchKey())) {
            onQueryChanged("");
        }
    }

    private void initAdapters() {
        searchAdapter = createSearchAdapter();
        searchAdapter.setItemClickListener(this);
        // Section headers and rows read the same data source, so they stay in step.
        SearchResultSectionAdapter headerAdapterWrapper = new SearchResultSectionAdapter(dataSource);
        headerAdapter = new StickyHeadersWrapperAdapter(searchAdapter, headerAdapterWrapper);
    }

    public int getMaxResultLimit() {
        // The result cap comes from an integer resource. getContext must be non-null here, which
        // holds while attached, as during onCreate.
        return getContext().getResources().getInteger(R.integer.max_local_search_result_limit);
    }

    @Override
    public void updateEmptyState(boolean isEmpty) {
        // The empty view and the list are shown in turn, never both at once.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            emptyView.show();
        }
    }

    public String getSearchKey() {
        return searchKey;
    }

    protected void hideKeyboard() {
        KeyboardUtil.hideKeyboardFromWindow(getLifecycleActivity(), recyclerView.getWindowToken());
    }

    protected void initPresenter() {
        if (viewMoreSearch) {
            // The view-more case passes the uiController field to the presenter; the other case
            // lets the presenter create its own.
            presenter = new LocalSearchPresenter(this, searchType, uiController);
        } else {
            presenter = new LocalSearchPresenter(this, searchType);
        }
        dataSource = new ContactSearchSource(getMaxResultLimit(), presenter.getViewModel());
        // View-more search lifts the cap taken from getMaxResultLimit.
        dataSource.setLimitDisabled(viewMoreSearch);
    }

    public void onQueryChanged(String queryText) {
        if (!initialized) {
            // Only the latest early query is kept; onViewCreated runs it unless a saved query
            // exists.
            pendingSearchKey = queryText;
        } else {
            searchKey = queryText;
            showLoading2();
            // Session search stays off unless a subclass overrides isSessionSearchEnabled.
            presenter.startSearch(queryText, searchCategory, searchType, isSessionSearchEnabled());
        }
        if (TextUtils.isEmpty(queryText)) {
            // An empty query resets the log flag, so a later query with no results is logged
            // again.
            hasLoggedEmptySearch = false;
        }
    }

    /**
     * Creates the {@link ItemClickAdapter} that will display the data returned by
     * the presenter.
     *
     * @return The search adapter.
     */
    @NonNull
    public ItemClickAdapter createSearchAdapter() {
        return new LocalSearchAdapter(dataSource);
    }

    /**
     * Both loading methods require super so overrides still drive the progress delegate.
     */
    @CallSuper
    protected void hideLoading2() {
        loadingDelegate.hide();
    }

    @Override
    public void scrollToTop() {
        RecyclerViewUtils.scrollRecyclerViewToTop(recyclerView);
    }

    @CallSuper
    protected void showLoading2() {
        loadingDelegate.showDelayed();
    }

    public void openSearchType(ELocalSearchType selectedType) {
        // navigator is set only when the attached context implements LocalSearchNavigator.
        navigator.openSearch(selectedType, presenter.getUiController());
    }

    protected void initEmptyView() {
        emptyView = getContainerView().findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this::onEmptyViewClick);
    }

    @Override
    public void onSearchResultsUpdated() {
        hideLoading2();
        // Notifies the wrapper adapter that is set on the list; when headers are shown, this also
        // fires the header invalidation observer.
        headerAdapter.notifyDataSetChanged();

        if (dataSource.getCount() == 0) {
            // Example: "abc" with no results logs once and sets the flag. "abcd" with no results
            // then logs nothing. Any query with results clears the flag, and an empty query never
            // logs.
            if (hasLoggedEmptySearch || searchKey.isEmpty()) {
                return;
            }
            ContactAnalytics.logNoSearchResultScreen(dataSourceType);
            hasLoggedEmptySearch = true;
        } else {
            hasLoggedEmptySearch = false;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LocalSearchNavigator) {
            navigator = (LocalSearchNavigator) context;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (showSession) {
            // The decoration exists only when sections are shown, hence the same check.
            stickyHeadersDecoration.invalidateHeaders();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        initPresenter();
        initialized = true;
    }

    @Override
    public void onItemClick(View view, int position) {
        hideKeyboard();
        itemClicked = true;
        presenter.onItemClick(view, position, searchCategory, getLifecycleActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing a query that is already empty is ignored, so no repeat search runs. The text
        // event is always reported as handled.
        if (TextUtils.isEmpty(newText) && TextUtils.isEmpty(getSearchKey())) {
            return true;
        }
        onQueryChanged(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Logger2.info(LOG_TAG, "(LocalSearchFragment.java:302) onQueryTextSubmit " + "Query: " + query);
        hideKeyboard();
        onQueryChanged(query);
        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated to rerun the search after recreation.
        outState.putString(SEARCH_KEY_STATE, searchKey);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (itemClicked) {
            itemClicked = false;
            runInitialSearch();
        }
    }

    public boolean isSessionSearchEnabled() {
        // A subclass can return true to pass session search on to the presenter.
        return false;
    }
}
